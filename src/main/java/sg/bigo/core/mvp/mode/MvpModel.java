package sg.bigo.core.mvp.mode;

/**
 * Marker of the model (interactor) side of a presenter.
 */
public interface MvpModel {
}
