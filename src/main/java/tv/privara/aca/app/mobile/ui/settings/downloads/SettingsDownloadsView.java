package tv.privara.aca.app.mobile.ui.settings.downloads;

import app.mvp.view.MvpView;

/**
 * Marker view with no methods beyond those inherited from MvpView.
 */
public interface SettingsDownloadsView extends MvpView{

}
