/*
 * Account screen that shows the user's account info, then the balance title and value, and below
 * them either a two-item menu (costs, payment) or a popup leading to the costs screen. The balance
 * title and value stay hidden until the balance request succeeds. The ScreenConfigurator given to
 * the screen decides whether the user name is shown and whether the menu or the popup is used;
 * without one, the name is shown and the popup is used. The balance is requested in onCreate with
 * this screen as both result receiver and request owner, and the outcome arrives in
 * onRequestFinished or onRequestError. mBalancePending and mBalanceCancelled carry a request
 * cancelled by hiding the screen over to the next onShowView, which asks again.
 */
package tv.privara.frontstagesdk.account;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Arrays;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.Cache;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.Household;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.StringLoupeListAdapter;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Screen showing the user account info, the current balance and either
 * a menu with costs and payment or a message offering to go to the costs screen.
 */
public class AccountScreen extends AbstractScreen {

    public static final int PROMISED_PAYMENT_INDEX = 3;

    /**
     * Positions in the advanced menu adapter, matching the order of the strings passed to it in
     * onCreate: costs first, payment second. Reordering that list requires changing these too.
     */
    private static final int COSTS_INDEX = 0;
    private static final int PAYMENTS_INDEX = 1;
    /**
     * Computed once at class initialization from a dimension resource, and shared by the account
     * info and the balance title.
     */
    private static final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.account_title_font_size);

    private TextActor mAccountInfo;
    private TextActor mBalanceTitle;
    private TextActor mBalanceValue;
    private VerticalExpandableList mAdvancedMenu;
    private Spinner mSpinner;
    /**
     * True from sending a balance request until its result or error arrives.
     */
    private boolean mBalancePending;
    /**
     * Set on hide when a balance request was still pending, and cleared on the next show just
     * before the request is sent again.
     */
    private boolean mBalanceCancelled;

    public static ScreenConfigurator getConfigurator() {
        // Each call returns a new configurator with the defaults: user name shown, advanced menu
        // off.
        return new ScreenConfigurator();
    }

    public AccountScreen(GLListener listener) {
        super(listener);
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    private void setupAccountInfo() {
        ScreenConfigurator configurator = getScreenConfiguration();
        // Without a configurator, the user name is shown.
        boolean isShowUserName = configurator != null ? configurator.isShowUserName() : true;
        Household user = TheApplication.getAuthManager().getUser();
        // With no user, the account info text is left unset.
        if (user != null) {
            String accountInfo = TextHelper.getHouseholdAccountInfo(user, isShowUserName);
            mAccountInfo.setText(accountInfo);
        }
    }

    private void setupMenu() {
        ScreenConfigurator configuration = getScreenConfiguration();
        // Without a configurator, the popup is used instead of the menu.
        boolean isShowAdvanced = configuration != null ? configuration.isShowAdvancedMenu() : false;
        if (isShowAdvanced) {
            showAdvancedMenu();
        } else {
            showCostsMessage();
        }
    }

    private void showAdvancedMenu() {
        mAdvancedMenu.setVisibility(Actor.VISIBLE);
    }

    private void showCostsMessage() {
        Cache.getInstance();
        // A positive click on the popup opens the costs screen. A negative click does nothing
        // here.
        PopupMessagesController.show(
                PopupMessage.getBuilder()
                    .setHeaderText(TextHelper.getUpperCaseString(R.string.go_to_costs))
                    .setBodyText(TextHelper.getUpperCaseString(R.string.go_to_costs_description))
                    .setPopupType(PopupMessage.PopupType.SCREEN)
                    .setClickListener(new PopupMessage.MessageClickListener() {
                        @Override
                        public boolean onMessageClick(boolean isPositive, PopupMessage message) {
                            if (isPositive) {
                                startCostsScreen();
                            }
                            return false;
                        }
                    })
                    .build());
    }

    private void startCostsScreen() {
        startScreen(GLListener.getScreenFactory().createCostsScreenIntent());
    }

    private void updateBalance() {
        mBalancePending = true;
        // The receiver is built with this screen, whose onRequestFinished and onRequestError
        // handle the outcome. Passing this as the owner lets onHideView cancel the request.
        RequestManager.getBalance(new GdxRequestResultReceiver(this), this);
    }

    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);
        setHubButton(true);
        setQuickChannelButton(true);

        //analytics
        AnalyticsManager.INSTANCE.screenEvent("ACCOUNT");

        // Stage height divided by 3.5, truncated both before and after the division. A 1080-pixel
        // stage gives 1080 / 3.5 = 308.57, so 308. Used as a margin for the account info and for
        // the menu.
        int quadrant = (int) ((int) mStage.height() / 3.5f);
        mAccountInfo = new TextActor(null);
        mAccountInfo.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mAccountInfo.setGravity(Gravity.CENTER);
        mAccountInfo.setFontStyle(TextActor.FontStyle.ExLt);
        mAccountInfo.setAlignment(BitmapFont.HAlignment.CENTER);
        mAccountInfo.setFontSize(FONT_SIZE);
        mAccountInfo.setMargin(0, 0, quadrant, 0);
        addActor(mAccountInfo);

        LinearGroup balanceGroup = new LinearGroup(null);
        balanceGroup.setOrientation(LinearGroup.VERTICAL);
        balanceGroup.setGravity(Gravity.CENTER);
        balanceGroup.setBaseLineAligned(true);
        addActor(balanceGroup);

        mBalanceTitle = new TextActor(null);
        mBalanceTitle.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mBalanceTitle.setFontStyle(TextActor.FontStyle.ExLt);
        mBalanceTitle.setAlignment(BitmapFont.HAlignment.CENTER);
        mBalanceTitle.setFontSize(FONT_SIZE);
        // Hidden until onRequestFinished shows it, so a failed balance request leaves the whole
        // balance block invisible.
        mBalanceTitle.setVisibility(Actor.GONE);
        mBalanceTitle.setText(TextHelper.getUpperCaseString(R.string.title_balance));
        balanceGroup.addActor(mBalanceTitle);

        mBalanceValue = new TextActor(null);
        mBalanceValue.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mBalanceValue.setGravity(Gravity.CENTER);
        mBalanceValue.setFontStyle(TextActor.FontStyle.BOLD);
        mBalanceValue.setAlignment(BitmapFont.HAlignment.CENTER);
        mBalanceValue.setVisibility(Actor.GONE);
        balanceGroup.addActor(mBalanceValue);

        mAdvancedMenu = new VerticalExpandableList(null, mListener.getKeyboardController());
        mAdvancedMenu.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mAdvancedMenu.setGravity(Gravity.CENTER);
        mAdvancedMenu.setAdapter(new StringLoupeListAdapter(Arrays.asList(
                TextHelper.getString(R.string.costs),
                TextHelper.getString(R.string.payment))));
        // Starts hidden. showAdvancedMenu makes it visible when the configurator asks for it.
        mAdvancedMenu.setVisibility(Actor.GONE);
        mAdvancedMenu.setMargin(0, 0, 0, quadrant);
        mAdvancedMenu.setActiveItemTouchable(false);
        mAdvancedMenu.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {

            @Override
            public boolean onExpandableItemClickListener(
                    AbsList list,
                    ExpandableLoupeListAdapter adapter,
                    boolean longClick,
                    int position,
                    Actor actor,
                    Actor innerActor) {
                // A screen is started only when longClick is true: position 0 opens costs,
                // position 1 opens payment methods, and any other position does nothing.
                if (longClick) {
                    if (position == COSTS_INDEX) {
                        startCostsScreen();
                    } else if (position == PAYMENTS_INDEX) {
                        startScreen(GLListener.getScreenFactory().createPaymentMethodsScreenIntent());
                    }
                }
                return false;
            }
        });
        addActor(mAdvancedMenu);
        addKeyable(mAdvancedMenu);

        addActor(mSpinner = Spinner.createDefault(Spinner.Style.LARGE, true));

        setupAccountInfo();
        // The first balance request is sent here, so onShowView sends one only after a hide has
        // cancelled it.
        updateBalance();
    }

    @Override
    public void onHideView() {
        super.onHideView();
        // Pending requests owned by this screen are cancelled. A cancelled balance request is
        // issued again when the screen is shown.
        RequestManager.cancelRequestsByOwner(this);
        // Only a request still pending at hide time is flagged, so a balance already received is
        // not fetched again.
        mBalanceCancelled = mBalancePending;
    }

    @Override
    public void onRequestError(BaseRequest<?> request, String tag, ExceptionWithErrorCode error, long duration,
            int count) {
        // On error only the spinner is hidden. The balance block stays hidden and no message is
        // shown.
        mBalancePending = false;
        mSpinner.setVisibility(Actor.INVISIBLE);
    }

    @Override
    public void onRequestFinished(BaseRequest<?> request, String tag, Object result, long duration, int count) {
        mBalancePending = false;
        mSpinner.setVisibility(Actor.INVISIBLE);
        mBalanceTitle.setVisibility(Actor.VISIBLE);
        mBalanceValue.setVisibility(Actor.VISIBLE);
        // The result is expected to be the balance as a Double, which is formatted with the
        // currency.
        mBalanceValue.setText(TextHelper.getPriceWithCurrency((Double) result));
    }

    @Override
    public void onShowView() {
        super.onShowView();
        // The menu or popup is set up on every show, so with the advanced menu off, the costs
        // popup appears again each time the screen is shown.
        setupMenu();
        if (mBalanceCancelled) {
            mBalanceCancelled = false;
            updateBalance();
        }
    }

    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        /**
         * These defaults match what the screen uses when there is no configurator at all. The
         * setters return this so calls can be chained.
         */
        private boolean mShowUserName = true;
        private boolean mShowAdvancedMenu = false;

        public boolean isShowAdvancedMenu() {
            return mShowAdvancedMenu;
        }

        public boolean isShowUserName() {
            return mShowUserName;
        }

        public ScreenConfigurator setShowAdvancedMenu(boolean isShowAdvancedMenu) {
            mShowAdvancedMenu = isShowAdvancedMenu;
            return this;
        }

        public ScreenConfigurator setShowUserName(boolean isShowUserName) {
            mShowUserName = isShowUserName;
            return this;
        }
    }
}
