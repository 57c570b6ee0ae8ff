/*
 * Parses a bundle's named query into its name, which is the key BundleImporter stores it under,
 * and the body built from "bundledQuery".
 */
package bundle;

import org.json.*;

public final class SavedQuery {

    public final String name;
    public final SavedQueryBody body;

    public SavedQuery(JSONObject namedQuery) throws JSONException {
        name = namedQuery.getString("name");
        body = new SavedQueryBody(namedQuery.getJSONObject("bundledQuery"));
    }
}
