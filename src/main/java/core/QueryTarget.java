/*
 * Parses a structured query from bundle JSON into path, collection group, filters, ordering, limit
 * and cursors.
 */
package core;

import org.json.*;

public final class QueryTarget {

    public final String path;
    public final String collectionGroup;
    public final Object filters;
    public final Object orderBy;
    public final long limit;
    public final Object startAt;
    public final Object endAt;

    public QueryTarget(String parent, JSONObject query) throws JSONException {
        // Only the first "from" entry is read.
        JSONObject from = query.getJSONArray("from").getJSONObject(0);
        String collection = from.getString("collectionId");
        boolean group = from.optBoolean("allDescendants");
        // Example: parent "p/docs" with collection "users" gives path "p/docs/users". With
        // allDescendants true, the path stays "p/docs" and collectionGroup is "users".
        path = group ? parent : parent + "/" + collection;
        collectionGroup = group ? collection : null;
        // opt yields null for an absent key, so a missing clause stays null.
        filters = query.opt("where");
        orderBy = query.opt("orderBy");
        // -1 marks an absent limit.
        limit = query.optLong("limit", -1);
        startAt = query.opt("startAt");
        endAt = query.opt("endAt");
    }
}
