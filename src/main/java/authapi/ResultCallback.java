/*
 * Two-method callback that receives either a result of type T or the Throwable that stopped it.
 */
package authapi;

public interface ResultCallback<T> {

    void success(T result);

    void error(Throwable error);
}
