/*
 * Asynchronous result hook: onResult carries a value, onError signals failure without details.
 */
package sg.bigo.sdk.push;

public interface Callback<T> {
    void onError();

    void onResult(T result);
}
