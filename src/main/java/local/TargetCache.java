package local;

import java.util.*;

/**
 * Maps target ids to TargetInfo; adding an id again replaces the earlier info.
 */
public final class TargetCache {

    public final Map<Integer, TargetInfo> targets = new HashMap<>();

    public void addTargetInfo(TargetInfo info) {
        targets.put(info.targetId, info);
    }
}
