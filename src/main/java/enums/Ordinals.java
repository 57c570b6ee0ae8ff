/*
 * Maps a one-based code to a zero-based ordinal by subtracting one, so code 1 gives 0. There is no
 * range check.
 */
package enums;

public final class Ordinals {

    public static int ordinal(int code) {
        return code - 1;
    }
}
