/*
 * Turns show requests from a channel into markup visibility on the repository, while a separate
 * coroutine loads the brush family. A null request hides markup. Otherwise a display is resolved
 * on the background dispatcher, falling back to the first listed display.
 */
package com.android.systemui.screenrecord.markup.domain.interactor

import android.util.Slog
import com.android.systemui.screenrecord.markup.shared.model.MarkupVisibility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

private const val TAG = "ScreenRecordingMarkup"

/**
 * Loads the brush family and collects all [MarkupInteractor.showRequests], setting
 * [MarkupRepository.isVisible] accordingly until the scoped job is cancelled.
 */
fun MarkupInteractor.collectShowRequests(scope: CoroutineScope): Job {
    // This load runs in its own coroutine, so request collection starts without waiting for it.
    scope.launch { repository.brushFamily = brushFamilyRepository.load() }
    // onEach handles requests one at a time, so a slow display lookup delays later requests.
    return showRequests.receiveAsFlow().onEach { request ->
        repository.isVisible =
            if (request == null) {
                MarkupVisibility.Invisible
            } else {
                val display =
                    withContext(backgroundDispatcher) {
                        displayManager.getDisplay(request.displayId)
                            ?: displayManager.displays.firstOrNull() // use any available display
                    }
                // Only reached when the requested id is unknown and the display list is empty.
                if (display == null) {
                    Slog.d(TAG, "No display to show markup onto")
                    MarkupVisibility.Invisible
                } else {
                    MarkupVisibility.Visible(
                        display = display,
                        windowType = request.windowType,
                        recordedTaskBounds = request.recordedTaskBounds,
                    )
                }
            }
    }.launchIn(scope)
}
