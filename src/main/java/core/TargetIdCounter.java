/*
 * Holds the next target id as a plain mutable int starting at 2, with no synchronization.
 */
package core;

public final class TargetIdCounter {

    public int nextId = 2;
}
