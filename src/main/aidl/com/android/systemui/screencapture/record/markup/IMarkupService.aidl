package com.android.systemui.screencapture.record.markup;

import android.graphics.Rect;
import com.android.systemui.screencapture.record.markup.IMarkupServiceCallback;

/** Shows and dismisses the screen recording markup overlay. */
interface IMarkupService {
    void show(int display, int windowType, in Rect recordedTaskBounds);
    void dismiss();
    boolean isVisible();
    void setColor(int color);
    void setMarkupCallback(IMarkupServiceCallback callback);
}
