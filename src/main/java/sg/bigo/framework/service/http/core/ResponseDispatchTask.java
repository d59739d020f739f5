/*
 * Delivers an upload response to the owner's callback on the UI thread. It uses body text already
 * read on the network thread and calls onSuccess or onFailure according to isSuccessful.
 */
package sg.bigo.framework.service.http.core;

import okhttp3.Response;

final class ResponseDispatchTask implements Runnable {
    final UploadCallback owner;
    final Response response;
    final String body;

    ResponseDispatchTask(UploadCallback owner, Response response, String body) {
        this.owner = owner;
        this.response = response;
        this.body = body;
    }

    @Override
    public final void run() {
        if (response.isSuccessful()) {
            owner.callback.onSuccess(response.code(), body);
        } else {
            owner.callback.onFailure(response.code(), body, null);
        }
    }
}
