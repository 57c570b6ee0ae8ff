/*
 * Collects DocWrite mutations for one write batch until it is committed. CommitFunction hands this
 * same list to StoreClient.write.
 */
package batch;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.*;

import mutation.*;
import store.*;

public final class BatchState {

    public final FirebaseFirestore firestore;
    public final ArrayList<DocWrite> mutations = new ArrayList<>();
    /**
     * Once true, verifyNotCommitted makes set throw.
     */
    public boolean committed;

    public BatchState(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public void verifyNotCommitted() {
        if (committed) {
            throw new IllegalStateException("The batch is already committed.");
        }
    }

    public void set(DocRef docRef, Map<String, Object> data, MergeMode mode) {
        firestore.j(docRef);
        verifyNotCommitted();
        // The mask comes from the MergeMode. Overwrite gives null, which means a full replacement,
        // while mergeAll or a field mask writes only the named fields. The condition is always
        // none.
        mutations.add(new DocWrite(docRef.key, firestore.h.parseSetData(data).data, mode.mask(data), WriteCondition.none));
    }
}
