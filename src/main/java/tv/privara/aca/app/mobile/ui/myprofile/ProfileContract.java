/*
 * Marker contract for the profile screen; it adds nothing to MvpView.
 */
package tv.privara.aca.app.mobile.ui.myprofile;

import app.mvp.view.MvpView;

public interface ProfileContract extends MvpView {
}
