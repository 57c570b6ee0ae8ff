// Stand-in: androidx's obfuscated fragment (in no registry).
package androidx.fragment.app;

public class a0_2 {
}
