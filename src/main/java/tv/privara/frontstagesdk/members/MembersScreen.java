/*
 * Shows the household members in an expandable list that is guarded by a PIN popup. Row 0 is a
 * placeholder member that opens the create form, and each other row expands to show that member's
 * parent rating and budget. Each time the view is shown, the adapter is rebuilt from MembersCache
 * and the PIN popup appears again, except once right after returning from MemberInfoScreen through
 * mInfoScreenCallback. A main member's PIN closes the popup. Any other matching member's PIN
 * closes this screen and opens that member's info screen instead.
 */
package tv.privara.frontstagesdk.members;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.SimpleTextLoupeListAdapter;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.PinPopup;

public class MembersScreen extends AbstractScreen {

    /**
     * Set by mInfoScreenCallback when MemberInfoScreen returns. onShowView reads it and resets it,
     * so it skips the PIN popup for one showing only.
     */
    private boolean returnedFromInfoScreen = false;
    private PinPopup mPinPopup;

    VerticalExpandableList mMembersList;

    public MembersScreen(GLListener glListener) {
        super(glListener);
    }

    /**
     * Copies the cached list so that adding the placeholder leaves the cache untouched. The
     * empty-JSON member at index 0 shifts every real member by one, so cached member i sits at
     * list position i + 1.
     */
    private List<Member> getMembers() {
        LinkedList<Member> members = new LinkedList<Member>(MembersCache.getInstance().getMembers());
        // Add fictive member, whose position is the special one.
        members.addFirst(new Member(new JSONObject()));
        return members;
    }

    SimpleTextLoupeListAdapter<Member> mAdapter;

    /**
     * Called on every onShowView, so a new adapter with a fresh copy of the cache replaces the
     * previous one each time.
     */
    private void setAdapter() {

        mAdapter = new SimpleTextLoupeListAdapter<Member>(getMembers()) {

            @Override
            protected String getText(int position) {
                if (position == 0) {
                    return TextHelper.getUpperCaseString(R.string.members_create);
                } else {
                    return TextHelper.upperCaseString(getItem(position).name);
                }
            }

            @Override
            public boolean isExpandable(int position) {
                // Special position is not expandable
                return position != 0;
            }

            // The content is built only when convertView is null. A convertView that is passed in
            // is returned as it is, without setting new text.
            @Override
            public Actor getExpandedActor(int position, Actor convertView) {

                LinearGroup contentGroup = (LinearGroup) convertView;

                if (convertView == null) {

                    contentGroup = new LinearGroup(null);
                    contentGroup.setMargin(0, 0, MiscHelper.getDefaultMargin(), 0);
                    contentGroup.setOrientation(LinearGroup.VERTICAL);
                    contentGroup.setBaseLineAligned(true);

                    // ----------------------------------
                    // ------- The data itself ----------
                    // ----------------------------------

                    // The data
                    final Member item = getItem(position);

                    // Parent rating
                    TextActor ageActor = new TextActor(null);
                    ageActor.setResourceFontSize(R.dimen.default_font_size_large);
                    ageActor.setText(TextHelper.buildTextWithDelimeter(TextHelper.getString(R.string.members_tab_age), ": ",
                            TextHelper.getMemberPrLevel(item.getParentLevel())));
                    contentGroup.addActor(ageActor);

                    // Budget
                    TextActor budgetActor = new TextActor(null);
                    budgetActor.setResourceFontSize(R.dimen.default_font_size_large);

                    String spendingLimitText = TextHelper.getString(R.string.members_no_limit);
                    // -1.0 matches NO_LIMIT_VALUE, which shows the no-limit string. Any other
                    // value, such as 25.0, is formatted by getPriceWithCurrency.
                    if (item.spendingLimit != -1.0)
                        spendingLimitText = TextHelper.getPriceWithCurrency(item.spendingLimit);


                    budgetActor.setText(TextHelper.buildTextWithDelimeter(TextHelper.getString(R.string.members_tab_bugdet),
                            ": ", spendingLimitText));
                    contentGroup.addActor(budgetActor);
                }

                return contentGroup;
            }

        };
        mMembersList.setAdapter(mAdapter);
    }

    /**
     * Handed to every MemberInfoScreen opened from the list, so that returning to this screen does
     * not ask for the PIN again.
     */
    private MemberInfoScreen.Callback mInfoScreenCallback = new MemberInfoScreen.Callback() {
        @Override
        public void onReturn() {
            returnedFromInfoScreen = true;
        }
    };

    @Override
    public boolean isQuickChannelInputAllowed() {
        // Depends on onCreate having already created mPinPopup.
        return !mPinPopup.isShowing();
    }

    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);

        setHubButton(true);
        setQuickChannelButton(true);

        AnalyticsManager.INSTANCE.screenEvent("MEMBERS");

        mMembersList = new VerticalExpandableList(null, mListener.getKeyboardController());
        mMembersList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mMembersList.setActiveItemTouchable(false);
        // Acts only when isExpanded is true: it opens MemberInfoScreen and returns true to consume
        // the event. Otherwise it returns false and leaves the click to the list.
        mMembersList.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {
            @Override
            public boolean onExpandableItemClickListener(AbsList absList, ExpandableLoupeListAdapter expandableLoupeListAdapter, boolean isExpanded,
                                                         int position, Actor simpleItem, Actor expandedItem) {
                if (isExpanded) {
                    // The placeholder row passes no member, because it stands for a member still
                    // to be created.
                    if (position == 0) {
                        // The first item is "Create member" one
                        startScreen(MemberInfoScreen.createIntent(null, true, true, mInfoScreenCallback));
                    } else {
                        // Uses the adapter's item at the same position, which already accounts for
                        // the one-row shift caused by the placeholder.
                        startScreen(MemberInfoScreen.createIntent((Member) expandableLoupeListAdapter.getItem(position),
                                        true, false, mInfoScreenCallback));
                    }
                    return true;
                }

                return false;
            }
        });
        addActor(mMembersList);
        addKeyable(mMembersList);

        // Pin popup
        mPinPopup = new PinPopup();
        // Both flags are switched off, so the only way the popup is dismissed from this code is
        // through the main-member branch of the PIN callback.
        mPinPopup.setDismissable(false);
        mPinPopup.setCancelable(false);
        mPinPopup.setHintMessage(TextHelper.getUpperCaseString(R.string.members_authorization_hint),
                TextHelper.getUpperCaseString(R.string.members_authoraization_hint_body));
        mPinPopup.setPinEnteredCallback(new PinPopup.PinEnteredCallback() {

            @Override
            public void onPinEntered(Member foundMember) {
                // A null argument means no member matched the entered PIN, and the popup stays
                // open showing the not-found error. A non-main member closes this screen before
                // their own info screen starts, and that screen gets no return callback.
                if (foundMember != null) {
                    if (foundMember.isMain()) {
                        // Main member is OK
                        mPinPopup.dismiss();
                    } else {
                        // No, a non-main member
                        close();
                        startScreen(MemberInfoScreen.createIntent(foundMember, false, false, null));
                    }
                } else {
                    mPinPopup.showErrorMessage(TextHelper.getString(R.string.members_user_not_found),
                            TextHelper.getString(R.string.members_verify_pin));
                }
            }
        });

        // Requests a cache refresh in the background. Errors are ignored, which keeps the current
        // rows. On success the items are replaced by a fresh copy plus the placeholder. The null
        // check covers a refresh that finishes before onShowView has built the adapter.
        MembersCache.getInstance().updateMembers(
                new MembersCache.OperationCallback() {

                    @Override
                    public void onError(ExceptionWithErrorCode e, int operationId) {
                        // No-op
                    }

                    @Override
                    public void onSuccess(int operationId) {
                        // Members are stored in cache.
                        // Regardless it were changed or not, refresh the adapter items.
                        if (mAdapter != null)
                            mAdapter.setItems(getMembers());
                    }
                }, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPinPopup.onResume();
    }

    @Override
    public void onShowView() {
        super.onShowView();

        // Always create the list
        setAdapter();

        // The flag is consumed here, so only the first showing after a return skips the PIN popup.
        if (returnedFromInfoScreen)
            returnedFromInfoScreen = false;
        else
            mPinPopup.show();
    }

}
