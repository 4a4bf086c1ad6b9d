/*
 * Lets the user switch individual notification types on and off, each listed type owning one bit
 * of an allowed-notifications mask kept in shared preferences. onCreate loads the mask, fills
 * mTypes with the types to list and builds a checkbox list whose rows are checked when their bit
 * is set. A first click on a row flips that row's bit, refreshes the list, stores the mask and
 * notifies the GL listener. Unlike the timeout screen, it stays open so several types can be
 * changed in one visit. Each time the view is shown, a hint popup appears.
 */
package tv.privara.frontstagesdk.help;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.SharedPrefs;
import tv.privara.frontstagesdk.TheApplication;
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

public class NotificationTypeSettings extends AbstractScreen implements
        VerticalExpandableList.ExpandableItemClickListener {
    private static final String CHECKBOX_ID = "CHECKBOX_ID";

    /**
     * Read once, when the class is initialised, so a later policy change does not alter which rows
     * setTypes lists.
     */
    private static final boolean REMINDS_ALLOWED = TheApplication.getPolicies().isRemindsAllowed();

    public static GLIntent createIntent() {
        return new GLIntent(NotificationTypeSettings.class);
    }

    private VerticalExpandableList mTypesList;
    private ArrayList<NotificationType> mTypes = new ArrayList<NotificationType>();
    /**
     * Bit set of allowed types; starts at the resource default and is replaced by the stored mask
     * in onCreate.
     */
    private int mTypeMask = DEFAULT_ALLOWED_NOTIFICATIONS_MASK;

    /**
     * News and popup both use bit 1, so that one bit governs both; the popup type is not listed as
     * a row on this screen.
     */
    public static final NotificationType NOTIFICATION_NEWS_TYPE =
            new NotificationType(R.string.notification_news_type, 1);
    public static final NotificationType NOTIFICATION_POPUP_TYPE =
            new NotificationType(R.string.notification_popup_type, 1);
    public static final NotificationType NOTIFICATION_PROGRAM_REMINDER_TYPE =
            new NotificationType(R.string.notification_reminder_type, 2);
    public static final NotificationType NOTIFICATION_USER_CHANGED_TYPE =
            new NotificationType(R.string.notification_household_type, 4);
    public static final NotificationType NOTIFICATION_PACK_SUBSCRIBED_TYPE =
            new NotificationType(R.string.notification_channels_packages_type, 8);

    /**
     * Loaded from an integer resource at class initialisation. It is declared after mTypeMask,
     * which uses it; that works because mTypeMask is set per instance, after the class is
     * initialised.
     */
    public static final int DEFAULT_ALLOWED_NOTIFICATIONS_MASK =
            MiscHelper.getInt(R.integer.default_allowed_notifications_mask);

    /**
     * Pairs a title string resource with the mask bit it controls; the title is looked up again on
     * each getTitle call.
     */
    public static class NotificationType {
        public int mask;
        private int mTitleResId;

        public NotificationType(int titleResId, int mask) {
            mTitleResId = titleResId;
            this.mask = mask;
        }

        public String getTitle() {
            return TextHelper.getString(mTitleResId);
        }
    }

    public NotificationTypeSettings(GLListener listener) {
        super(listener);
    }

    /**
     * Clears the list first so a second call does not duplicate rows. The order here is the index
     * order used by the adapter and the click handler; the reminder row is added only when
     * reminders are allowed.
     */
    private void setTypes() {
        mTypes.clear();
        mTypes.add(NOTIFICATION_NEWS_TYPE);
        if (REMINDS_ALLOWED) {
            mTypes.add(NOTIFICATION_PROGRAM_REMINDER_TYPE);
        }
        mTypes.add(NOTIFICATION_USER_CHANGED_TYPE);
        mTypes.add(NOTIFICATION_PACK_SUBSCRIBED_TYPE);
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        setHubButton(true);
        setQuickChannelButton(true);

        // Set current checkbox
        mTypeMask = SharedPrefs.getAllowedNotificationsMask();
        setTypes();

        mTypesList = new VerticalExpandableList(null, mListener.getKeyboardController());

        // A throwaway checkbox measured with no constraints gives one row's natural height; the
        // list is made that much taller than the screen.
        CheckableTextView tmp = new CheckableTextView(null);
        tmp.measure(Actor.MeasureSpec.makeMeasureSpec(0, Actor.MeasureSpec.UNSPECIFIED), Actor.MeasureSpec.makeMeasureSpec(0, Actor.MeasureSpec.UNSPECIFIED));
        mTypesList.setDesiredSize(Actor.MATCH_PARENT, getHeight() + tmp.getMeasuredHeight());

        mTypesList.setMargin(0, 0, PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT, 0);

        mTypesList.setActiveItemTouchable(false);
        mTypesList.setExpandableItemClickListener(this);
        addActor(mTypesList);
        addKeyable(mTypesList);

        mTypesList.setAdapter(new ExpandableLoupeListAdapter() {
            @Override
            public Actor getActor(int index, Actor view) {
                return createActor(false, index, view);
            }

            // Builds a row once per recycled view: title, colour and boldness are fixed then,
            // while the checked state is recomputed from mTypeMask on every call.
            private LayoutGroup createActor(boolean isActive, int index, Actor view) {
                LayoutGroup result = (LayoutGroup) view;
                if (result == null) {
                    CheckableTextView checkbox = new CheckableTextView(CHECKBOX_ID);
                    checkbox.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
                    checkbox.setGravity(Gravity.CENTER);
                    checkbox.setText(mTypes.get(index).getTitle());
                    checkbox.setCheckOnLeft(false);
                    checkbox.setColor(MiscHelper
                            .colorFrom(isActive ? R.color.active_color
                                    : R.color.non_active_color));
                    checkbox.setBold(isActive);

                    result = new LayoutGroup(null);
                    result.setLayoutWithGravity(true);
                    result.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
                    result.setMinimumSize(0, MiscHelper.getTouchMinSize());

                    result.addActor(checkbox);
                }

                CheckableTextView checkbox = (CheckableTextView) result.findActor(CHECKBOX_ID);

                // Checked when any of the type's bits is set in the mask. For example, mask 5
                // (binary 101) checks news (1) and user-changed (4) but not reminders (2).
                checkbox.setChecked((mTypes.get(index).mask & mTypeMask) != 0);

                return result;
            }

            @Override
            public int getItemCount() {
                return mTypes.size();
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
    }

    @Override
    public boolean onExpandableItemClickListener(AbsList container,
                                                 ExpandableLoupeListAdapter adapter, boolean firstClick, int index, Actor view,
                                                 Actor loopView) {
        if (firstClick) {
            int mask = mTypes.get(index).mask;
            // Toggles the type's bits: if any of them is set they are cleared, otherwise they are
            // set. With mTypeMask 5, clicking user-changed (4) gives 1, while clicking reminders
            // (2) gives 7.
            mTypeMask =
                    ((mTypeMask & mask) > 0 ? ~mask & mTypeMask
                            : mTypeMask | mask);
            // The list is redrawn with the new checks, the mask is saved and the listener is asked
            // to update notification settings. The screen stays open, and the method returns
            // false.
            adapter.notifyDataChanged();
            SharedPrefs.setAllowedNotificationsMask(mTypeMask);
            getGlListener().updateNotificationsSettings();
        }
        return false;
    }

    @Override
    public void onShowView() {
        super.onShowView();
        // To show a message
        PopupMessage popup = PopupMessage.getBuilder().setPopupType(PopupMessage.PopupType.SCREEN)
                .setHeaderText(TextHelper.getString(R.string.notification_types_hint_title))
                .setBodyText(TextHelper.getString(R.string.notification_types_hint_message))
                .hideByClick(false).setHasBackground(true).build();
        PopupMessagesController.show(popup);
    }
}
