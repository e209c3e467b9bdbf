/*
 * Builds a SavedStateContainerValue around a new empty SavedStateContainer; the fence keeps the
 * field write ordered before the object is returned.
 */
package androidx.savedstate;

import java.lang.invoke.VarHandle;

import kotlin.jvm.functions.Function0;

public final class SavedStateContainerValueFactory implements Function0 {
    @Override
    public final Object invoke() {
        SavedStateContainerValue savedStateContainerValue = new SavedStateContainerValue();
        savedStateContainerValue.value = new SavedStateContainer();
        VarHandle.storeStoreFence();
        return savedStateContainerValue;
    }
}
