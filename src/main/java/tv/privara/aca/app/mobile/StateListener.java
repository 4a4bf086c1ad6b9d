package tv.privara.aca.app.mobile;

final class StateListener
implements NavigationController.TabSelectionListener {
    final AcaPresenter owner;

    StateListener(AcaPresenter acaPresenter) {
        this.owner = acaPresenter;
    }

    /**
     * Forwards every selection change to the presenter's static handleStateChanged.
     */
    @Override
    public final void onStateChanged(boolean selected) {
        AcaPresenter.handleStateChanged(this.owner, selected);
    }
}
