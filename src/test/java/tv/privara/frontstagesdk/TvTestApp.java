package tv.privara.frontstagesdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Bundle;

import com.dramevan.NBNTV.R;

/**
 * The TV application for tests. The merged manifest here has no Google Play services version meta-data (the TV start's
 * branch adds it), which the TV's Policies read at start: the package gets that entry before TheApplication starts.
 * The env config URL (R.string.env_server_url) can be pointed at the MW stand-in a test started, so that the app's own
 * env fetch (ConfigCommand) sets the app up for it.
 */
public class TvTestApp extends TheApplication {

	static volatile String envServerUrl;
	private Resources resources;

	@Override
	public void onCreate() {
		android.content.pm.ApplicationInfo info =
				shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		if (!info.metaData.containsKey("com.google.android.gms.version")) {
			info.metaData.putInt("com.google.android.gms.version", 12451000);
		}
		super.onCreate();
	}

	@Override
	@SuppressWarnings("deprecation")
	public Resources getResources() {
		final Resources base = super.getResources();
		if (resources == null) {
			resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public CharSequence getText(int id) {
					return id == R.string.env_server_url && envServerUrl != null ? envServerUrl : super.getText(id);
				}
			};
		}
		return resources;
	}
}
