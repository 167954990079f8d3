package androidx.lifecycle.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx.lifecycle.viewmodel.CreationExtras of lifecycle-viewmodel 2.5+, which the
 * build's lifecycle 2.3.1 lacks: the extras a ViewModel factory gets, as a map, and the shared
 * empty instance.
 */
public abstract class CreationExtras {
    /**
     * Unlike the library's CreationExtras, no get(Key) reads this map.
     */
    public final Map<Object, Object> map = new LinkedHashMap<>();

    /** Extras with no entries. */
    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
