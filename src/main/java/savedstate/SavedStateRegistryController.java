/*
 * Keeps a key-ordered registry of SavedStateProvider objects and a Bundle of restored state that
 * components take one key at a time. Registering appends each new key to a hand-linked list inside
 * LinkedEntryMap and rejects a key that already has a provider. Reading restored state is allowed
 * only once isRestored is set. Each read removes the taken key, and the whole Bundle is dropped
 * once nothing is left.
 */
package savedstate;

import android.os.Bundle;

import androidx.fragment.app.p_2;

import collection.LinkedEntry;
import collection.LinkedEntryMap;

public final class SavedStateRegistryController {
    public final LinkedEntryMap components = new LinkedEntryMap();
    public boolean isAttached;
    public boolean isRestored;
    public boolean isStarted = true;
    public Bundle restoredState;
    public p_2 observer;

    public final void registerSavedStateProvider(String str, SavedStateProvider savedStateProvider) {
        LinkedEntryMap components = this.components;
        // For a duplicate key the map is left unchanged and the existing value is used for the
        // check below.
        LinkedEntry existing = components.getEntry(str);
        Object previous;
        if (existing != null) {
            previous = existing.value;
        } else {
            // Append a new entry at the end of the linked map
            LinkedEntry entry = new LinkedEntry(str, savedStateProvider);
            // size, start and end are updated directly rather than through a map method, so they
            // must stay in step with the links; an empty map has both ends null.
            components.size++;
            LinkedEntry last = components.end;
            if (last == null) {
                components.start = entry;
                components.end = entry;
            } else {
                last.next = entry;
                entry.previous = last;
                components.end = entry;
            }
            previous = null;
        }
        // previous is null for a new key, so only an existing non-null provider triggers the
        // exception.
        if (((SavedStateProvider) previous) != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
        }
    }

    public final Bundle consumeRestoredStateForKey(String str) {
        // Calling before isRestored is true throws IllegalStateException instead of returning
        // null.
        if (this.isRestored) {
            Bundle bundle = this.restoredState;
            Bundle bundle2 = null;
            if (bundle != null) {
                // A missing key yields null from getBundle, and removing it changes nothing.
                Bundle bundle3 = bundle.getBundle(str);
                Bundle bundle4 = this.restoredState;
                if (bundle4 != null) {
                    bundle4.remove(str);
                }
                Bundle bundle5 = this.restoredState;
                // After the last key is taken the Bundle becomes null, and later calls return null
                // for any key. For example, with keys a and b, taking a keeps the Bundle and
                // taking b drops it.
                if (bundle5 == null || bundle5.isEmpty()) {
                    this.restoredState = null;
                }
                bundle2 = bundle3;
            }
            return bundle2;
        }
        throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
    }
}
