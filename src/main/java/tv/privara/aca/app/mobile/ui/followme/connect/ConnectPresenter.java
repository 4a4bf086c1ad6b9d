/*
 * Drives the manual connect dialog from StbController change callbacks, listening only while a
 * view is attached.
 */
package tv.privara.aca.app.mobile.ui.followme.connect;

import app.mvp.view.Presenter;

import tv.privara.aca.api.network.StbController;
import tv.privara.aca.api.util.AddressValidator;

public class ConnectPresenter extends Presenter<ConnectView>
        implements StbController.Listener {
    public StbController stbController;
    private boolean connecting = false;

    @Override
    public void onChanged(StbController controller) {
        // Any controller change ends the loading state.
        getMvpView().setLoading(false);

        // A ping closes the dialog. An error is shown only after this dialog started a connect, so
        // unrelated changes show nothing.
        if (stbController.isPinged())
            getMvpView().dismissView();
        else if (connecting)
            getMvpView().showConnectError();
    }

    public boolean isValidIp(String text) {
        return AddressValidator.isValid(text);
    }

    public void connect(String ipAddress) {
        // Saves the address as well as connecting to it, unlike the list's connectIfValid path.
        stbController.connectAndSave(ipAddress);
        connecting = true;
        getMvpView().setLoading(true);
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Reset on every attach, so a re-shown dialog does not report an earlier attempt's
        // failure.
        connecting = false;
        stbController.addListener(this);
    }

    @Override
    protected void onViewDetached() {
        stbController.removeListener(this);
        super.onViewDetached();
    }
}
