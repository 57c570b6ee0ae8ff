/*
 * Enum with a single LISTEN value, stored in TargetInfo.
 */
package local;

public enum Purpose {
    LISTEN
}
