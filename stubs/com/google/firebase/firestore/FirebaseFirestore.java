// Stand-in: the database SDK's instance, named as the branches call it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.*;

import java.util.*;
import java.util.function.Function;

import org.json.*;

import core.*;
import index.IndexManagerHandle;
import model.DocKey;
import shared.ClientProvider;
import store.*;

public final class FirebaseFirestore {

    public final ClientProvider k = new ClientProvider();
    public final DataReader h = new DataReader();
    public final StoreSettings j = new StoreSettings();
    public IndexManagerHandle m;

    public DocRef d(String path) {
        return new DocRef(new DocKey(path), this);
    }

    public void j(DocRef docRef) {
        if (docRef.firestore != this) {
            throw new IllegalArgumentException("The reference is of another instance.");
        }
    }

    public <T> T a(Function<StoreClient, T> work) {
        k.ensureClientReady();
        return work.apply(k.client);
    }

    public Task<Void> h(String json) {
        JSONArray indexes;
        try {
            indexes = new JSONObject(json).getJSONArray("indexes");
        } catch (JSONException e) {
            return Tasks.forException(new StoreException("Failed to parse index configuration", ErrorCode.INVALID_ARGUMENT, e));
        }
        return a(client -> {
            client.indexes.clear();
            for (int i = 0; i < indexes.length(); i++) {
                client.indexes.add(indexes.optJSONObject(i));
            }
            return Tasks.forResult(null);
        });
    }

    public static final class DataReader {

        public ParsedData parseSetData(Map<String, Object> data) {
            // Copies the map without converting or checking anything, whereas the Firestore SDK
            // encodes each value and rejects values it cannot encode.
            return new ParsedData(new HashMap<>(data), null);
        }

        /** Only the fields named are written; a dotted name is nested. */
        public ParsedData parseUpdateData(Map<String, Object> data) {
            Map<String, Object> nested = new HashMap<>();
            data.forEach((path, value) -> mutation.DocWrite.put(nested, path, value));
            return new ParsedData(nested, List.copyOf(data.keySet()));
        }
    }
}
