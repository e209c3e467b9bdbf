package com.android.systemui.screenrecord.markup

/** Dismisses the markup overlay on an uncaught exception, then hands it to [defaultHandler]. */
class DismissExceptionHandler(
    private val markupService: MarkupService,
    private val defaultHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        markupService.markupInteractor.showRequests.trySend(null)
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
