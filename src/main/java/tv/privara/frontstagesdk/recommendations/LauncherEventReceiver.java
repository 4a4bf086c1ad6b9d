/*
 * Handles two broadcasts. When a preview program is no longer browsable on the home screen, its id
 * is recorded as removed by the recommendations manager. On boot completion, a relogin is
 * requested with the setup-user flag set.
 */
package tv.privara.frontstagesdk.recommendations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.requests.ReloginCommand;

/**
 * A {@link BroadcastReceiver} that handles removal of preview programs from the home screen and boot completion.
 */
public class LauncherEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TvContract.ACTION_PREVIEW_PROGRAM_BROWSABLE_DISABLED.equals(intent.getAction())) {
			long programId = intent.getExtras().getLong(TvContract.EXTRA_PREVIEW_PROGRAM_ID);
			LauncherRecommendationsManager.getInstance().saveProgramRemoved(programId);
		} else if (intent.getAction().endsWith(Intent.ACTION_BOOT_COMPLETED)) {
			TheApplication.getAuthManager().onReloginNeeded(ReloginCommand.BUILDER.setSetupUser(true));
		}
	}
}
