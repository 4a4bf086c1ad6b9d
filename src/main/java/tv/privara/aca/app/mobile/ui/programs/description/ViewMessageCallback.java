/*
 * Receives a loaded program description and shows it as a message on the presenter's view, which
 * is fetched when the description arrives.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import tv.privara.aca.domain.channels.ProgramDescriptionLoader;

class ViewMessageCallback implements ProgramDescriptionLoader.DescriptionListener {

    final ProgramDetailsPresenter presenter;

    ViewMessageCallback(ProgramDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDescription(long nameHash, String description) {
        presenter.getMvpView().showMessage(description);
    }
}
