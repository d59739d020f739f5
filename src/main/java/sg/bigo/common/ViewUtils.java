package sg.bigo.common;

import android.view.View;

public final class ViewUtils {
    /**
     * Sets the visibility only when view is not null and it changes.
     */
    public static void setVisibility(View view, int visibility) {
        // An unchanged visibility makes no call; a null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
