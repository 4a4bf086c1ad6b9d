/*
 * View contract driven by BasePlayerPresenter, its helper listeners and the child player.
 * PlayerViewModel implements it by setting observable fields or by passing calls to
 * PlayerFragment. setTitle also binds the player the first time, and onContentEnded allows that
 * binding to happen again.
 */
package tv.privara.aca.app.mobile.ui.playerscreen;

import app.ui.loader.LoaderView;

import tv.privara.aca.app.mobile.ui.player.PlayerPresenter;
import tv.privara.aca.player.aca.content.ContentItem;

public interface PlayerView<R> extends LoaderView<R> {

    void showNextCountdown(long millisUntilFinished);

    void setTitle(String household);

    void showInfoDialog();

    void setControlsEnabled(boolean enabled);

    void openRemote();

    void showContent(ContentItem<?> value);

    void hideStatus();

    void showPlaylist();

    void setControlsVisible(boolean isVisible);

    void setMiniVisible(boolean isVisible);

    void setScreenMode(PlayerPresenter.PlayerScreenMode screenMode);

    void showStatus(String text);

    void showSettings();

    void onContentEnded();

    void onDismissed();
}
