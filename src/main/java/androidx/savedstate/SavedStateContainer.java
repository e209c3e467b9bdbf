/*
 * Keeps SavedStateValue objects by key, plus child bundles restored before any value claimed their
 * key. restoreState copies each child bundle of the incoming bundle into the pending map, then
 * hands every registered value its pending entry and removes it. getOrPut creates a value on first
 * request and feeds it any pending bundle. saveState writes the still-pending bundles first and
 * then each value's own bundle under its key, so a value's bundle wins over a pending one with the
 * same key. All three methods hold the same lock, so the two maps change together.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.collection.MapWrapper;
import androidx.collection.MutableScatterMap;
import androidx.core.os.BundleKt;
import androidx.savedstate.internal.SynchronizedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class SavedStateContainer {
    /**
     * Guards both maps; every public method synchronizes on it.
     */
    public final SynchronizedObject lock = new SynchronizedObject();
    /**
     * Child bundles by key that no value has taken yet; an entry is removed as soon as it is
     * handed to a value.
     */
    public final MutableScatterMap unconsumed;
    /**
     * Registered SavedStateValue objects by key.
     */
    public final MutableScatterMap values;

    public SavedStateContainer() {
        this.values = new MutableScatterMap();
        this.unconsumed = new MutableScatterMap();
    }

    /**
     * Returns the registered value for key, or creates it once through factory and registers it.
     * The factory runs while the lock is held, and the inner synchronized block re-enters the same
     * monitor, which Java allows, so it cannot deadlock on itself.
     */
    public final SavedStateValue getOrPut(String key, Function0 factory) {
        SavedStateValue savedStateValue;
        synchronized (this.lock) {
            savedStateValue = (SavedStateValue) this.values.get(key);
            if (savedStateValue == null) {
                savedStateValue = (SavedStateValue) factory.invoke();
                synchronized (this.lock) {
                    this.values.put(key, savedStateValue);
                    // Only a value with a pending bundle is restored here; a new value with no
                    // pending entry is not touched.
                    if (this.unconsumed.contains(key)) {
                        savedStateValue.restoreState((Bundle) this.unconsumed.remove(key));
                    }
                }
            }
        }
        return savedStateValue;
    }

    /**
     * A null bundle adds no pending entries, but every registered value is still visited; a value
     * with no pending entry then receives a null bundle.
     */
    public final void restoreState(Bundle bundle) {
        synchronized (this.lock) {
            if (bundle != null) {
                Iterator it = SavedStateReader.toMap_impl(bundle).keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Bundle childBundle = bundle.getBundle(key);
                    // getBundle gives null for a key whose value is not a Bundle, so such entries
                    // are skipped.
                    if (childBundle != null) {
                        // Overwrites any pending bundle already stored under the same key.
                        this.unconsumed.set(key, childBundle);
                    }
                }
            }
            MutableScatterMap valueMap = this.values;
            Object[] keys = valueMap.keys;
            Object[] slotValues = valueMap.values;
            long[] metadata = valueMap.metadata;
            // The walk stops one word short of the end of the metadata array, so the final word is
            // never treated as a slot group.
            int lastGroup = metadata.length - 2;
            // Visit every occupied slot, one 8-slot metadata group at a time.
            if (lastGroup >= 0) {
                int group = 0;
                while (true) {
                    long word = metadata[group];
                    // This test fails only when every byte of the word marks an empty or deleted
                    // slot, so such groups are skipped without looking at their slots.
                    if (((~word << 7) & word & 0x8080808080808080L) != 0x8080808080808080L) {
                        // 8 for every group before the last and 7 for the last: with lastGroup 2,
                        // group 0 gives 0 - 2 = -2, whose complement 1 shifts to 0, so 8; group 2
                        // gives 0, complement -1 shifts to 1, so 7.
                        int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                        for (int slot = 0; slot < slotCount; slot++) {
                            // A slot byte with its high bit clear marks an occupied slot.
                            if ((word & 255) < 128) {
                                // Slot position in the keys and values arrays, e.g. group 2, slot
                                // 3 gives 16 + 3 = 19.
                                int index = (group << 3) + slot;
                                SavedStateValue savedStateValue = (SavedStateValue) slotValues[index];
                                String key = (String) keys[index];
                                // remove returns null when nothing is pending, and it drops the
                                // entry so saveState does not write it again.
                                savedStateValue.restoreState((Bundle) this.unconsumed.remove(key));
                            }
                            word >>= 8;
                        }
                        // Only the last group is short, so the walk ends there.
                        if (slotCount != 8) {
                            break;
                        }
                    }
                    if (group == lastGroup) {
                        break;
                    }
                    group++;
                }
            }
        }
    }

    /**
     * Builds one bundle holding every pending child bundle and the current saved bundle of every
     * registered value, each under its key.
     */
    public final Bundle saveState() {
        Bundle bundleOf;
        synchronized (this.lock) {
            MapWrapper mapWrapper = (MapWrapper) this.unconsumed.asMap();
            Pair[] pairArr;
            // An empty pending map yields an empty pair array, so bundleOf returns an empty bundle
            // that values are then added to.
            if (mapWrapper.parent.isEmpty()) {
                pairArr = new Pair[0];
            } else {
                ArrayList list = new ArrayList(mapWrapper.parent._size);
                for (Object item : mapWrapper.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    list.add(new Pair(key, value));
                }
                pairArr = (Pair[]) list.toArray(new Pair[0]);
            }
            bundleOf = BundleKt.bundleOf(Arrays.copyOf(pairArr, pairArr.length));
            MutableScatterMap valueMap = this.values;
            Object[] keys = valueMap.keys;
            Object[] slotValues = valueMap.values;
            long[] metadata = valueMap.metadata;
            int lastGroup = metadata.length - 2;
            // Visit every occupied slot, one 8-slot metadata group at a time.
            if (lastGroup >= 0) {
                int group = 0;
                while (true) {
                    long word = metadata[group];
                    if (((~word << 7) & word & 0x8080808080808080L) != 0x8080808080808080L) {
                        int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                        for (int slot = 0; slot < slotCount; slot++) {
                            if ((word & 255) < 128) {
                                int index = (group << 3) + slot;
                                SavedStateValue savedStateValue = (SavedStateValue) slotValues[index];
                                // Written after the pending entries, so on a shared key the
                                // value's fresh bundle replaces the pending one.
                                bundleOf.putBundle((String) keys[index], savedStateValue.saveState());
                            }
                            word >>= 8;
                        }
                        if (slotCount != 8) {
                            break;
                        }
                    }
                    if (group == lastGroup) {
                        break;
                    }
                    group++;
                }
            }
        }
        return bundleOf;
    }
}
