/*
 * Forwards index operations to the lazily created StoreClient of a ClientProvider.
 */
package index;

import shared.ClientProvider;

/** Kind 28 manages the persistent cache indexes. */
public final class IndexManagerHandle {

    public final ClientProvider owner;
    public final int kind;

    public IndexManagerHandle(ClientProvider owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void disableAutoCreation() {
        // ensureClientReady makes owner.client non-null before it is used.
        owner.ensureClientReady();
        owner.client.setIndexAutoCreationEnabled(false);
    }

    public void deleteAllIndexes() {
        owner.ensureClientReady();
        // Clears only the in-memory index list; the auto-creation flag is unaffected.
        owner.client.indexes.clear();
    }
}
