/*
 * Shows one tab per Currency entry delivered by CurrencyCache. On show it subscribes for results
 * on the GDX thread and asks the cache to load if it is empty, entering the loading state only
 * when a load starts. onNext builds an adapter with the list reversed and selects the last tab.
 * onError ends loading and shows a screen popup with the error's header and text. On hide the
 * screen unsubscribes before the base class hides the view.
 */
package tv.privara.frontstagesdk.currency;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.CurrencyCache;
import tv.privara.frontstagesdk.cache.ResponseCache;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.Currency;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public final class CurrencyScreen extends AbstractTabScreen implements ResponseCache.Observer<List<Currency>> {


    public CurrencyScreen(GLListener listener) {
        super(listener);
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        setQuickChannelButton(true);
        AnalyticsManager.INSTANCE.screenEvent("CURRENCY");
    }

    @Override
    public void onError(ExceptionWithErrorCode exception) {
        onLoadingError();
        PopupMessagesController.getInstance().showMessage(PopupMessage.getBuilder()
                .setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(exception.getErrorHeader())
                .setBodyText(exception.getErrorText())
                .hideByClick(false)
                .build());
    }

    @Override
    public void onHideView() {
        // Unsubscribing first means the cache delivers no further results or errors to a hidden
        // screen.
        CurrencyCache.getInstance().removeObserver(this);
        super.onHideView();
    }

    @Override
    public void onNext(List<Currency> currencies) {
        onLoadingCompleted();
        Adapter adapter = new Adapter(currencies);
        // Because the adapter reverses the list, its last position holds the first cache entry,
        // and that tab is selected; with 3 currencies position 2 is selected, while an empty list
        // passes -1.
        setAdapter(adapter, adapter.getItemCount() - 1);
    }

    @Override
    public void onShowView() {
        super.onShowView();
        CurrencyCache.getInstance().observeOnGdxThread(this);
        // The loading state is entered only when updateIfEmpty reports that it started a request;
        // cached data arrives through the observer instead.
        if (CurrencyCache.getInstance().updateIfEmpty()) {
            onLoadingStarted();
        }
    }

    private static final class Adapter extends AbstractTabScreen.TabAdapter {

        private List<Currency> tabs;

        /**
         * Copies the list in reverse order, so [a, b, c] becomes [c, b, a].
         */
        Adapter(List<Currency> currencies) {
            int size = currencies.size();
            tabs = new ArrayList<>(size);
            for (int i = size - 1; i >= 0; i--) {
                tabs.add(currencies.get(i));
            }
        }

        @Override
        public Actor getActor(int position, Actor convertView) {
            // A non-null convertView is returned as is; a new CurrencyTab is built only when none
            // is supplied.
            return convertView == null ? createTab(position) : convertView;
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        @Override
        public String getPageTitle(int position) {
            // The last position, which holds the first cache entry, is titled today and the one
            // before it yesterday. Every other tab gets a weekday derived from its name.
            if (position == tabs.size() - 1) {
                return getTitle(R.string.currency_tab_today);
            } else if (position == tabs.size() - 2) {
                return getTitle(R.string.currency_tab_yesterday);
            } else {
                return tabs.get(position) != null ? convertDateStrToWeekDay(tabs.get(position).getName()) : "";
            }
        }

        private Actor createTab(int position) {
            return new CurrencyTab(tabs.get(position));
        }

        private String getTitle(int resId) {
            return TextHelper.getString(resId).toUpperCase();
        }

        /**
         * Appends the current year to the name and parses the result with a day-month-year
         * pattern, then formats it as an upper-cased short weekday. For example, "05 March"
         * becomes "05 March" plus the current year before parsing. Any failure prints the trace
         * and yields an empty title.
         */
        private String convertDateStrToWeekDay(String weekDay) {
            try {
                weekDay += " " + TimeHelper.getDateFormatter_yyyy().format(
                        new Date().getTime());
                Date date = TimeHelper.getDateFormatter_dd_MMMM_yyyy().parse(weekDay);
                return TimeHelper.getDateFormatter_EE().format(date.getTime()).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
