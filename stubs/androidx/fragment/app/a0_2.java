// Stand-in: androidx's obfuscated fragment.
package androidx.fragment.app;

public class a0_2 {
}
