// Stand-in: androidx's obfuscated animation effect.
package androidx.fragment.app;

public class f_2 {

    public final Info c;

    public f_2(p1_2 operation) {
        c = new Info(operation);
        operation.effects.add(this);
    }

    public static final class Info {

        public final Object a;

        Info(Object operation) {
            a = operation;
        }
    }
}
