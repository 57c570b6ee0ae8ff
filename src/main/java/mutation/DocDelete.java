/*
 * A DocWrite with no data and no mask, which applyTo turns into null, removing the document's
 * content.
 */
package mutation;

import model.DocKey;

public final class DocDelete extends DocWrite {

    public DocDelete(DocKey key, WriteCondition condition) {
        super(key, null, null, condition);
    }
}
