/*
 * Lets the presenter select the connected row, show several boxes, open the connect dialog, and
 * react to a successful ping.
 */
package tv.privara.aca.app.mobile.ui.followme;

import java.util.List;

import tv.privara.aca.api.model.StbModel;
import app.ui.loader.LoaderView;

public interface FollowMeView extends LoaderView<List<StbModel>> {
    void setSelectedIp(String ipAddress);

    void showMultipleStbs();
    void showConnectDialog();

    void onNoStbFound();
}
