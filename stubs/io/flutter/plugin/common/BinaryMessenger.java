// Stand-in: the Flutter engine's messenger, which the host hands in.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    /**
     * Only a one-way send is declared here; Flutter's BinaryMessenger also has send with a reply,
     * and setMessageHandler.
     */
    void send(String channel, ByteBuffer message);
}
