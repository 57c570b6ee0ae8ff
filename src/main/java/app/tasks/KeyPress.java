/*
 * Pairs a physical and a logical key code as two immutable longs, with no checks on either value.
 */
package app.tasks;

public final class KeyPress {

    public final long physical;
    public final long logical;

    public KeyPress(long physical, long logical) {
        this.physical = physical;
        this.logical = logical;
    }
}
