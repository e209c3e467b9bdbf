/*
 * The coroutine body of the effect that activates a remembered view model for as long as it runs.
 */
package com.android.systemui.lifecycle;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ViewModelActivationTask implements Function2 {
    private final Activatable activatable;

    public ViewModelActivationTask(Activatable activatable, Continuation continuation) {
        this.activatable = activatable;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return RememberViewModelActivationKt.rememberViewModelActivation(activatable, (Continuation) continuation);
    }
}
