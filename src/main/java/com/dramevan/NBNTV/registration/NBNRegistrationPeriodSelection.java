/*
 * Lets a subscriber choose a daily or monthly registration period. On creation it starts the
 * loading state and sends a channel service list request to the middleware open API URL. On
 * success it puts the two returned services in day-then-month order before passing them to the
 * base screen. Each focus change shows a popup with the focused period's price, and clicking that
 * popup opens the registration screen for the matching fee type. Request errors show a full-screen
 * popup, and hiding the view dismisses both popup tags.
 */
package com.dramevan.NBNTV.registration;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.model.ChannelService;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.requests.GetChannelServiceListRequest;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.requests.service.RequestService;
import tv.privara.frontstagesdk.subscription.ChannelServicesScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.UrlBuilder;
import tv.privara.frontstagesdk.widget.ListHeader;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public final class NBNRegistrationPeriodSelection extends ChannelServicesScreen {

  /**
   * Path appended to the server URL; buildUrl adds the request's name after this prefix.
   */
  private static final String NBN_OPEN_API = "Subscriber/openAPI/jsonRequest?action=";
  /**
   * Indexes into services and list focus positions; they stay valid because onRequestFinished puts
   * the day service first and the month service second.
   */
  private static final int DAY_SERVICE_INDEX = 0;
  private static final int MONTH_SERVICE_INDEX = 1;

  /**
   * Tagged popups can be dismissed as a group in onHideView.
   */
  private static final String ERR_MSG_TAG = PopupMessage.makeTag(NBNRegistrationPeriodSelection.class, "ERR_MSG_TAG");
  private static final String REG_PD_MSG = PopupMessage.makeTag(NBNRegistrationPeriodSelection.class, "REG_PD_MSG");

  public NBNRegistrationPeriodSelection(GLListener glListener) {
    super(glListener);
  }

  private static String createNBNOpenApiUrl() {
    // The configured server URL is checked against a string resource, and a slash is added so
    // NBN_OPEN_API joins as a path.
    final String mwServerUrl = MiscHelper.verifyUrl(TheApplication.getConfigManager().getServerUrl(), TextHelper.getString(R.string.mw_server_url)) + '/';
    return mwServerUrl + NBN_OPEN_API;
  }

  private String makeHintHeaderText(int focusedIndex) {
    // Any index other than the day index takes the month branch, so index 1 shows the per-month
    // price of services.get(1).
    if (focusedIndex == DAY_SERVICE_INDEX) {
      final String servicePrice = TextHelper.getServiceSubscriptionPrice(services.get(DAY_SERVICE_INDEX).getService(), ServiceModel.FeeType.SubscriptionPerDay);
      return String.format(TextHelper.getString(R.string.registration_period_day_hint_header), servicePrice);
    }
    final String servicePrice = TextHelper.getServiceSubscriptionPrice(services.get(MONTH_SERVICE_INDEX).getService(), ServiceModel.FeeType.SubscriptionPerMonth);
    return String.format(TextHelper.getString(R.string.registration_period_month_hint_header), servicePrice);
  }

  private static void nbnOpenApiGetChannelServiceList(RequestResultReceiver requestResultReceiver, Object tag) {
    // Only the URL is overridden, so the standard channel service list request goes to the open
    // API endpoint.
    GetChannelServiceListRequest req = new GetChannelServiceListRequest() {
      @Override protected void buildUrl(UrlBuilder urlBuilder) throws UnsupportedEncodingException {
        urlBuilder.setUrl(createNBNOpenApiUrl()).add(getName());
      }
    };
    // The receiver gets the result through onRequestFinished or onRequestError; onCreate passes
    // this screen as both receiver and tag.
    RequestService.getInstance().addRequest(req, requestResultReceiver, tag);
  }

  private void showRegistrationHint(final int focusedIndex) {
    PopupMessage.Builder msgBuilder = PopupMessage.getBuilder()
      .setHeaderText(makeHintHeaderText(focusedIndex))
      .setBodyText(TextHelper.getString(R.string.registration_period_hint_body))
      .setTag(REG_PD_MSG)
      .setClickListener(new PopupMessage.MessageClickListener() {
        @Override public boolean onMessageClick(boolean hasFocus, PopupMessage message) {
          // Acts only when the hint has focus. It closes this screen, then starts registration
          // with the per-month fee for the month index and the per-day fee for any other index.
          if (hasFocus) {
            close();
            ServiceModel.FeeType feeType = (focusedIndex == MONTH_SERVICE_INDEX)
							? ServiceModel.FeeType.SubscriptionPerMonth
							: ServiceModel.FeeType.SubscriptionPerDay;
            startScreen(GLListener.getScreenFactory().createRegistrationScreenIntent(feeType));
          }
          return false;
        }
      });
    PopupMessagesController.show(msgBuilder.build());
  }

  @Override
  public void onActorChanged(int oldIndex, int newIndex, Actor actorFocusLost, Actor actorFocusGained) {
    super.onActorChanged(oldIndex, newIndex, actorFocusLost, actorFocusGained);
    // Every focus change replaces the hint with one for the newly focused entry.
    showRegistrationHint(newIndex);
  }

  @Override
  public void onCreate(GLIntent intent) {
    super.onCreate(intent);
    // The loading state ends in onLoadingCompleted or onLoadingError, depending on which callback
    // fires.
    onLoadingStarted();
    nbnOpenApiGetChannelServiceList(this, this);
    // The adapter ignores the titles it is given and always sets the fixed day and month labels.
    setTitlesAdapter(new ListHeader.TitlesAdapter() {
      @Override public void setTitles(List<String> titles) {
        super.setTitles(Arrays.asList(TextHelper.getString(R.string.registration_period_day), TextHelper.getString(R.string.registration_period_month)));
      }
    });
  }

  @Override
  public void onHideView() {
    super.onHideView();
    // Removes the hint and error popups so they do not stay over the next screen.
    PopupMessagesController.hideAllTags(REG_PD_MSG, ERR_MSG_TAG);
  }

  @Override
  public void onRequestError(BaseRequest<?> request, String action, ExceptionWithErrorCode e, long dt, int reqID) {
    super.onRequestError(request, action, e, dt, reqID);
    onLoadingError();

    // The error popup appears only while this screen is still current; a failure after navigating
    // away shows nothing.
    if (mListener.isCurrentScreen(this)) {
      PopupMessage.Builder builder = PopupMessage.getBuilder();
      builder.setHeaderText(e.getErrorHeader());
      builder.setBodyText(e.getErrorText());
      builder.setTag(ERR_MSG_TAG);
      builder.setTimeoutMs(PopupMessage.DEFAULT_TIMEOUT_MS);
      builder.setFullScreen(true);
      builder.hideByClick(true, true);
      // For network-unavailable errors, clicking the focused popup opens the Wi-Fi settings.
      if (e.isNetworkUnavailableError()) {
        builder.setClickListener(new PopupMessage.MessageClickListener() {
          @Override public boolean onMessageClick(boolean hasFocus, PopupMessage message) {
            if (hasFocus) {
              getGlListener().startAndroidWifiSettings();
            }
            return true;
          }
        });
      }
      PopupMessagesController.show(builder.build());
    }
  }

  @SuppressWarnings("unchecked")
  @Override public void onRequestFinished(BaseRequest<?> request, String action, Object response, long dt, int reqID) {
    super.onRequestFinished(request, action, response, dt, reqID);
    onLoadingCompleted();

    // Only a two-item list is handled; a list of any other size leaves the screen unchanged.
    List<ChannelService> serviceList = (List<ChannelService>) response;
    if (serviceList.size() == 2) {
      // Example: if the first item has a per-day price of 5 and the second a per-month price of
      // 100, the order is kept. If the first has only a monthly price and the second only a daily
      // one, the two are swapped.
      ChannelService serviceDaily = serviceList.get(0);
      ChannelService serviceMonth = serviceList.get(1);
      // order the two services as day, month; skip the update if neither order fits
      if ((serviceDaily.getService().subscriptionPricePerDay > 0) && (serviceMonth.getService().subscriptionPricePerMonth > 0)) {
        serviceList = Arrays.asList(serviceDaily, serviceMonth);
      }
      else if ((serviceMonth.getService().subscriptionPricePerDay > 0) && (serviceDaily.getService().subscriptionPricePerMonth > 0)) {
        serviceList = Arrays.asList(serviceMonth, serviceDaily);
      }
      else {
        return;
      }
      update(serviceList, -1, null);
    }
  }

}
