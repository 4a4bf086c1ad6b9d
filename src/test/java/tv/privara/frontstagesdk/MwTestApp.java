package tv.privara.frontstagesdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Bundle;

/**
 * The TV application for tests. The merged manifest here has no Google Play services version meta-data (the TV start's
 * branch adds it), which the TV's Policies read at start: the package gets that entry before TheApplication starts.
 * The URLs its resources give for the MW stand-in's default address (the env config URL, the payment pages) can be
 * pointed at the stand-in a test started, so that the app's own env fetch (ConfigCommand) sets the app up for it.
 */
public class MwTestApp extends TheApplication {

	private static final String DEFAULT_MW = "http://127.0.0.1:8765";
	static volatile String mwUrl;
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
					CharSequence text = super.getText(id);
					return mwUrl != null && text.toString().startsWith(DEFAULT_MW)
							? mwUrl + text.toString().substring(DEFAULT_MW.length()) : text;
				}
			};
		}
		return resources;
	}
}
