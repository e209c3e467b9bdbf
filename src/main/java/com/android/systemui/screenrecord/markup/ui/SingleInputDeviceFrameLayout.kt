package com.android.systemui.screenrecord.markup.ui

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/** Holds the overlay's content and takes each gesture from the one input device that began it. */
class SingleInputDeviceFrameLayout(context: Context) : FrameLayout(context) {
    private var deviceId = -1

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) deviceId = event.deviceId
        return event.deviceId == deviceId && super.dispatchTouchEvent(event)
    }
}
