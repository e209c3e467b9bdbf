/*
 * Stand-in for androidx.ink's InProgressStrokes, the stroke renderer, whose native library is
 * served for Linux x86-64 only. It draws nothing: when composed it reads the brush supplier and
 * keeps the brush that it got in lastBrush.
 */
package androidx.ink.authoring.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InProgressStrokesKt {
    public static Object lastBrush;

    public static void InProgressStrokes_QXfIMSY(Function0 brushSupplier, Object modifier, Object maskPath,
            Object strokeColor, Function1 onStrokesFinished, Composer composer, int changed) {
        lastBrush = brushSupplier.invoke();
    }
}
