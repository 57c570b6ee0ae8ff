/*
 * Lazily creates one StoreClient, with a new DatabaseServer, on the first ensureClientReady call.
 * The synchronized check means concurrent first calls still create only one.
 */
package shared;

import core.StoreClient;
import server.DatabaseServer;

public final class ClientProvider {

    public StoreClient client;

    public synchronized void ensureClientReady() {
        if (client == null) {
            client = new StoreClient(new DatabaseServer());
        }
    }
}
