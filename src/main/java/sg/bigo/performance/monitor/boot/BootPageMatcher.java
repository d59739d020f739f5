/*
 * Decides whether a launch reaches a configured page: the first created activity must be the given
 * class, after which every created activity counts. With the required count of 2, the second
 * created activity is therefore the target. A fragment class is recorded only once the count is
 * reached, and isComplete also compares it by simple name when a target fragment class is set.
 */
package sg.bigo.performance.monitor.boot;

import android.app.Activity;
import android.support.v4.app.Fragment;

public final class BootPageMatcher {
    private final Class<? extends Activity> activityClass;
    private final int requiredCount;
    private final Class<? extends Fragment> targetFragmentClass;
    private int matchedCount = 0;
    private boolean mismatched = false;
    private Class<? extends Fragment> fragmentClass;

    public BootPageMatcher(Class<? extends Activity> clazz) {
        activityClass = clazz;
        requiredCount = 2;
        targetFragmentClass = null;
    }

    /**
     * Once mismatched, the matcher returns false for good; full names are compared, so same-named
     * classes in other packages don't match.
     */
    public final boolean matchActivity(Class<? extends Activity> sourceClass) {
        if (mismatched) {
            return false;
        }
        if (matchedCount > 0) {
            advance();
            return true;
        }
        if (!sourceClass.getName().equals(activityClass.getName())) {
            mismatched = true;
            return false;
        }
        advance();
        return true;
    }

    /**
     * Each call made at the count overwrites fragmentClass, so the latest fragment is the one
     * compared.
     */
    public final boolean matchFragment(Class<? extends Fragment> sourceClass) {
        if (matchedCount == requiredCount) {
            fragmentClass = sourceClass;
            return true;
        }
        return false;
    }

    /**
     * Later activity creations push matchedCount past requiredCount, after which reachedTarget and
     * isComplete are false.
     */
    private void advance() {
        matchedCount ++;
    }

    public final boolean isComplete() {
        if (targetFragmentClass == null) {
            return matchedCount == requiredCount;
        }
        return matchedCount == requiredCount && fragmentClass != null
            && targetFragmentClass.getSimpleName().equals(fragmentClass.getSimpleName());
    }

    public final boolean reachedTarget() {
        return matchedCount == requiredCount;
    }
}
