/*
 * Starts the activation block and, alongside it, a collector that turns each request received from
 * the showRequests channel into the repository's visibility state. The collector resolves the
 * target display on the background dispatcher. Both coroutines run in the given scope.
 */
package com.android.systemui.screenrecord.markup.domain.interactor

import android.util.Slog
import com.android.systemui.screenrecord.markup.shared.model.MarkupVisibility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Launches [activationBlock] in [scope] and updates the markup visibility for every received
 * [ShowRequest]; a null request hides the markup.
 */
fun MarkupInteractor.startShowRequestHandling(
    scope: CoroutineScope,
    activationBlock: suspend CoroutineScope.() -> Unit,
): Job {
    // Only the collector's Job is returned, so cancelling it leaves this activation running;
    // cancelling the scope stops both.
    scope.launch(block = activationBlock)
    return showRequests
        .receiveAsFlow()
        .onEach { request ->
            repository.isVisible =
                if (request == null) {
                    MarkupVisibility.Invisible
                } else {
                    val display =
                        withContext(backgroundDispatcher) {
                            // When no display has the requested id, the first available display is
                            // used; if there are none, the result is null and the markup is
                            // hidden.
                            displayManager.getDisplay(request.displayId)
                                ?: displayManager.displays.firstOrNull()
                        }
                    if (display == null) {
                        Slog.d("ScreenRecordingMarkup", "No display to show markup onto")
                        MarkupVisibility.Invisible
                    } else {
                        MarkupVisibility.Visible(display, request.windowType, request.recordedTaskBounds)
                    }
                }
        }
        .launchIn(scope)
}
