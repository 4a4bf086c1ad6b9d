/*
 * Drives the weather screen through a chain of loads. It observes WeatherCache for the location
 * list, builds the locations tab from it, requests the day list for the selected location, then
 * requests the per-day details and finally installs an adapter whose first page lists locations
 * and whose other pages show one day each. The two request-id fields tell responses apart, and
 * loading ends only when both are null. Cache and request errors end loading and show a popup.
 * onShowView registers the cache observer and onHideView removes it.
 */
package tv.privara.frontstagesdk.weather;

import android.text.TextUtils;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.cache.WeatherCache;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.Entity;
import tv.privara.frontstagesdk.model.WeatherDay;
import tv.privara.frontstagesdk.model.WeatherDayInfo;
import tv.privara.frontstagesdk.model.WeatherLocation;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public final class WeatherScreen extends AbstractTabScreen implements ResponseCache.Observer<List<WeatherLocation>> {

    /**
     * Id of the pending day-list request, or null when none is pending; onRequestFinished compares
     * incoming ids against it.
     */
    private String daysRequestId;
    private String dayInfosRequestId;

    private List<WeatherDay> days;
    private WeatherLocationsTab locationsTab;

    /**
     * Page positions: the locations tab is always at 0, and day page p shows tabs.get(p - 1).
     */
    private final int TAB_LOCATIONS = 0;
    private final int TAB_TODAY = 1;
    private final int TAB_TOMORROW = 2;

    public WeatherScreen(GLListener mListener) {
        super(mListener);
    }

    /**
     * Returns false when the cache has no weather service, in which case no request starts and the
     * caller must end loading itself.
     */
    private boolean changeCurrentLocation(WeatherLocation selectedLocation) {
        Entity weatherService = WeatherCache.getInstance().getWeatherService();
        if (weatherService == null) return false;
        // A new request replaces the stored id, so a response to an earlier day-list request no
        // longer matches.
        daysRequestId = RequestManager.getWeatherDays(weatherService.id, selectedLocation.id,
                getResultReceiver(), this);
        onLoadingStarted();
        return true;
    }

    /**
     * Show error via popup dialog
     */
    private void showError(ExceptionWithErrorCode error) {
        PopupMessagesController.getInstance().showMessage(
                PopupMessage.getBuilder()
                .setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(error.getErrorHeader())
                .setBodyText(error.getErrorText())
                .hideByClick(false)
                .build());
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        setQuickChannelButton(true);
        AnalyticsManager.INSTANCE.screenEvent("WEATHER");
    }

    @Override
    public void onError(ExceptionWithErrorCode error) {
        // Called by the cache observer when loading the location list fails.
        onLoadingError();
        showError(error);
    }

    @Override
    public void onHideView() {
        // Unregistered here so the hidden screen receives no more location updates.
        WeatherCache.getInstance().removeObserver(this);
        super.onHideView();
    }

    @Override
    public void onNext(List<WeatherLocation> locations) {
        // A fresh tab is built on every location update and replaces the previous one.
        locationsTab = new WeatherLocationsTab(new WeatherLocationsTab.LocationChangeListener() {
            @Override
            public void onLocationChanged(WeatherLocation location) {
                changeCurrentLocation(location);
            }
        }, locations, mListener.getKeyboardController());
        // This is the stored choice that the tab constructor restored, or the first location.
        WeatherLocation selectedLocation = locationsTab.getSelectedItem();
        if (!changeCurrentLocation(selectedLocation)) {
            onLoadingCompleted();
        }
    }

    @Override
    public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
        super.onRequestError(request, requestId, error, arg1, arg2);
        // Both ids are cleared, so a late response to either request matches nothing and is
        // ignored.
        dayInfosRequestId = null;
        daysRequestId = null;
        onLoadingError();
        showError(error);
    }

    @Override
    public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
        super.onRequestFinished(request, requestId, result, arg1, arg2);
        try {
            if (TextUtils.equals(requestId, daysRequestId)) {
                daysRequestId = null;
                days = (List<WeatherDay>) result;

                // Second stage: the details are requested only after the day list has arrived,
                // because the adapter pairs the two lists by index.
                dayInfosRequestId = RequestManager.getWeatherDayInfo(
                        WeatherCache.getInstance().getWeatherService().id, -1,
                        getResultReceiver(), this);
                onLoadingStarted();
            } else if (TextUtils.equals(requestId, dayInfosRequestId)) {
                dayInfosRequestId = null;
                List<List<WeatherDayInfo>> dayInfos = (List<List<WeatherDayInfo>>) result;
                Adapter adapter = new Adapter(days, dayInfos);
                // Opens on the today page when a location has been stored, and otherwise on the
                // locations page so one can be chosen.
                setAdapter(adapter, locationsTab.isLocationSelected() ? TAB_TODAY : TAB_LOCATIONS);
                updateTitles();
            }
        } finally {
            // Placed in finally so loading also ends if building the adapter throws; it stays open
            // while the details request started above is pending.
            if ((daysRequestId == null) && (dayInfosRequestId == null)) {
                onLoadingCompleted();
            }
        }
    }

    @Override
    public void onShowView() {
        super.onShowView();
        WeatherCache.getInstance().observeOnGdxThread(this);
        // The loading state starts only when the cache reports that it began an update.
        if (WeatherCache.getInstance().updateIfEmpty()) {
            onLoadingStarted();
        }
    }

    /**
     * Turns the day list and the details into page data and creates pages on demand, with position
     * 0 reserved for the locations tab.
     */
    private class Adapter extends TabAdapter {
        private List<WeatherDayData> tabs;

        Adapter(List<WeatherDay> days, List<List<WeatherDayInfo>> dayInfos) {
            // Pairs days and dayInfos by index and uses only the first details entry of each day.
            // A day that is null on either side is skipped, so later days move down one page.
            // dayInfos must be at least as long as days, and each non-null inner list must be
            // non-empty.
            int daysSize = days.size();
            WeatherDay weatherDay;
            WeatherDayInfo weatherDayInfo;
            tabs = new ArrayList<WeatherDayData>(daysSize);
            for (int i = 0; i < daysSize; i++) {
                weatherDay = days.get(i);
                weatherDayInfo = null;
                if (dayInfos.get(i) != null) {
                    weatherDayInfo = dayInfos.get(i).get(0);
                }
                if ((weatherDay == null) || (weatherDayInfo == null)) {
                    continue;
                }
                tabs.add(new WeatherDayData(weatherDay.getName(),
                        weatherDayInfo.getTemp(),
                        weatherDayInfo.getMinTemp(),
                        weatherDayInfo.getMaxTemp(),
                        weatherDayInfo.getFalls(),
                        weatherDayInfo.getCloud()));
            }
        }

        /**
         * Convert "dd MMMM" to Week Day Name by adding year to the provided String
         */
        private String convertDateStrToWeekDay(String ddMM) {
            // Appends the current year, parses the result as day, month and year, then formats the
            // short weekday in upper case; any parse failure yields an empty title.
            try {
                // add year
                ddMM += " " + TimeHelper.getDateFormatter_yyyy().format(new Date().getTime());
                // parse
                Date realDate = TimeHelper.getDateFormatter_dd_MMMM_yyyy().parse(ddMM);
                // extract current week day (mon / tue etc)
                return TimeHelper.getDateFormatter_EE().format(realDate.getTime()).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public Actor getActor(int position, Actor convertView) {
            // A page is created only when no existing view is passed in for reuse.
            if (convertView == null) {
                convertView = createTab(position);
            }
            return convertView;
        }

        @Override
        public int getItemCount() {
            // One extra page for the locations tab at position 0.
            return tabs.size() + 1;
        }

        private Actor createTab(int position) {
            switch (position) {
                case TAB_LOCATIONS: {
                    return locationsTab;
                }
                case TAB_TODAY:
                case TAB_TOMORROW: {
                    // Positions 1 and 2 differ from later days only in their titles, and position
                    // 1 alone gets isNow true.
                    return new WeatherDayTab(tabs.get(position - 1), position == TAB_TODAY);
                }
                default: {
                    return new WeatherDayTab(tabs.get(position - 1), position == TAB_TODAY);
                }
            }
        }

        private String getTitle(int stringId) {
            return TextHelper.getString(stringId).toUpperCase();
        }

        @Override
        public String getPageTitle(int position) {
            String title = "";
            switch (position) {
                case TAB_LOCATIONS: {
                    // The locations page is titled with the selected location's name, not its
                    // uniqueName, and is empty before the tab exists or when nothing is selected.
                    title = locationsTab != null && locationsTab.getSelectedItem() != null ?
                            locationsTab.getSelectedItem().name : "";
                    break;
                }
                case TAB_TODAY: {
                    title = getTitle(R.string.weather_tab_today);
                    break;
                }
                case TAB_TOMORROW: {
                    title = getTitle(R.string.weather_tab_tomorrow);
                    break;
                }
                default: {
                    // Later days take the weekday derived from their "dd MMMM" name as their
                    // title.
                    title = tabs.get(position - 1) != null ?
                            convertDateStrToWeekDay(tabs.get(position - 1).getName()) : "";
                    break;
                }
            }
            return title;
        }
    }
}
