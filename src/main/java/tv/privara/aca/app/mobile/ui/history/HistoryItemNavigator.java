/*
 * Maps a history entry to the screen for it and shows that screen on the host fragment. Entries
 * whose content type is not ASSET, EPISODE or PROGRAM are ignored.
 */
package tv.privara.aca.app.mobile.ui.history;

import androidx.fragment.app.Fragment;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.app.mobile.BaseAcaFragment;
import tv.privara.aca.app.mobile.ui.download.VodDetailsFragment;

public class HistoryItemNavigator {

    private BaseAcaFragment host;

    public HistoryItemNavigator(BaseAcaFragment host) {
        this.host = host;
    }

    public void open(HistoryItem item) {
        Fragment fragment;

        switch (item.getContentType()) {
            case "ASSET":
                fragment = VodDetailsFragment.newInstance(item.getId(), true);
                break;
            case "EPISODE":
                // Episodes need two ids: the entry's own id and its episode id.
                fragment = VodDetailsFragment.newInstanceForEpisode(item.getId(), item.getEpisodeId());
                break;
            case "PROGRAM":
                // A program opens a player fragment for the entry's channel and id, built by the
                // host's screen factory.
                fragment = host.getScreenFactory().newPlayerFragment(item.getChannelId(), item.getId(), false);
                break;
            default:
                return;
        }

        host.showFragment(fragment);
    }

}
