package tv.privara.aca.domain.social;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import tv.privara.aca.common.Logger;

public class SocialUiHelper {
    private List<SocialSharer<?>> sharers = new ArrayList<SocialSharer<?>>();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(Logger.CONTROLLER, "SocialUIHelper onActivityResult");
        // pass the result to every registered sharer, iterating over a copy
        // because a sharer may unregister itself while handling it

        ArrayList<SocialSharer<?>> list = new ArrayList<SocialSharer<?>>(sharers);
        for (SocialSharer<?> networkBase: list) {
            networkBase.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * No duplicate check; each share registers once, since share() refuses while already sharing.
     */
    public void register(SocialSharer sharer) {
        sharers.add(sharer);
    }

    /**
     * Removes one occurrence; an unknown sharer leaves the list unchanged.
     */
    public void unregister(SocialSharer sharer) {
        sharers.remove(sharer);
    }
}
