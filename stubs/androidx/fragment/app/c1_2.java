// Stand-in: androidx's obfuscated transition holder.
package androidx.fragment.app;

public final class c1_2 {

    public static final h1_2 a = new j1_2();
}
