/*
 * Marker type for presenters; it declares no methods of its own.
 */
package sg.bigo.core.mvp.presenter;

public interface Presenter {
}
