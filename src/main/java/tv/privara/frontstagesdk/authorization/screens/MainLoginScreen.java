/*
 * A login and password form drives a login request through the AuthManager and reports failures as
 * tagged error popups. Submitting the input list calls authenticate, which sets the wait flag and
 * shows the splash screen. While the flag is set, keys are not routed to the input list. When the
 * screen is shown again, handleError reads the AuthError held by the configurator: it clears the
 * flag, refills empty fields from the failed credentials, shows the error, and clears the stored
 * error so it appears only once. An optional link from string resources and an optional hint sit
 * above the form. Migration-related errors can launch a separate app and switch to
 * MigrationScreen.
 */
package tv.privara.frontstagesdk.authorization.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.controller.auth.Creds;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.edittextlist.EditTextList;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

/**
 * Also registers itself as the focus listener of both edit fields, so focusing either field
 * dismisses any error popups.
 */
public class MainLoginScreen extends AbstractScreen implements EditTextActor.FocusListener {
    /**
     * Passed to migration app as extra
     */
    protected static final String PUT_STRING = "PUT_STRING";
    /**
     * Every error popup from this screen carries this tag, so hideAllTags can remove them as a
     * group.
     */
    protected static final String ERR_TAG = PopupMessage.makeTag(MainLoginScreen.class, "ERR_TAG");

    private static final int HINT_FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.auth_hint_font_size);
    private static final int HINT_MARGIN = MiscHelper.getPixelDimen(R.dimen.auth_hint_top_margin);
    private static final int LINE_HEIGHT = Math.round(MiscHelper.getDimen(R.dimen.auth_link_height));
    private EditTextActor mLogin, mPassword;
    private ImageActor background;
    private TextActor hintText;
    /**
     * isShowHint and isShowLink are computed once in onCreate from string resources. isLinkActive
     * is the D-pad highlight state used by keyDown.
     */
    private boolean isShowHint;
    private TextActor linkText;
    private boolean isShowLink;
    private boolean isLinkActive;
    private RectangleShape linkLine;
    /**
     * Set by waitForResponse and cleared only by handleError when an error is present.
     */
    private boolean mWaitForResponse = false;
    private EditTextList mInput;

    public MainLoginScreen(GLListener listener) {
        super(listener, false);
    }

    /**
     * Does nothing if either field is empty, so submitting a half-filled form gives no request and
     * no feedback.
     */
    private void authenticate(String login, String password) {
        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {
            TheApplication.getAuthManager().login(login, password, mListener.getPermissionManager());
            waitForResponse();
        }
    }

    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    /**
     * Creates both edit fields as a side effect; mLogin and mPassword must not be used before
     * onCreate has called this.
     */
    private List<EditTextList.Item> getInitialInputData() {
        List<EditTextList.Item> list = new ArrayList<EditTextList.Item>();

        mLogin = EditTextFactory.getLoginEditText(false, null);
        mLogin.setText("");
        mLogin.setFocusListener(this);

        mPassword = EditTextFactory.getLoginEditText(true, null);
        mPassword.setInputtedText("");
        mPassword.setFocusListener(this);

        list.add(new EditTextList.Item(TextHelper.getUpperCaseString(R.string.auth_login), mLogin));
        list.add(new EditTextList.Item(TextHelper.getUpperCaseString(R.string.auth_password), mPassword));
        return list;
    }

    /**
     * True if either field has text. It is false only when both are empty.
     */
    private boolean haveCreds() {
        return !TextUtils.isEmpty(mLogin.getInputtedText()) || !TextUtils.isEmpty(mPassword.getInputtedText());
    }

    /**
     * Called from onShowView with the error stored in the configurator, which may be null.
     */
    private void handleError(AuthManager.AuthError error) {
        if (error != null) {
            mWaitForResponse = false;
            updateHubButton();

            // Credentials from the error are restored only into a completely empty form, so text
            // the user already typed is never overwritten. For example, login "a" with an empty
            // password keeps "a" and the empty password.
            if (!haveCreds()) {
                Creds creds = error.getCreds();
                if (creds != null) {
                    mLogin.setInputtedText(creds.getLogin());
                    mPassword.setInputtedText(creds.getPassword());
                }
            }

            Log.wIf(Logger.GL, error.getCause() == null, "No auth error");
            if (error.getCause() != null) {
                showErrorMessage(error.getCause());
            }
        }

        // Always clears the stored error, even when it was null, so a later onShowView does not
        // show the same error again.
        getScreenConfiguration().setAuthError(null);
    }

    /**
     * The target package comes from a string resource. getLaunchIntentForPackage returns null when
     * that package has no launch activity, for example when it is not installed, and that leads to
     * the error popup.
     */
    private void makeMigration() {
        PackageManager packageManager = TheApplication.getAppContext().getPackageManager();
        final Intent launchIntent = packageManager.getLaunchIntentForPackage(TextHelper.getString(R.string.migration_app_package));

        if (launchIntent != null) {
            launchIntent.putExtra(PUT_STRING, PUT_STRING);

            // The activity launch is deferred with a delay of 1000 passed to runOnGdxThread, while
            // MigrationScreen is started right away, so the migration screen is already up when
            // the other app opens.
            GdxHelper.runOnGdxThread(new Runnable() {
                @Override
                public void run() {
                    getGlListener().getContext().startActivity(launchIntent);
                }
            }, 1000);
            startScreen(GLListener.getScreenFactory().createMigrationScreenIntent());
        } else
            showErrorMessage(R.string.migration_error_title, R.string.migration_error_text);
    }

    private void showLink() {
        getGlListener().getContext().startActivity(new Intent(
                Intent.ACTION_VIEW, Uri.parse(TextHelper.getString(R.string.auth_link_url))));
    }

    /**
     * The hub button appears only in trial mode and only while no request is pending. Pressing it
     * brings the WATCHING layer to the front.
     */
    private void updateHubButton() {
        if (!mWaitForResponse && TheApplication.isTrialMode()) {
            setHubButton(true, new Actor.ActorClickListener() {
                @Override
                public void onActorClicked(Actor actor) {
                    getGlListener().bringToFront(GLListener.UiLayer.WATCHING, false);
                }
            });
        } else
            setHubButton(false);
    }

    /**
     * Builds, but does not show, an error popup for an exception. Subclasses may extend the
     * returned builder. Both listeners capture e, so the popup's actions depend on the error kind.
     */
    protected PopupMessage.Builder createPopup(final ExceptionWithErrorCode e) {
        PopupMessage.Builder builder = PopupMessage.getBuilder();
        builder.setHeaderText(e.getErrorHeader());
        builder.setBodyText(e.getErrorText());
        builder.setTransparentBackground(false);
        builder.setTag(ERR_TAG);
        // OK on a network-unavailable error opens the Wi-Fi settings. OK on a migrated-account
        // error opens the redirect URL, but only on devices with the leanback feature.
        builder.setClickListener(new PopupMessage.MessageClickListener() {
            @Override
            public boolean onMessageClick(boolean isOkButton, PopupMessage message) {
                if (e.isNetworkUnavailableError() && isOkButton) {
                    getGlListener().startAndroidWifiSettings();
                } else if (e.isAuthErrorMigrated() && isOkButton &&
                        DeviceTypeChecker.INSTANCE.hasFeatureLeanback()) {
                    getGlListener().getContext().startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                            TextHelper.getString(R.string.user_migrated_redirect_url))));
                }
                // Always reports the click as handled, whatever branch ran.
                return true;
            }
        });
        builder.setKeyListener(new PopupMessage.MessageKeyListener() {
            @Override
            public boolean onMessageKeyPressed(int keyCode, PopupMessage message) {
                // The 5 key starts the migration on Sumavision devices
                if (e.isAuthErrorMigrated() && keyCode == KeyEvent.KEYCODE_5 &&
                        DeviceBrandHelper.isSumavision()) {
                    makeMigration();
                    return true;
                }
                return false;
            }
        });
        return builder;
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    /**
     * Lets subclasses suppress their own key handling while a login request is in flight.
     */
    protected boolean isWaitForResponse() {
        return mWaitForResponse;
    }

    @Override
    public boolean keyDown(int keycode, int repeatCount) {
        // Link navigation exists only when both the link text and the URL are non-empty. Up from
        // the login field highlights the link, down clears it, and while it is active a key
        // accepted by AndroidKeys.isOkKey opens it.
        if (isShowLink) {
            if (mInput.getActiveItem().getEditText() == mLogin &&
                    keycode == KeyEvent.KEYCODE_DPAD_UP) {
                isLinkActive = true;
                linkText.setColor(MiscHelper.colorFrom(R.color.active_color));
                linkLine.setColor(MiscHelper.colorFrom(R.color.active_color));
                return true;
            }

            if (isLinkActive && keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
                isLinkActive = false;
                linkText.setColor(MiscHelper.colorFrom(R.color.non_active_color));
                linkLine.setColor(MiscHelper.colorFrom(R.color.non_active_color));
                return true;
            }

            if (AndroidKeys.isOkKey(keycode) && isLinkActive) {
                showLink();
                return true;
            }
        }

        // Input-list routing is skipped while waiting, but AbstractScreen still gets the key.
        return ((!isWaitForResponse() && GdxHelper.keyDown(mInput, keycode, repeatCount)) || super.keyDown(keycode, repeatCount));
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Keys matched by AndroidKeys.isMenuKey open Android settings even while a request is pending.
        if (AndroidKeys.isMenuKey(keyCode)) {
            mListener.startAndroidSettings();
            return true;
        }
        // Same order as keyDown: the input list first when not waiting, then AbstractScreen.
        return ((!isWaitForResponse() && GdxHelper.keyUp(mInput, keyCode))
                || super.keyUp(keyCode));
    }

    @Override
    public boolean onBackPressed() {
        Log.trace(Logger.GL, this);

        // Outside trial mode, back closes the whole GL host instead of leaving this screen.
        if (TheApplication.isTrialMode())
            return super.onBackPressed();
        else {
            getGlListener().finish();
            return true;
        }
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        updateHubButton();
        showTime(false);

        // Background
        int resId = TheApplication.getAppContext().getResources().getIdentifier("login_background",
                "drawable", TheApplication.getAppContext().getPackageName());
        // The background drawable is looked up by name at runtime. A result of 0 means it does not
        // exist, so background stays null and onLayout skips it.
        if (resId != 0) {
            background = new ImageActor(null);
            // Width scales with screen height by 2560/1600 in integer math. For example, height
            // 1080 gives 1080 * 2560 / 1600 = 1728.
            background.setDesiredSize(getHeight() * 2560 / 1600, getHeight());
            background.setImageResource(resId);
            addActor(background);
        }

        // Hint
        isShowHint = !TextUtils.isEmpty(TextHelper.getString(R.string.auth_hint));
        hintText = new TextActor(null);
        hintText.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        hintText.setMargin(HINT_MARGIN, HINT_MARGIN, 0, HINT_MARGIN);
        hintText.setAlignment(BitmapFont.HAlignment.CENTER);
        hintText.setText(R.string.auth_hint);
        hintText.setFontSize(HINT_FONT_SIZE);
        // INVISIBLE rather than GONE: the hint still takes up its space, and the link is laid out
        // below it.
        hintText.setVisibility(isShowHint ? Actor.VISIBLE : Actor.INVISIBLE);
        addActor(hintText);

        // Link
        isShowLink = !TextUtils.isEmpty(TextHelper.getString(R.string.auth_link)) &&
                !TextUtils.isEmpty(TextHelper.getString(R.string.auth_link_url));
        linkText = new TextActor(null);
        linkText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        linkText.setAlignment(BitmapFont.HAlignment.CENTER);
        linkText.setText(R.string.auth_link);
        linkText.setFontSize(HINT_FONT_SIZE);
        linkText.setVisibility(isShowLink ? Actor.VISIBLE : Actor.INVISIBLE);
        linkText.setClickListener(new TextActor.ClickListener() {
            @Override
            public void onClick(TextActor actor) {
                // Repeats the isShowLink check because the link actor exists and takes clicks even
                // when it is invisible.
                if (isShowLink) {
                    showLink();
                }
            }
        });

        linkLine = new RectangleShape(null);
        linkLine.setDesiredSize(0, LINE_HEIGHT);
        linkLine.setColor(MiscHelper.colorFrom(R.color.non_active_color));
        linkLine.setVisibility(isShowLink ? Actor.VISIBLE : Actor.INVISIBLE);
        // The underline is a separate rectangle whose colour keyDown switches together with the
        // link text.
        addActor(linkLine);

        // Input
        mInput = new EditTextList(getInitialInputData(), mListener.getKeyboardController());
        mInput.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        mInput.setGravity(Gravity.CENTER);
        mInput.setDrawDefaultLoupeDecorator(false);
        // Pressing done on the list submits both fields; authenticate then decides whether a
        // request is sent.
        mInput.setDoneSubmitListener(new EditTextActor.EditorSubmitListener() {
            @Override
            public void onEditorSubmit(EditTextActor actor) {
                authenticate(mLogin.getInputtedText(), mPassword.getInputtedText());
            }
        });
        addActor(mInput);

        // Added after mInput, so the link is the last child added in onCreate.
        addActor(linkText);
    }

    /**
     * Any field gaining focus dismisses all error popups from this screen. Losing focus does
     * nothing.
     */
    @Override
    public void onFocusChanged(boolean focused) {
        if (focused) {
            PopupMessagesController.hideAllTags(ERR_TAG);
        }
    }

    @Override
    public void onHideView() {
        super.onHideView();
        PopupMessagesController.hideAllTags(ERR_TAG);
        // Restores long-back handling, which onShowView turns off while this screen is shown.
        mListener.setIsHandleLongBack(true);
    }

    /**
     * The hint sits at the top, the link below it, and the underline below the link. The input
     * list is centred, and the optional background is aligned to the right edge.
     */
    @Override
    public void onLayout(int l, int t) {
        super.onLayout(l, t);

        Actor.getLayouter(hintText)
                .alignExternalTop(this)
                .centerHorizontalWithMargins(this);

        Actor.getLayouter(linkText)
                .belowWithMargins(hintText)
                .centerHorizontalWithMargins(this);

        Actor.getLayouter(linkLine)
                .belowWithMargins(linkText)
                .centerHorizontalWithMargins(this);

        // Keeps the underline exactly as wide as the measured link text after layout.
        linkLine.width = linkText.getMeasuredWidth();

        Actor.getLayouter(mInput)
                .alignExternalCenter(this);

        if (background != null)
            Actor.getLayouter(background).alignRight(this);
    }

    /**
     * Sizes the underline from the link text during measurement, so the centring in onLayout uses
     * the right width.
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        linkLine.setSize(linkText.getMeasuredWidth(), LINE_HEIGHT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShowView() {
        super.onShowView();
        // Any AuthError set in the configurator before the screen was shown is handled here, once.
        handleError(getScreenConfiguration().getAuthError());
        mListener.setIsHandleLongBack(false);
    }

    /**
     * Consumes every two-finger action so it has no effect on this screen.
     */
    @Override
    public boolean onTwoFingersAction(int keyCode) {
        return true;
    }

    protected void showErrorMessage(int headerResId, int textResId) {
        PopupMessagesController.show(PopupMessage.getBuilder()
                .setHeaderText(TextHelper.getString(headerResId))
                .setBodyText(TextHelper.getString(textResId))
                .setTransparentBackground(false)
                .setTag(ERR_TAG)
                .build());
    }

    protected void showErrorMessage(ExceptionWithErrorCode e) {
        PopupMessagesController.show(createPopup(e).build());
    }

    /**
     * Sets the flag before updateHubButton so the hub button gets hidden. Old error popups are
     * cleared, and the splash screen covers the form until handleError runs.
     */
    protected void waitForResponse() {
        mWaitForResponse = true;
        PopupMessagesController.hideAllTags(ERR_TAG);
        getGlListener().showSplashScreen();
        updateHubButton();
    }

    /**
     * Carries the last AuthError into the screen. Subclasses extend it with more settings.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        private AuthManager.AuthError mAuthError;

        public AuthManager.AuthError getAuthError() {
            return mAuthError;
        }

        public ScreenConfigurator setAuthError(AuthManager.AuthError authError) {
            mAuthError = authError;
            return this;
        }
    }
}
