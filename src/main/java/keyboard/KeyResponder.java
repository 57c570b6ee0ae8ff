/*
 * Sends synthesized key events to the Flutter engine on the "flutter/keydata" channel while
 * tracking which physical keys are down.
 */
package keyboard;

import java.nio.*;
import java.util.*;

import io.flutter.plugin.common.BinaryMessenger;

public final class KeyResponder {

    /**
     * Maps each pressed physical key to its logical key. A second press of the same physical key
     * replaces the logical value.
     */
    public final Map<Long, Long> pressedKeys = new HashMap<>();
    public final BinaryMessenger messenger;

    public KeyResponder(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void synthesizeEvent(boolean down, long physical, long logical, long time) {
        // The pressed map is updated before sending, so it already reflects this event.
        if (down) {
            pressedKeys.put(physical, logical);
        } else {
            pressedKeys.remove(physical);
        }
        // Six little-endian longs fill exactly 48 bytes.
        ByteBuffer data = ByteBuffer.allocateDirect(48).order(ByteOrder.LITTLE_ENDIAN);
        // Slot order is 0, time, then 0 for a press or 1 for a release, then physical, logical and
        // 1.
        data.putLong(0).putLong(time).putLong(down ? 0 : 1).putLong(physical).putLong(logical).putLong(1);
        messenger.send("flutter/keydata", data);
    }
}
