package com.android.systemui.screenrecord.markup.shared.model

import android.graphics.Rect
import android.view.Display

/** Whether the markup overlay is shown, and where. */
sealed interface MarkupVisibility {
    data class Visible(val display: Display, val windowType: Int, val recordedTaskBounds: Rect?) :
        MarkupVisibility

    data object Invisible : MarkupVisibility
}
