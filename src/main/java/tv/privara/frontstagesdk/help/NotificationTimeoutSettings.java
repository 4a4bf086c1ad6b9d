/*
 * Lets the user pick how long notifications stay visible from a fixed list of three timeouts,
 * shown as a single-choice checkbox list. onCreate reads the stored timeout, finds its position in
 * TIMEOUTS and builds the list with that row checked and active. A click on a different row stores
 * the new value, tells the GL listener that notification settings changed and closes the screen.
 * Each time the view is shown, a hint popup appears over the list.
 */
package tv.privara.frontstagesdk.help;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.CheckableTextView;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class NotificationTimeoutSettings extends AbstractScreen implements
        VerticalExpandableList.ExpandableItemClickListener {
    private static final String CHECKBOX_ID = "CHECKBOX_ID";
    public static final long MSEC_IN_SEC = 1000;
    public static final long MINUTE = MSEC_IN_SEC * 60;
    /**
     * Choices in milliseconds: 15000, 30000 and 60000. They must stay in ascending order for the
     * binarySearch in onCreate.
     */
    private static final long[] TIMEOUTS = {MINUTE / 4, MINUTE / 2, MINUTE};
    /**
     * Read from an integer resource once, at class initialisation; it is the initial value of
     * mCurrentTimeout.
     */
    public static final long DEFAULT_NOTIFICATION_VISIBILITY_TIMEOUT =
            MiscHelper.getInt(R.integer.default_notification_visibility_timeout);

    public static GLIntent createIntent() {
        return new GLIntent(NotificationTimeoutSettings.class);
    }

    private VerticalExpandableList mTimeoutList;
    /**
     * Selected timeout and its position in TIMEOUTS; both are replaced in onCreate and on each
     * click on a new row.
     */
    private long mCurrentTimeout = DEFAULT_NOTIFICATION_VISIBILITY_TIMEOUT;
    private int mCurrentIndex = 0;

    public NotificationTimeoutSettings(GLListener listener) {
        super(listener);
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        setHubButton(true);
        setQuickChannelButton(true);

        // Set current checkbox
        mCurrentTimeout = SharedPrefs.getNotificationVisibilityTimeout();
        // Maps the stored value to a row, e.g. 30000 gives index 1. This index both decides the
        // checked row and becomes the active row set after the adapter.
        mCurrentIndex = Arrays.binarySearch(TIMEOUTS, mCurrentTimeout);

        mTimeoutList = new VerticalExpandableList(null, mListener.getKeyboardController());
        mTimeoutList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

        // Margin sized by the popup message's minimum height, the same kind of popup shown in
        // onShowView.
        mTimeoutList.setMargin(0, 0, PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT, 0);

        mTimeoutList.setActiveItemTouchable(false);
        mTimeoutList.setExpandableItemClickListener(this);
        addActor(mTimeoutList);
        addKeyable(mTimeoutList);

        mTimeoutList.setAdapter(new ExpandableLoupeListAdapter() {
            @Override
            public Actor getActor(int index, Actor view) {
                // Normal rows use the non-active style; getLoupeActor passes isActive true for the
                // highlighted row.
                return createActor(false, index, view);
            }

            // Builds a row only when no recycled view is given: a LayoutGroup holding one checkbox
            // that is found again by CHECKBOX_ID. Text, colour and boldness are set only at
            // creation, while the checked state is refreshed on every call, so notifyDataChanged
            // can move the check.
            private LayoutGroup createActor(boolean isActive, int index, Actor view) {
                LayoutGroup result = (LayoutGroup) view;
                if (result == null) {
                    CheckableTextView checkbox = new CheckableTextView(CHECKBOX_ID);
                    checkbox.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
                    checkbox.setGravity(Gravity.CENTER);
                    long value = TIMEOUTS[index];
                    String text;
                    // Whole minutes from one minute up, seconds below: 60000 gives 1 with
                    // timeout_min, and 15000 gives 15 with timeout_sec.
                    if (value >= MINUTE) {
                        text = TextHelper.getFmtString(R.string.timeout_min, value / MINUTE);
                    } else {
                        text = TextHelper.getFmtString(R.string.timeout_sec, value / MSEC_IN_SEC);
                    }
                    checkbox.setText(text);
                    checkbox.setCheckOnLeft(false);
                    checkbox.setBold(isActive);
                    checkbox.setColor(MiscHelper
                            .colorFrom(isActive ? R.color.active_color
                                    : R.color.non_active_color));

                    result = new LayoutGroup(null);
                    result.setLayoutWithGravity(true);
                    result.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
                    // Keeps each row at least the touch minimum height even when the checkbox text
                    // is shorter.
                    result.setMinimumSize(0, MiscHelper.getTouchMinSize());

                    result.addActor(checkbox);
                }

                CheckableTextView checkbox = (CheckableTextView) result.findActor(CHECKBOX_ID);
                checkbox.setChecked(index == mCurrentIndex);

                return result;
            }

            @Override
            public int getItemCount() {
                return TIMEOUTS.length;
            }

            @Override
            public Actor getLoupeActor(int index, Actor view) {
                return createActor(true, index, view);
            }

            @Override
            public boolean isExpandable(int index) {
                return false;
            }

            @Override
            public Actor getExpandedActor(int index, Actor view) {
                return null;
            }
        });

        mTimeoutList.setActiveIndex(mCurrentIndex);
    }

    @Override
    public void onShowView() {
        super.onShowView();
        // To show a message
        PopupMessage popup = PopupMessage.getBuilder().setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(TextHelper.getString(R.string.timeout_hint_title))
                .setBodyText(TextHelper.getString(R.string.timeout_hint_message))
                .hideByClick(false).setHasBackground(true).build();
        PopupMessagesController.show(popup);
    }

    @Override
    public boolean onExpandableItemClickListener(AbsList container,
                                                 ExpandableLoupeListAdapter adapter, boolean firstClick, int index, Actor view,
                                                 Actor loopView) {
        // Only a first click acts, and clicking the row that is already checked does nothing.
        // Otherwise the new row is checked, the value is saved, the listener is told to apply the
        // settings and the screen closes; the method always returns false.
        if (firstClick) {
            if (mCurrentIndex != index) {
                mCurrentIndex = index;
                mCurrentTimeout = TIMEOUTS[index];
                adapter.notifyDataChanged();
                SharedPrefs.setNotificationVisibilityTimeoutKey(mCurrentTimeout);
                getGlListener().updateNotificationsSettings();
                close();
            }
        }

        return false;
    }
}
