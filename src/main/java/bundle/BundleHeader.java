/*
 * Reads a bundle's metadata object into typed fields: the id, the creation instant, and the
 * document and byte totals that BundleImporter reports progress against. A missing key throws
 * JSONException, and a createTime that isn't ISO-8601 makes Instant.parse throw.
 */
package bundle;

import java.time.Instant;

import org.json.*;

public final class BundleHeader {

    public final String id;
    public final Instant createTime;
    public final int totalDocuments;
    public final long totalBytes;

    public BundleHeader(JSONObject metadata) throws JSONException {
        id = metadata.getString("id");
        createTime = Instant.parse(metadata.getString("createTime"));
        totalDocuments = metadata.getInt("totalDocuments");
        totalBytes = metadata.getLong("totalBytes");
    }
}
