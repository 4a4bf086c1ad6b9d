/*
 * Marker interface for the views a Presenter drives; it declares no methods.
 */
package app.mvp.view;

public interface MvpView {
}
