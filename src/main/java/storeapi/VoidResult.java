/*
 * ResultCallback typed Void, for operations that finish without a result value.
 */
package storeapi;

import authapi.ResultCallback;

public interface VoidResult extends ResultCallback<Void> {
}
