/*
 * Refreshes the recommendations cache through RecommendationsCache.update, but only while a user
 * is logged in. start() points the repeating alarm at this service when there is no launcher
 * channel.
 */
package tv.privara.frontstagesdk.recommendations;

import android.app.IntentService;
import android.content.Intent;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.RecommendationsCache;

public class SynchronizeRecommendationsIntentService extends IntentService {

    public SynchronizeRecommendationsIntentService() {
        super("synchronize recommendations service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (TheApplication.getAuthManager().getUser() != null) {
            RecommendationsCache.getInstance().update();
        }
    }

}
