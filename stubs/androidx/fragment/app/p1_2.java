// Stand-in: androidx's obfuscated effects operation.
package androidx.fragment.app;

import java.util.*;

public class p1_2 {

    public final a0_2 c;
    public final Set<f_2> effects = new HashSet<>();
    public boolean complete;

    public p1_2(a0_2 fragment) {
        c = fragment;
    }

    /** Complete once no effect is left running. */
    public void c(f_2 effect) {
        effects.remove(effect);
        complete = effects.isEmpty();
    }
}
