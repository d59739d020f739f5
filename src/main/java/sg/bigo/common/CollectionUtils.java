/*
 * Null-safe emptiness checks for collections, arrays and maps: each returns true when its argument
 * is null or holds no elements, so callers need no separate null test.
 */
package sg.bigo.common;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {
    public static <D> boolean isCollectionEmpty(Collection<D> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        return false;
    }

    public static <D> boolean isArrayEmpty(D[] array) {
        if (array == null || array.length == 0) {
            return true;
        }
        return false;
    }

    public static <D, R> boolean isMapEmpty(Map<D, R> map) {
        if (map == null || map.isEmpty()) {
            return true;
        }
        return false;
    }
}
