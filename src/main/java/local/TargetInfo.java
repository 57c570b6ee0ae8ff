/*
 * Immutable record of a query target, its id, a sequence number and its purpose. TargetCache files
 * it by targetId.
 */
package local;

import core.QueryTarget;

public final class TargetInfo {

    public final QueryTarget target;
    public final int targetId;
    public final long sequenceNumber;
    public final Purpose purpose;

    public TargetInfo(QueryTarget target, int targetId, long sequenceNumber, Purpose purpose) {
        this.target = target;
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
        this.purpose = purpose;
    }
}
