// Stand-in: androidx's obfuscated transition effect.
package androidx.fragment.app;

import collect.IndexedMap;

public class n_2 {

    public final IndexedMap<String, Object> n = new IndexedMap<>();
}
