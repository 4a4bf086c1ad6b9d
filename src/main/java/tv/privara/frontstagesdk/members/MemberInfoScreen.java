/*
 * Shows a tabbed screen for creating a member, editing its fields, or deleting it, configured
 * through createIntent and a ScreenConfigurator carried by the GLIntent. onCreate builds a
 * MemberMediator that holds the edited fields and a TabAdapter whose tab list depends on device
 * type, admin mode and whether the member is new or the main member. Confirmation popups lead to
 * createMember, updateMember or deleteMember, which show a spinner and send a tokened request to
 * MembersCache with this screen as the OperationCallback. On success the screen calls
 * Callback.onReturn and closes; on error it dismisses the spinner and shows the error.
 */
package tv.privara.frontstagesdk.members;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.MembersCache;
import tv.privara.frontstagesdk.members.tabs.AgeTab;
import tv.privara.frontstagesdk.members.tabs.BudgetTab;
import tv.privara.frontstagesdk.members.tabs.NameTab;
import tv.privara.frontstagesdk.members.tabs.PinTab;
import tv.privara.frontstagesdk.members.tabs.SimpleAgeTab;
import tv.privara.frontstagesdk.members.tabs.SimpleTab;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.input.InputManager;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.SpinnerPopup;

public class MemberInfoScreen extends AbstractTabScreen implements MembersCache.OperationCallback {

    /**
     * Called when the screen is left through back, a successful request, or a valid form with no
     * changes.
     */
    public static interface Callback {

        /**
         * No-op default, so getCallback never returns null.
         */
        public static final MemberInfoScreen.Callback STUB = new MemberInfoScreen.Callback() {

            @Override
            public void onReturn() {
            }

        };

        public void onReturn();

    }

    /**
     * Carries the createIntent arguments to onCreate, where they are read back through
     * getScreenConfiguration.
     */
    private static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        private Callback callback = Callback.STUB;
        private boolean createUser;
        private boolean isAdminMode;
        private Member member;

        public MemberInfoScreen.Callback getCallback() {
            return callback;
        }

        public Member getMember() {
            return member;
        }

        public boolean isAdminMode() {
            return isAdminMode;
        }

        public boolean isCreateUser() {
            return createUser;
        }

        /**
         * A null callback is ignored, which keeps the previous one (STUB by default).
         */
        public MemberInfoScreen.ScreenConfigurator setCallback(Callback callback) {
            if (null != callback) {
                this.callback = callback;
            }
            return this;
        }

        public MemberInfoScreen.ScreenConfigurator setCreateUser(boolean createUser) {
            this.createUser = createUser;
            return this;
        }

        public MemberInfoScreen.ScreenConfigurator setIsAdminMode(boolean isAdminMode) {
            this.isAdminMode = isAdminMode;
            return this;
        }

        public MemberInfoScreen.ScreenConfigurator setMember(Member member) {
            this.member = member;
            return this;
        }

    }

    /**
     * TAG marks hints from displaySaveHintIfNeeded; CONFIRM_TAG marks hints raised on tab change.
     * onHideView hides both, while onTabChanged hides only CONFIRM_TAG and the mediator's tag.
     */
    public static final String TAG = PopupMessage.makeTag(MemberInfoScreen.class, "");
    public static final String CONFIRM_TAG = PopupMessage.makeTag(MemberInfoScreen.class, "Confirm");

    /**
     * Computed once when the class loads; on devices other than set-top boxes and TVs, ">" is
     * appended to the confirm text.
     */
    private static final String CONFIRM = TextHelper.getUpperCaseString(R.string.members_confirm_changes) + (DeviceTypeChecker.INSTANCE.isStbOrTv() ? "" : ">");

    /**
     * Tab identifiers, not positions; a tab's position comes from its place in the adapter's mTabs
     * list.
     */
    public static final int NAME_TAB = 0;
    public static final int AGE_TAB = 1;
    public static final int PIN_TAB = 2;
    public static final int BUDGET_TAB = 3;
    public static final int CREATE_TAB = 4;
    public static final int UPDATE_TAB = 5;
    public static final int DELETE_TAB = 6;

    /**
     * Passed to MembersCache and returned in onSuccess and onError, which here act the same for
     * every token.
     */
    public static final int CREATE_TOKEN = 0;
    public static final int UPDATE_TOKEN = 1;
    public static final int DELETE_TOKEN = 2;

    /**
     * Arrays.asList gives a fixed-size list, so the adapter copies it into an ArrayList before
     * adding action tabs; calling add on this list would throw UnsupportedOperationException.
     */
    public static final List<Integer> CONTENT_TABS = Arrays.asList(new Integer[]{
        NAME_TAB, AGE_TAB, PIN_TAB, BUDGET_TAB,
    });

    /**
     * Created in onCreate; methods that use it must not run before then.
     */
    private MemberMediator mMemberMediator;

    /**
     * Shown while a MembersCache request runs and dismissed in onSuccess, onError and onHideView.
     */
    private SpinnerPopup mSpinner = new SpinnerPopup();

    public MemberInfoScreen(GLListener app) {
        super(app);
    }

    public static GLIntent createIntent(Member member, boolean isAdminMode, boolean createUser, Callback callback) {
        GLIntent intent = new GLIntent(MemberInfoScreen.class);
        intent.setScreenConfigurator(
            new MemberInfoScreen.ScreenConfigurator()
                .setMember(member)
                .setIsAdminMode(isAdminMode)
                .setCreateUser(createUser)
                .setCallback(callback)
        );
        return intent;
    }

    /**
     * Starts the delete and returns true for a left click; any other click returns false.
     */
    private void showRemoveHint(String tag) {
        PopupMessagesController.show(
            PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getUpperCaseString(R.string.members_delete_user))
                .setBodyText(CONFIRM)
                .setClickListener(new PopupMessage.MessageClickListener() {

                    @Override
                    public boolean onMessageClick(boolean left, PopupMessage popupMessage) {
                        if (left) {
                            MemberInfoScreen.this.deleteMember();
                            return true;
                        }
                        return false;
                    }
                })
                .setTag(tag)
                .build()
        );
    }

    @Override
    public boolean canBePushedOnStack() {
        return false;
    }

    /**
     * Reads the change flag before validateProcess(true). A failed validation does nothing here; a
     * valid but unchanged form leaves through onReturn and close without sending a request; a
     * valid, changed form sends addMember, finishing in onSuccess or onError.
     */
    public void createMember() {
        boolean someFieldChanged = mMemberMediator.isSomeFieldChanged();
        if (mMemberMediator.validateProcess(true)) {
            if (someFieldChanged) {
                mSpinner.show();
                MembersCache.getInstance().addMember(mMemberMediator.getName(), mMemberMediator.getPin(), mMemberMediator.getSpendingLimit(), mMemberMediator.getPrLevel(), this, CREATE_TOKEN);
            }
            else {
                getScreenConfiguration().getCallback().onReturn();
                close();
            }
        }
    }

    /**
     * No validation or confirmation here; it is reached from the delete hint's left click.
     */
    public void deleteMember() {
        mSpinner.show();
        MembersCache.getInstance().deleteMember(mMemberMediator.getMemberId(), this, DELETE_TOKEN);
    }

    /**
     * Applies only to devices other than set-top boxes and TVs, which use CREATE_TAB and
     * UPDATE_TAB instead. For example, on a phone with a changed, valid form for an existing
     * member, it shows the save hint and returns true; with no change it returns false.
     */
    public boolean displaySaveHintIfNeeded() {
        if (!DeviceTypeChecker.INSTANCE.isStbOrTv()) {
            if (mMemberMediator.isSomeFieldChanged() && (MemberMediator.ValidateResult.OK == mMemberMediator.validateFields())) {
                if (mMemberMediator.isNewUser()) {
                    showCreateHint(TAG);
                }
                else {
                    showSaveHint(TAG);
                }
                return true;
            }
        }

        return false;
    }

    public MemberMediator getMemberMediator() {
        return mMemberMediator;
    }

    @Override
    protected MemberInfoScreen.ScreenConfigurator getScreenConfiguration() {
        return (MemberInfoScreen.ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    /**
     * While a keyboard is up, back only clears input focus and consumes the event, without calling
     * onReturn.
     */
    @Override
    public boolean onBackPressed() {
        if (InputManager.getInstance().hasKeyboard()) {
            InputManager.getInstance().clearFocus();
            return true;
        }

        getScreenConfiguration().getCallback().onReturn();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setHubButton(true);
        setQuickChannelButton(true);

        MemberInfoScreen.ScreenConfigurator configurator = getScreenConfiguration();
        boolean isAdminMode = configurator.isAdminMode();
        Member member = configurator.getMember();
        boolean createUser = configurator.isCreateUser();

        // The mediator is configured before the adapter is built because the adapter's initializer
        // reads isNewUser, isAdminMode and isMain.
        mMemberMediator = new MemberMediator();
        mMemberMediator.setAdminMode(isAdminMode);
        mMemberMediator.setNewUser(createUser);
        mMemberMediator.setEditingMember(member);

        class TabAdapter extends AbstractTabScreen.TabAdapter {

            List<Integer> mTabs = new ArrayList<>(MemberInfoScreen.CONTENT_TABS);

            {
                {
                    // Builds the tab list once. For example, an admin on a TV editing a member who
                    // is not the main member gets NAME, AGE, PIN, BUDGET, UPDATE and DELETE; a
                    // phone user creating a member gets only the four content tabs.
                    DeviceTypeChecker checker = DeviceTypeChecker.INSTANCE;
                    if (checker.isStbOrTv()) {
                        if (mMemberMediator.isNewUser()) {
                            mTabs.add(CREATE_TAB);
                        }
                    }
                    if (checker.isStbOrTv()) {
                        if (!mMemberMediator.isNewUser()) {
                            mTabs.add(UPDATE_TAB);
                        }
                    }
                    if (mMemberMediator.isAdminMode()) {
                        if (!mMemberMediator.isMain()) {
                            if (!mMemberMediator.isNewUser()) {
                                mTabs.add(DELETE_TAB);
                            }
                        }
                    }
                }
            }

            @Override
            public Actor getActor(int item, Actor actor) {
                // Builds a tab view only when none is supplied and reuses a supplied one; an
                // identifier outside the cases falls through and returns the null actor.
                if (null == actor) {
                    switch (getItem(item)) {
                        case NAME_TAB: return new NameTab(MemberInfoScreen.this);
                        // Admins get the full AgeTab; others get SimpleAgeTab.
                        case AGE_TAB: return mMemberMediator.isAdminMode() ? new AgeTab(MemberInfoScreen.this) : new SimpleAgeTab(MemberInfoScreen.this);
                        case PIN_TAB: return new PinTab(MemberInfoScreen.this);
                        case BUDGET_TAB: return new BudgetTab(MemberInfoScreen.this);
                        case CREATE_TAB: return new SimpleTab(MemberInfoScreen.this);
                        case UPDATE_TAB: return new SimpleTab(MemberInfoScreen.this);
                        case DELETE_TAB: return new SimpleTab(MemberInfoScreen.this);
                    }
                }
                return actor;

            }

            @Override
            public Integer getItem(int position) {
                return mTabs.get(position);
            }

            @Override
            public int getItemCount() {
                return mTabs.size();
            }

            @Override
            public String getPageTitle(int position) {
                int id;
                switch (getItem(position)) {
                    case NAME_TAB: id = R.string.members_tab_name; break;
                    case AGE_TAB: id = R.string.members_tab_age; break;
                    case PIN_TAB: id = R.string.members_tab_pincode; break;
                    case BUDGET_TAB: id = R.string.members_tab_bugdet; break;
                    case CREATE_TAB: id = R.string.members_tab_create; break;
                    case UPDATE_TAB: id = R.string.members_tab_save; break;
                    case DELETE_TAB: id = R.string.members_tab_remove; break;
                    // Unknown identifiers get an empty title instead of a string lookup.
                    default: return "";
                }
                return TextHelper.getUpperCaseString(id);
            }

        }

        setAdapter(new TabAdapter());
    }

    /**
     * After the mediator handles the error, the save or create hint is offered again (on devices
     * other than set-top boxes and TVs), then the error popup is shown under the mediator's tag.
     */
    @Override
    public void onError(ExceptionWithErrorCode errorCode, int token) {
        mSpinner.dismiss();
        mMemberMediator.onError(errorCode);
        displaySaveHintIfNeeded();
        PopupMessagesController.show(errorCode, PopupMessage.PopupType.SCREEN, MemberMediator.TAG, true);
    }

    /**
     * Hides every popup tag this screen uses, so none stays on top after it leaves.
     */
    @Override
    public void onHideView() {
        PopupMessagesController.hideAllTags(TAG, CONFIRM_TAG, MemberMediator.TAG);
        mSpinner.dismiss();
        super.onHideView();
    }

    /**
     * Dismisses the spinner and leaves in the same way for create, update and delete.
     */
    @Override
    public void onSuccess(int token) {
        mSpinner.dismiss();
        getScreenConfiguration().getCallback().onReturn();
        close();
    }

    /**
     * Clears earlier confirmations, then asks for confirmation on the action tabs: the create and
     * save hints appear only if validateProcess(false) passes, and the delete hint always appears.
     */
    @Override
    protected void onTabChanged(int previousPosition, int currentPosition) {
        super.onTabChanged(previousPosition, currentPosition);
        PopupMessagesController.hideAllTags(CONFIRM_TAG, MemberMediator.TAG);
        if (((Integer) mTabAdapter.getItem(currentPosition)) == CREATE_TAB) {
            if (mMemberMediator.validateProcess(false)) {
                showCreateHint(CONFIRM_TAG);
            }
        }
        else if (((Integer) mTabAdapter.getItem(currentPosition)) == UPDATE_TAB) {
            if (mMemberMediator.validateProcess(false)) {
                showSaveHint(CONFIRM_TAG);
            }
        }
        else if (((Integer) mTabAdapter.getItem(currentPosition)) == DELETE_TAB) {
            showRemoveHint(CONFIRM_TAG);
        }
    }

    /**
     * After a left click starts createMember, it returns true except on set-top boxes and TVs.
     */
    public void showCreateHint(String tag) {
        PopupMessagesController.show(
            PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getString(R.string.members_create_user))
                .setBodyText(CONFIRM)
                .setClickListener(new PopupMessage.MessageClickListener() {

                    @Override
                    public boolean onMessageClick(boolean left, PopupMessage popupMessage) {
                        if (left) {
                            MemberInfoScreen.this.createMember();
                            return !DeviceTypeChecker.INSTANCE.isStbOrTv();
                        }
                        return false;
                    }
                })
                .setTag(tag)
                .build()
        );
    }

    /**
     * Works like showCreateHint but starts updateMember.
     */
    public void showSaveHint(String tag) {
        PopupMessagesController.show(
            PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getString(R.string.members_save_changes))
                .setBodyText(CONFIRM)
                .setClickListener(new PopupMessage.MessageClickListener() {

                    @Override
                    public boolean onMessageClick(boolean left, PopupMessage popupMessage) {
                        if (left) {
                            MemberInfoScreen.this.updateMember();
                            return !DeviceTypeChecker.INSTANCE.isStbOrTv();
                        }
                        return false;
                    }
                })
                .setTag(tag)
                .build()
        );
    }

    /**
     * Mirrors createMember, but sends editMember with the member's id and UPDATE_TOKEN.
     */
    public void updateMember() {
        boolean someFieldChanged = mMemberMediator.isSomeFieldChanged();
        if (mMemberMediator.validateProcess(true)) {
            if (someFieldChanged) {
                mSpinner.show();
                MembersCache.getInstance().editMember(mMemberMediator.getMemberId(), mMemberMediator.getName(), mMemberMediator.getPin(), mMemberMediator.getSpendingLimit(), mMemberMediator.getPrLevel(), this, UPDATE_TOKEN);
            }
            else {
                getScreenConfiguration().getCallback().onReturn();
                close();
            }
        }
    }

}
