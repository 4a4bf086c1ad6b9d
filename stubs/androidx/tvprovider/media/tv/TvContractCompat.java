// Stand-in for androidx.tvprovider:tvprovider (not served on Maven Central): the called parts of
// TvContractCompat, passed on to android.media.tv.TvContract (API 26+).
package androidx.tvprovider.media.tv;

import android.content.ComponentName;
import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;

public final class TvContractCompat {
	private TvContractCompat() {
	}

	public static final class Channels {
		public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;

		private Channels() {
		}
	}

	public static String buildInputId(ComponentName name) {
		return TvContract.buildInputId(name);
	}

	public static Uri buildChannelUri(long channelId) {
		return TvContract.buildChannelUri(channelId);
	}

	public static Uri buildPreviewProgramsUriForChannel(long channelId) {
		return TvContract.buildPreviewProgramsUriForChannel(channelId);
	}

	public static Uri buildPreviewProgramUri(long programId) {
		return TvContract.buildPreviewProgramUri(programId);
	}

	public static void requestChannelBrowsable(Context context, long channelId) {
		// The library does nothing here below API 26; this stub always calls TvContract.
		TvContract.requestChannelBrowsable(context, channelId);
	}
}
