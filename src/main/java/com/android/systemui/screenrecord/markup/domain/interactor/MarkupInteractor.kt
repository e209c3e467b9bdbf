package com.android.systemui.screenrecord.markup.domain.interactor

import android.graphics.Rect
import android.hardware.display.DisplayManager
import com.android.systemui.screenrecord.markup.data.repository.BrushFamilyRepository
import com.android.systemui.screenrecord.markup.data.repository.MarkupRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope

/** A request to show the markup overlay on a display. */
data class ShowRequest(val displayId: Int, val windowType: Int, val recordedTaskBounds: Rect?)

/** Turns show requests into markup visibility on [repository]. A null request hides markup. */
class MarkupInteractor(
    val repository: MarkupRepository,
    val brushFamilyRepository: BrushFamilyRepository,
    val backgroundDispatcher: CoroutineDispatcher,
    val displayManager: DisplayManager,
) {
    val showRequests = Channel<ShowRequest?>(Channel.UNLIMITED)

    /** Handles show requests for as long as it runs. */
    suspend fun activate(): Nothing = coroutineScope {
        collectShowRequests(this)
        awaitCancellation()
    }
}
