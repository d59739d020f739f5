/*
 * Callback through which a caller receives an Android Bundle via handleBundle.
 */
package sg.bigo.svcapi;

import android.os.Bundle;

public interface BundleListener {
    void handleBundle(Bundle bundle);
}
