/*
 * Bridges NavigationController tab selection callbacks to AcaPresenter, holding the presenter as
 * its only state.
 */
package tv.privara.aca.app.mobile;

final class StateListener
implements NavigationController.TabSelectionListener {
    final AcaPresenter owner;

    StateListener(AcaPresenter acaPresenter) {
        this.owner = acaPresenter;
    }

    /**
     * Forwards every selection change to the presenter's onStateChanged.
     */
    @Override
    public final void onSelected(boolean selected) {
        this.owner.onStateChanged(selected);
    }
}
