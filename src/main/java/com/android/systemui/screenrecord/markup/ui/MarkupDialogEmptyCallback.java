/*
 * Accepts a list and ignores it, returning Unit; MarkupDialogContent passes it to
 * InProgressStrokes as the callback.
 */
package com.android.systemui.screenrecord.markup.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MarkupDialogEmptyCallback implements Function1 {
    @Override
    public final Object invoke(Object strokes) {
        return Unit.INSTANCE;
    }
}
