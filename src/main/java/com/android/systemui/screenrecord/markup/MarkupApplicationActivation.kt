package com.android.systemui.screenrecord.markup

/** Activates the markup interactor provided by this application's component. */
suspend fun MarkupApplication.activateMarkupInteractor() {
    // Throws NullPointerException if appComponent is still null.
    appComponent!!.markupInteractorProvider.get().activate()
}
