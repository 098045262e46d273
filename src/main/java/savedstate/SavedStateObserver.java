/*
 * Lifecycle observer that mirrors the owner's started state into the controller's isStarted flag.
 * ON_START sets the flag and ON_STOP clears it. Every other event leaves it unchanged, so the flag
 * keeps its value through pause, resume and destroy.
 */
package savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class SavedStateObserver implements LifecycleEventObserver {
    public final SavedStateRegistryController registry;

    public SavedStateObserver(SavedStateRegistryController savedStateRegistryController) {
        this.registry = savedStateRegistryController;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        SavedStateRegistryController savedStateRegistryController = this.registry;
        if (event == Lifecycle.Event.ON_START) {
            savedStateRegistryController.isStarted = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            savedStateRegistryController.isStarted = false;
        }
    }
}
