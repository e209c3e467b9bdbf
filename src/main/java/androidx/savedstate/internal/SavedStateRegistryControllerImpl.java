/*
 * Holds a saved-state controller's shared fields: whether it is attached, its attach callback, its
 * dialog owner, and the registry objects that the lifecycle observer and restore check read.
 */
package androidx.savedstate.internal;

import androidx.activity.ComponentDialog;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController$Companion$$0;

public final class SavedStateRegistryControllerImpl {
    public boolean attached;
    public SavedStateRegistryController$Companion$$0 onAttach;
    public ComponentDialog owner;
    public SavedStateRegistryImpl registryImpl;
    public SavedStateRegistry savedStateRegistry;
}
