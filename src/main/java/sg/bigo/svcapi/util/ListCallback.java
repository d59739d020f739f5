/*
 * Callback interface whose single method receives a list of strings.
 */
package sg.bigo.svcapi.util;

import java.util.List;

public interface ListCallback {
    void accept(List<String> list);
}
