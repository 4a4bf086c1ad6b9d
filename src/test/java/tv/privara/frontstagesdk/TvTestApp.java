package tv.privara.frontstagesdk;

import android.content.res.Resources;

/**
 * The TV application for tests: its env server URL (R.string.env_server_url, fetched at every login) names the MW
 * stand-in the test started, so that no other server on the default port takes part.
 */
public class TvTestApp extends TheApplication {

	static volatile String envServerUrl;
	private Resources resources;

	@Override
	public Resources getResources() {
		if (resources == null) {
			Resources base = super.getResources();
			resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == R.string.env_server_url && envServerUrl != null ? envServerUrl : super.getString(id);
				}
			};
		}
		return resources;
	}
}
