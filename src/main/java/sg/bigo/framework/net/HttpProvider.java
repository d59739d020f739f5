/*
 * Declares accessors for an HTTP configuration object and an HTTP event listener.
 */
package sg.bigo.framework.net;

import sg.bigo.framework.service.http.core.HttpConfig;
import sg.bigo.framework.service.http.core.HttpEventListener;

public interface HttpProvider {
    HttpConfig getClient();

    HttpEventListener getService();
}
