/*
 * Index actions: delete all indexes, or turn automatic index creation on or off.
 */
package storeapi;

public enum IndexRequest {
    ENABLE_AUTO_CREATION,
    DISABLE_AUTO_CREATION,
    DELETE_ALL
}
