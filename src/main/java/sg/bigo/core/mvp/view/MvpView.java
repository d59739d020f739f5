package sg.bigo.core.mvp.view;

import android.arch.lifecycle.LifecycleOwner;

/**
 * The view side of a presenter; the presenter follows the view's lifecycle.
 */
public interface MvpView extends LifecycleOwner {
}
