/*
 * Shows a popup tab that asks the user to confirm logout, with a logout icon above the message.
 * Confirming writes a trace log entry, then logs out of the social network manager and then of the
 * auth manager, in that order. Tapping the image does nothing. The image height comes from a
 * dimension resource, converted to pixels.
 */
package tv.privara.frontstagesdk.account;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.tabs.PopupTab;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;

public class LogoutTab extends PopupTab {

	public LogoutTab(final GLListener glListener) {
		super(new PopupTab.Configurator() {
			@Override
			public String getBody() {
				return TextHelper.getUpperCaseString(R.string.help_logout_confirm_ok);
			}

			@Override
			public String getHeader() {
				return TextHelper.getUpperCaseString(R.string.help_logout_confirm);
			}

			@Override
			public void onMessageClick() {
				Log.trace(Logger.GL);
                // The social network session is ended before the application's auth logout runs.
                glListener.getSocialNetworkManager().logout();
				TheApplication.getAuthManager().logout();
			}
		});
		setImageConfigurator(new PopupTab.ImageConfigurator() {
			@Override
			public void onImageClick() {
			}

			@Override
			public int getImageResourceId() {
				return R.drawable.logout_icon;
			}

			@Override
			public int getImageHeight() {
				return MiscHelper.getPixelDimen(R.dimen.help_tab_manual_logout_image_height);
			}
		});
	}
}
