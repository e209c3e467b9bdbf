package com.android.systemui.screencapture.record.markup;

/** Hears when the markup overlay is shown or hidden. */
interface IMarkupServiceCallback {
    void onVisibilityChanged(boolean visible);
}
