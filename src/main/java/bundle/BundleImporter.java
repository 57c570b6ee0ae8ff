/*
 * Gathers a bundle's documents and named queries in memory, part by part, and writes them into the
 * LocalCache only when applyChanges is called. Each addPart adds its byte count, and a document
 * part also returns a progress update against the header's totals.
 */
package bundle;

import java.util.*;

import org.json.*;

import local.LocalCache;
import model.DocKey;
import store.BundleProgress;

public final class BundleImporter {

    public final LocalCache localStore;
    public final BundleHeader header;
    /**
     * Keyed by DocKey, which compares by path, so a repeated document name replaces the earlier
     * fields and is counted once.
     */
    private final Map<DocKey, Map<String, Object>> documents = new HashMap<>();
    private final Map<String, SavedQuery> queries = new HashMap<>();
    private long bytesLoaded;

    public BundleImporter(LocalCache localStore, BundleHeader header) {
        this.localStore = localStore;
        this.header = header;
    }

    public BundleProgress addPart(BundlePart part, long bytes) throws JSONException {
        // Bytes are counted for every part, including parts that return no progress.
        bytesLoaded += bytes;
        JSONObject json = part.json;
        if (json.has("namedQuery")) {
            SavedQuery query = new SavedQuery(json.getJSONObject("namedQuery"));
            queries.put(query.name, query);
        }
        // A part without a document, such as one holding only a named query, gives no progress
        // update.
        if (!json.has("document")) {
            return null;
        }
        JSONObject document = json.getJSONObject("document");
        documents.put(new DocKey(document.getString("name")), fields(document.getJSONObject("fields")));
        // Example: the third distinct document of 10, after 900 of 4000 bytes, gives (3, 10, 900,
        // 4000, null, 2).
        return new BundleProgress(documents.size(), header.totalDocuments, bytesLoaded, header.totalBytes, null, 2);
    }

    public Map<DocKey, Map<String, Object>> applyChanges() {
        // putAll overwrites any cached document or query with the same key. The returned map is
        // the importer's own, not a copy.
        localStore.documents.putAll(documents);
        localStore.namedQueries.putAll(queries);
        return documents;
    }

    private static Map<String, Object> fields(JSONObject fields) throws JSONException {
        Map<String, Object> result = new HashMap<>();
        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject typed = fields.getJSONObject(name);
            // Each field value is an object whose first key names its type. An empty object throws
            // NoSuchElementException here.
            String type = typed.keys().next();
            // org.json's getLong also accepts a numeric string, so {"integerValue":"42"} stores
            // 42L. Every other type keeps its raw JSON value, for example a nested JSONObject.
            result.put(name, type.equals("integerValue") ? typed.getLong(type) : typed.opt(type));
        }
        return result;
    }
}
