/*
 * Reacts to the owner's lifecycle events on behalf of a controller, reading the controller's
 * registryImpl afresh at every event. On ON_START and ON_STOP it only calls getClass on that
 * registry, which throws NullPointerException if registryImpl is still null; other events do
 * nothing.
 */
package androidx.savedstate.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class RegistryLifecycleObserver implements LifecycleEventObserver {
    public SavedStateRegistryControllerImpl controllerImpl;

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        SavedStateRegistryControllerImpl savedStateRegistryControllerImpl = this.controllerImpl;
        SavedStateRegistryImpl savedStateRegistryImpl = savedStateRegistryControllerImpl.registryImpl;
        if (event == Lifecycle.Event.ON_START) {
            savedStateRegistryImpl.getClass();
        } else if (event == Lifecycle.Event.ON_STOP) {
            savedStateRegistryImpl.getClass();
        }
    }
}
