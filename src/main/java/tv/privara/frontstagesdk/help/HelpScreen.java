/*
 * Builds a tabbed help screen whose set of tabs depends on application policies, the screen
 * configurator and the device type. The nested Adapter fixes an ordered list of tab IDs once, when
 * it is constructed. Positions in that list drive both actor creation and page titles, so a tab's
 * position differs from its ID whenever earlier tabs are left out. onCreate builds the adapter,
 * turns the configurator's start tab ID into a position and only then installs the adapter. When
 * the language tab reports a change, the adapter is rebuilt and the screen starts on the language
 * tab.
 */
package tv.privara.frontstagesdk.help;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.help.tabs.ContactsTab;
import tv.privara.frontstagesdk.help.tabs.FollowMeTab;
import tv.privara.frontstagesdk.help.tabs.InfoTab;
import tv.privara.frontstagesdk.help.tabs.LanguageTab;
import tv.privara.frontstagesdk.help.tabs.ManualTab;
import tv.privara.frontstagesdk.help.tabs.NotificationTab;
import tv.privara.frontstagesdk.help.tabs.SimpleInfoTab;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Help screen contains help tabs:
 * <ul>
 * <li>Tutorial
 * <li>Info
 * <li>Language
 * <li>Notifications
 * <li>Follow me
 * <li>Contacts
 * </ul>
 */
public class HelpScreen extends AbstractTabScreen implements
        LanguageTab.Callback {

    /**
     * Source-only marker for int parameters that take one of the TAB_ constants below; it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab {
    }

    /**
     * Tab IDs, not positions: the adapter maps them to positions with indexOf, because absent tabs
     * shift later ones forward.
     */
    public static final int TAB_TUTORIAL = 0;
    public static final int TAB_INFO = 1;
    public static final int TAB_LANGUAGE = 2;
    public static final int TAB_NOTIFICATIONS = 3;
    public static final int TAB_CONTACTS = 4;
    public static final int TAB_FOLLOWME = 5;

    /**
     * Uses the factory's help configurator and leaves its start tab unchanged.
     */
    public static GLIntent createIntent() {
        GLIntent intent = new GLIntent(HelpScreen.class);
        intent.setScreenConfigurator(GLListener.getScreenConfiguratorFactory()
                .getHelpConfigurator());
        return intent;
    }

    /**
     * Same as createIntent() but also records the tab ID to open first; setStartTab returns the
     * configurator, so the call chains into setScreenConfigurator.
     */
    public static GLIntent createIntent(@Tab int showTab) {
        GLIntent intent = new GLIntent(HelpScreen.class);
        intent.setScreenConfigurator(GLListener.getScreenConfiguratorFactory()
                .getHelpConfigurator().setStartTab(showTab));
        return intent;
    }

    private class Adapter extends TabAdapter {
        /**
         * Tab IDs in display order; filled only in the constructor, so the list is fixed for the
         * adapter's lifetime.
         */
        private List<Integer> mTabs = new ArrayList<Integer>();

        /**
         * Adds tabs in this order, each only when its condition holds; Info is the only
         * unconditional tab, and Follow me needs both a non-STB/TV device and its policy. Example:
         * with tutorial and multi-language off and notifications on, the list is [INFO,
         * NOTIFICATIONS], so TAB_NOTIFICATIONS (3) sits at position 1.
         */
        Adapter(HelpScreenConfigurator configurator) {
            if (TheApplication.getPolicies().isShowTutorial()) {
                add(TAB_TUTORIAL);
            }

            add(TAB_INFO);
            if (TheApplication.getPolicies().isMultiLangAllowed()) {
                add(TAB_LANGUAGE);
            }
            if (configurator.isShowNotifications()) {
                add(TAB_NOTIFICATIONS);
            }
            if (!DeviceTypeChecker.INSTANCE.isStbOrTv()
                    && TheApplication.getPolicies().isFollowMeAllowed()) {
                add(TAB_FOLLOWME);
            }
            if (TheApplication.getPolicies().isShowContacts()) {
                add(TAB_CONTACTS);
            }
        }

        private void add(@Tab int tab) {
            mTabs.add(tab);
        }

        /**
         * Reuses a recycled actor when one is passed in and builds a new tab otherwise.
         */
        @Override
        public Actor getActor(int index, Actor view) {
            if (view == null) {
                view = createTab(index);
            }

            return view;
        }

        /**
         * Looks up the tab ID at this position and builds its actor. The info tab picks the simple
         * or full variant from policy at creation time, and an ID the switch does not handle falls
         * back to the manual tab.
         */
        private Actor createTab(int index) {
            Integer child = mTabs.get(index);
            switch (child) {
                case TAB_TUTORIAL:
                    return new ManualTab(mListener);
                case TAB_INFO:
                    return TheApplication.getPolicies().isShowSimpleInfo() ? new SimpleInfoTab(
                            mListener) : new InfoTab(mListener);
                case TAB_LANGUAGE:
                    return new LanguageTab(HelpScreen.this,
                            mListener.getKeyboardController());
                case TAB_NOTIFICATIONS:
                    return new NotificationTab(mListener);
                case TAB_CONTACTS:
                    return new ContactsTab();
                case TAB_FOLLOWME:
                    return new FollowMeTab(mListener);
            }

            return new ManualTab(mListener);
        }

        @Override
        public Integer getItem(int index) {
            return mTabs.get(index);
        }

        @Override
        public int getItemCount() {
            return mTabs.size();
        }

        /**
         * Titles are read from string resources at call time and upper-cased; an ID not in the
         * switch gives an empty title.
         */
        @Override
        public String getPageTitle(int position) {
            Integer child = mTabs.get(position);
            switch (child) {
                case TAB_TUTORIAL:
                    return getTitle(R.string.help_method_manual);
                case TAB_INFO:
                    return getTitle(R.string.help_method_info);
                case TAB_LANGUAGE:
                    return getTitle(R.string.language_item);
                case TAB_NOTIFICATIONS:
                    return getTitle(R.string.notifications_settings);
                case TAB_CONTACTS:
                    return getTitle(R.string.help_method_contacts);
                case TAB_FOLLOWME:
                    return getTitle(R.string.followme_title);
            }

            return "";
        }

        private String getTitle(int resId) {
            return TextHelper.getString(resId).toUpperCase();
        }

        /**
         * Position of a tab ID, or -1 when that tab was not added.
         */
        public int indexOf(@Tab int tab) {
            return mTabs.indexOf(tab);
        }
    }

    /**
     * Position (not ID) handed to the base class as the first tab to show; set in onCreate and
     * onLanguageChange.
     */
    private int mStartTabIndex;
    private Adapter mAdapter;

    public HelpScreen(GLListener listener) {
        super(listener);
    }

    @Override
    protected HelpScreenConfigurator getScreenConfiguration() {
        return (HelpScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    protected int getStartTabIndex() {
        return mStartTabIndex;
    }

    @Override
    public boolean onBackPressed() {
        // An active follow-me tab gets the back key first; the base class handles it only when
        // that is not the active tab or the tab declines it.
        return getActivePage() instanceof FollowMeTab && ((FollowMeTab) getActivePage()).onBackPressed() || super.onBackPressed();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        setHubButton(true);
        setQuickChannelButton(true);

        AnalyticsManager.INSTANCE.screenEvent("HELP");

        // The adapter must exist before the start tab ID can be turned into a position, and
        // mStartTabIndex is assigned before setAdapter so it is already current when the adapter
        // is installed.
        mAdapter = new Adapter(getScreenConfiguration());
        mStartTabIndex = mAdapter.indexOf(getScreenConfiguration().getStartTab());
        setAdapter(mAdapter);
    }

    @Override
    public void onLanguageChange() {
        // Installs a fresh adapter built by the same tab rules and makes the language tab's
        // position the start position, so the screen stays on the tab where the change was made.
        mAdapter = new Adapter(getScreenConfiguration());
        mStartTabIndex = mAdapter.indexOf(TAB_LANGUAGE);
        setAdapter(mAdapter);
    }
}
