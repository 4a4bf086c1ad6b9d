/*
 * Configures PhoneScreen for user registration. The submitted number is sent through
 * RequestManager.registerUser together with a user id type and an app id from string resources and
 * the fee type set earlier. The outcome is relayed to the screen's receiver, and a successful
 * result is first reported to analytics. Hint texts come from registration string resources.
 */
package tv.privara.frontstagesdk.authorization;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;

public class RegistrationConfigurator extends PhoneScreen.ScreenConfigurator {
	
	/**
	 * Null until setFeeType is called, and passed to registerUser as it stands.
	 */
	private ServiceModel.FeeType mFeeType;
	
	@Override
	public void onSubmit(String phone, final RequestResultReceiver receiver) {
		RequestManager.registerUser(
				phone,
				TextHelper.getString(R.string.mw_reg_userid_type),
				TextHelper.getString(R.string.mw_reg_appid),
				mFeeType, 
				new RequestResultReceiver() {
					@Override
					public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
						receiver.onRequestError(request, requestId, error, arg1, arg2);
					}
					
					@Override
					public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
						AnalyticsManager.INSTANCE.newUserRegistered();
						receiver.onRequestFinished(request, requestId, result, arg1, arg2);
					}
				}, this);
	}
	
	@Override
	public String getStartHint() {
		return TextHelper.getString(R.string.registration_enter_phone);
	}

	@Override
	public String getStartHintBody() {
		return TextHelper.getString(R.string.registration_enter_phone_hint);
	}

	@Override
	public String getSuccessHint() {
		return TextHelper.getString(R.string.registration_success_hint_title);
	}

	@Override
	public String getSuccessHintBody() {
		return TextHelper.getString(R.string.registration_success_hint_text);
	}
	
	/**
	 * Returns this so it can be chained, e.g. new RegistrationConfigurator().setFeeType(type).
	 */
	public RegistrationConfigurator setFeeType(ServiceModel.FeeType feeType) {
		this.mFeeType = feeType;
		return this;
	}
}
