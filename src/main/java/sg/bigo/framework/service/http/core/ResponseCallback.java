/*
 * Receives the outcome of a request: a status code with body, or failure details.
 */
package sg.bigo.framework.service.http.core;

public interface ResponseCallback {
    void onSuccess(int code, String body);

    void onFailure(int code, String message, Throwable cause);
}
