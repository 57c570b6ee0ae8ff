/*
 * Mutable pair of a target id and its TargetInfo, with no logic.
 */
package shared;

import local.TargetInfo;

public final class TargetHolder {

    public int targetId;
    public TargetInfo targetInfo;
}
