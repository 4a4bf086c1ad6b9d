// Stand-in for androidx.tvprovider:tvprovider (not served on Maven Central): a channel row of the
// Android TV provider, written through android.media.tv.TvContract.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;

public final class Channel {
	private final ContentValues values;

	private Channel(ContentValues values) {
		this.values = values;
	}

	public ContentValues toContentValues() {
		return new ContentValues(values);
	}

	public static final class Builder {
		private final ContentValues values = new ContentValues();

		public Builder setDisplayName(String displayName) {
			values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
			return this;
		}

		public Builder setType(String type) {
			values.put(TvContract.Channels.COLUMN_TYPE, type);
			return this;
		}

		public Builder setInputId(String inputId) {
			values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
			return this;
		}

		public Builder setAppLinkIntent(Intent intent) {
			values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, intent.toUri(Intent.URI_INTENT_SCHEME));
			return this;
		}

		public Builder setInternalProviderId(String id) {
			values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, id);
			return this;
		}

		public Channel build() {
			return new Channel(new ContentValues(values));
		}
	}
}
