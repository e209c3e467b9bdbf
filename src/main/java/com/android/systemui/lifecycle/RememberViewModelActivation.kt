/*
 * Runs an activatable's activation inside an async trace section. The section opens before
 * activate() and is closed in finally, so it ends even when activation throws or is cancelled.
 */
package com.android.systemui.lifecycle

import android.os.Trace
import java.util.concurrent.ThreadLocalRandom

/** Activates [activatable], wrapping the activation in an async trace section when tracing. */
suspend fun rememberViewModelActivation(activatable: Activatable) {
    val traceCookie: Int =
        if (Trace.isEnabled()) {
            // The cookie is drawn from 1 up to Int.MAX_VALUE, so it is never -1, which marks
            // tracing as off; the begin and end calls share it.
            ThreadLocalRandom.current().nextInt(1, Int.MAX_VALUE)
        } else {
            -1
        }
    if (traceCookie != -1) {
        Trace.asyncTraceForTrackBegin(
            Trace.TRACE_TAG_APP,
            "SystemUI.rememberViewModel",
            "ScreenCaptureMarkupOverlayViewModel",
            traceCookie,
        )
    }
    try {
        activatable.activate()
    } finally {
        if (traceCookie != -1) {
            Trace.asyncTraceForTrackEnd(
                Trace.TRACE_TAG_APP,
                "SystemUI.rememberViewModel",
                traceCookie,
            )
        }
    }
}
