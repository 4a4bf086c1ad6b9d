/*
 * Shows two settings entries, notification timeout and notification type, and opens the matching
 * settings screen when one is chosen. The timeout title reflects the value read from SharedPrefs
 * in updateTimeout. onTabShown calls updateTimeout before the base class shows the list, so the
 * label is current each time the tab appears.
 */
package tv.privara.frontstagesdk.help.tabs;

import java.util.Arrays;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.help.NotificationTimeoutSettings;
import tv.privara.frontstagesdk.help.NotificationTypeSettings;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.SingleChoiceList;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;

public class NotificationTab extends AbstractSelectTab<Integer> {

    /**
     * Item values in the list; getTitle and onChoiceSelectedInternal treat any value other than
     * NOTIFICATION_TIMEOUT as the type entry.
     */
    private static final int NOTIFICATION_TIMEOUT = 0;
    private static final int NOTIFICATION_TYPE = 1;

    /**
     * In milliseconds; holds the default until updateTimeout reads the saved value.
     */
    private long mTimeout = NotificationTimeoutSettings.DEFAULT_NOTIFICATION_VISIBILITY_TIMEOUT;

    private GLListener mGLListener;

    public NotificationTab(GLListener glListener) {
        super(glListener.getKeyboardController());
        setMargin(0, 0, PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT, 0);
        setShowCheck(false);
        mGLListener = glListener;
    }

    @Override
    public String getTitle(Integer item, int index) {
        String title;
        if (item == NOTIFICATION_TIMEOUT) {
            // timeout is in milliseconds, shown in minutes from one minute on
            boolean isMin = mTimeout >= 60000L;
            // Integer division truncates: 90000 gives 1 minute, 45000 gives 45 seconds, and
            // anything under 1000 gives 0 seconds.
            long timeout = mTimeout / (isMin ? 60000L : 1000L);
            String units = TextHelper.getString(isMin ? R.string.timeout_min_text : R.string.timeout_sec_text);
            title = TextHelper.getFmtString(R.string.timeout_settings_title, timeout, units);
        } else {
            title = TextHelper.getString(R.string.notification_types_settings_title);
        }
        return title;
    }

    @Override
    protected boolean onChoiceSelectedInternal(SingleChoiceList singleChoiceList, int position, Integer item) {
        if (item == NOTIFICATION_TIMEOUT) {
            mGLListener.startScreen(NotificationTimeoutSettings.createIntent());
        } else {
            mGLListener.startScreen(NotificationTypeSettings.createIntent());
        }
        return false;
    }

    @Override
    public void onTabShown() {
        updateTimeout();
        super.onTabShown();
    }

    public void updateTimeout() {
        mTimeout = SharedPrefs.getNotificationVisibilityTimeout();
        // Setting the items again rebuilds the list, so getTitle runs again with the new timeout.
        setItems(Arrays.asList(NOTIFICATION_TIMEOUT, NOTIFICATION_TYPE), null, false);
    }
}
