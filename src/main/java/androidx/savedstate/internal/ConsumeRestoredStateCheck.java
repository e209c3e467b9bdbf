/*
 * Checks that restored state may be consumed: given a key, it returns Unit once the controller's
 * registry reports isRestored, and otherwise passes an error message to DelayKt$$0.m and returns
 * null. The key does not affect the result.
 */
package androidx.savedstate.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DelayKt$$0;

public final class ConsumeRestoredStateCheck implements Function1 {
    public SavedStateRegistryControllerImpl controllerImpl;

    @Override
    public final Object invoke(Object key) {
        SavedStateRegistryControllerImpl savedStateRegistryControllerImpl = this.controllerImpl;
        Unit unit;
        if (savedStateRegistryControllerImpl.registryImpl.isRestored) {
            unit = Unit.INSTANCE;
        } else {
            DelayKt$$0.m("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state");
            unit = null;
        }
        return unit;
    }
}
