/*
 * On every startup banner ShowEvent, asks the presenter for its current view and calls
 * navigateBack on it. The event's contents are not read, and nothing happens when the presenter
 * returns no view.
 */
package tv.privara.aca.app.mobile;

import io.reactivex.functions.Consumer;

import tv.privara.aca.app.mobile.startup.StartupBannerController;

final class StartupConsumer
implements Consumer<StartupBannerController.ShowEvent> {
    final AcaPresenter owner;

    StartupConsumer(AcaPresenter acaPresenter) {
        this.owner = acaPresenter;
    }

    @Override
    public final void accept(StartupBannerController.ShowEvent showEvent) {
        MainView mainView = this.owner.getAcaView();
        if (mainView != null) {
            mainView.navigateBack();
        }
    }
}
