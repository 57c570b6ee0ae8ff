// Stand-in: androidx's obfuscated transition base (in no registry).
package androidx.fragment.app;

public class h1_2 {
}
