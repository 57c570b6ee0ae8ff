// Stand-in: androidx's obfuscated transition base.
package androidx.fragment.app;

public class h1_2 {
}
