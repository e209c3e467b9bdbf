/*
 * The application that the host creates from the manifest. It creates the app component and
 * starts the markup interactor in a scope that lives as long as the application.
 */
package com.android.systemui.screenrecord.markup;

import android.app.Application;
import android.hardware.display.DisplayManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public class MarkupApplication extends Application {
    public MarkupAppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new MarkupAppComponent(getSystemService(DisplayManager.class));
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> MarkupApplicationActivationKt.activateMarkupInteractor(this, continuation));
    }
}
