/*
 * Turns a bundled query into a QueryTarget, built from the parent path and the structured query,
 * plus its limit type. limitType is "FIRST" when the key is absent.
 */
package bundle;

import org.json.*;

import core.QueryTarget;

public final class SavedQueryBody {

    public final QueryTarget target;
    public final String limitType;

    public SavedQueryBody(JSONObject bundledQuery) throws JSONException {
        target = new QueryTarget(bundledQuery.getString("parent"), bundledQuery.getJSONObject("structuredQuery"));
        limitType = bundledQuery.optString("limitType", "FIRST");
    }
}
