package com.android.systemui.screenrecord.markup.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.android.systemui.screenrecord.markup.MarkupAppComponent

/** Builds the markup dialog's content; [viewModelFactory] gives its view model. */
class MarkupDialogFactory(@JvmField val viewModelFactory: MarkupAppComponent.ViewModelFactory) {
    @Composable
    fun Content() {
        MarkupDialogContent().also { it.factory = this }.invoke(currentComposer, 0)
    }
}
