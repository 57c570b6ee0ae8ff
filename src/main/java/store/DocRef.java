/*
 * Pairs a DocKey with the FirebaseFirestore it belongs to; BatchState.set reads the key from it.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

import model.DocKey;

public final class DocRef {

    public final DocKey key;
    public final FirebaseFirestore firestore;

    public DocRef(DocKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }
}
