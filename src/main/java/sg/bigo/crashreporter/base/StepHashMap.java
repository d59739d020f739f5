package sg.bigo.crashreporter.base;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the calls of {@link #put(Object, Object)}.
 */
public class StepHashMap<K, V> extends ConcurrentHashMap<K, V> {
    /**
     * Counts put calls, including ones replacing a key, so it can exceed size(). Being transient,
     * it is 0 after deserialization.
     */
    private transient int steps = 0;

    public StepHashMap(Map<? extends K, ? extends V> m) {
        super(m);
    }

    public StepHashMap() {
        super();
    }

    @Override
    public V put(@NonNull K key, @NonNull V value) {
        ++steps;
        return super.put(key, value);
    }

    /**
     * return the steps of putting entries.
     */
    public int getSteps() {
        return steps;
    }
}
