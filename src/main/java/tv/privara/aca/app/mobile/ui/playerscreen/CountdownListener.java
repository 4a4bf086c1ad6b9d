/*
 * Timer callback for BasePlayerPresenter's countdown. Each tick pushes the remaining milliseconds
 * to the view. On finish the presenter's pendingAction runs only if it is still set, so a
 * cancelled countdown does nothing.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import tv.privara.aca.common.CountDownTimerFactory;

class CountdownListener implements CountDownTimerFactory.TickCallback {

    final BasePlayerPresenter presenter;

    CountdownListener(BasePlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        if (presenter.pendingAction != null) {
            presenter.pendingAction.run();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        PlayerView view = (PlayerView) presenter.getMvpView();
        view.showNextCountdown(millisUntilFinished);
    }
}
