/*
 * Wraps one JSON element read from a bundle stream; BundleImporter inspects its "namedQuery" and
 * "document" keys.
 */
package bundle;

import org.json.JSONObject;

public final class BundlePart {

    public final JSONObject json;

    public BundlePart(JSONObject json) {
        this.json = json;
    }
}
