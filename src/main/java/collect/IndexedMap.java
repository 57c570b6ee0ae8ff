/*
 * A LinkedHashMap with no added behavior, so iteration follows insertion order.
 */
package collect;

import java.util.LinkedHashMap;

public class IndexedMap<K, V> extends LinkedHashMap<K, V> {
}
