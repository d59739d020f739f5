/*
 * Acts as a lifecycle that is already over. It reports DESTROYED, and it answers every new generic
 * observer by sending ON_DESTROY with a null source at once, so anything that attaches late is
 * torn down immediately.
 */
package sg.bigo.core.lifecycle;

import android.annotation.SuppressLint;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.support.annotation.NonNull;

final class EmptyLifecycle extends Lifecycle {

    @Override
    @SuppressLint("RestrictedApi")
    public final void addObserver(@NonNull LifecycleObserver observer) {
        if (observer instanceof GenericLifecycleObserver) {
            ((GenericLifecycleObserver) observer).onStateChanged(null, Event.ON_DESTROY);
        }
    }

    @Override
    public final void removeObserver(@NonNull LifecycleObserver observer) {
    }

    @NonNull
    @Override
    public final State getCurrentState() {
        return State.DESTROYED;
    }
}
