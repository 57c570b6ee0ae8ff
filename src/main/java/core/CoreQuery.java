/*
 * Immutable holder for a query's path, optional collection group, filters, ordering, limit with
 * its type, and start and end cursors. It does no parsing or validation. Its fields mirror those
 * of QueryTarget plus SavedQueryBody's limitType.
 */
package core;

public final class CoreQuery {

    public final String path;
    public final String collectionGroup;
    public final Object filters;
    public final Object orderBy;
    public final long limit;
    public final String limitType;
    public final Object startAt;
    public final Object endAt;

    public CoreQuery(String path, String collectionGroup, Object filters, Object orderBy, long limit,
            String limitType, Object startAt, Object endAt) {
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.filters = filters;
        this.orderBy = orderBy;
        this.limit = limit;
        this.limitType = limitType;
        this.startAt = startAt;
        this.endAt = endAt;
    }
}
