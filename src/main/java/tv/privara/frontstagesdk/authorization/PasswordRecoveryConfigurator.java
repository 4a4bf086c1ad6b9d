package tv.privara.frontstagesdk.authorization;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Asks the server for a new password for the household billed to the entered phone; the app id is
 * taken from the string resources, as in registration.
 */
public class PasswordRecoveryConfigurator extends PhoneScreen.ScreenConfigurator {
	
	@Override
	public void onSubmit(String phone, RequestResultReceiver receiver) {
		RequestManager.changePassword(phone, TextHelper.getString(R.string.mw_reg_appid), receiver, this);
	}
	
	@Override
	public String getStartHint() {
		return TextHelper.getString(R.string.password_recovery_enter_phone);
	}

	@Override
	public String getStartHintBody() {
		return TextHelper.getString(R.string.password_recovery_enter_phone_hint);
	}

	@Override
	public String getSuccessHint() {
		return TextHelper.getString(R.string.password_recovery_success_hint_title);
	}

	@Override
	public String getSuccessHintBody() {
		return TextHelper.getString(R.string.password_recovery_success_hint_text);
	}
}
