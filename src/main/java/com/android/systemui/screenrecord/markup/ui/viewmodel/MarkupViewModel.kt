/*
 * Exposes a Compose-observable brush for the screen-recording markup canvas, recomputed by
 * derivedStateOf through a MarkupBrushFactory that reads the interactor's repository. Callers post
 * brush types into a conflated channel, which keeps only the newest unread request. activate runs
 * the hydrator in a child coroutine and stays suspended until cancelled.
 */
package com.android.systemui.screenrecord.markup.ui.viewmodel

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.ink.brush.Brush
import com.android.systemui.lifecycle.Activatable
import com.android.systemui.lifecycle.Hydrator
import com.android.systemui.screenrecord.markup.domain.interactor.MarkupInteractor
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * ViewModel for the screen recording markup canvas. Holds the current brush, derived from the
 * brush family and color in the markup repository, and accepts brush requests via
 * [requestChannel].
 */
class MarkupViewModel(
    interactor: MarkupInteractor,
) : Activatable {

    // ── Brush requests from callers (palette buttons) ─────────────────────────
    val requestChannel = Channel<MarkupBrushType>(Channel.CONFLATED)

    private val hydrator = Hydrator("MarkupViewModel.hydrator")

    // ── Current brush state ────────────────────────────────────────────────────
    // Null until both a brush family and a color are available.
    val brush: Brush? by derivedStateOf(MarkupBrushFactory(interactor = interactor, viewModel = this))

    // ── Activatable ───────────────────────────────────────────────────────────
    override suspend fun activate(): Nothing = coroutineScope {
        // Launched as a child of coroutineScope, so cancelling activate also cancels the hydrator.
        launch { hydrator.activate() }
        // Keeps activate suspended to match its Nothing return type; it only ends by cancellation.
        awaitCancellation()
    }
}
