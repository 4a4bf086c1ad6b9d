/*
 * Shows a confirmation step before a subscription change, with a title built from the offered
 * item, an optional description and a number input, plus a popup whose header depends on
 * subscription type and action. Callers fill a ScreenConfigurator through its chained setters, and
 * onCreate reads it to build the views. onShowView builds the popup once and brings it to the
 * front on each show. Key events reach the input field first; submitting the number 5 sends
 * MESSAGE_CONFIRM_SUBSCRIPTION to the listener and closes the screen, while any other input leaves
 * it open.
 */
package tv.privara.frontstagesdk.subscription;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.factrories.EditTextFactory;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public final class SubscriptionConfirmationScreen extends AbstractScreen {

    private static final int HOR_MARGIN                 = MiscHelper.getPixelDimen(R.dimen.promised_payment_hor_margin);

    /**
     * Carries no list of allowed values and is kept only in source, so nothing checks that an int
     * marked with it is one of the SUBSCRIPTION_TYPE constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SUBSCRIPTION_TYPE {}

    public static final int SUBSCRIPTION_TYPE_CHANNELS = 0;
    public static final int SUBSCRIPTION_TYPE_SVOD = 1;
    public static final int SUBSCRIPTION_TYPE_TVOD = 2;

    /**
     * The number the user must enter to confirm.
     */
    private static final int CONFIRM_DIGIT = 5;

    private TextActor titleView;
    private TextActor descView;
    private EditTextActor confirmTextView;
    private PopupMessage confirmPopup;

    /**
     * Fields are read directly by the screen; unset fields keep Java defaults, so a configurator
     * with no type set is treated as SUBSCRIPTION_TYPE_CHANNELS with action 0.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        String name;
        String duration;
        String price;
        String quality;
        String description;
        String confirmationMessage;
        int type;
        /**
         * Compared against ChannelSubscriptionScreen constants, and only when type is
         * SUBSCRIPTION_TYPE_CHANNELS.
         */
        int action;
        /**
         * Chooses between subscribe and unsubscribe (or rent and unrent) wording for SVOD, TVOD
         * and channel actions with no text of their own.
         */
        boolean isSubscribe;
        /**
         * Only changes the title prefix for channel subscriptions.
         */
        boolean isAllPvrService;

        public ScreenConfigurator setAction(int action) {
            this.action = action;
            return this;
        }

        public ScreenConfigurator setAllPvrService(boolean isAllPvrService) {
            this.isAllPvrService = isAllPvrService;
            return this;
        }

        public ScreenConfigurator setConfirmationMessage(String confirmationMessage) {
            this.confirmationMessage = confirmationMessage;
            return this;
        }

        public ScreenConfigurator setDescription(String description) {
            this.description = description;
            return this;
        }

        public ScreenConfigurator setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public ScreenConfigurator setName(String name) {
            this.name = name;
            return this;
        }

        public ScreenConfigurator setPrice(String price) {
            this.price = price;
            return this;
        }

        public ScreenConfigurator setQuality(String quality) {
            this.quality = quality;
            return this;
        }

        public ScreenConfigurator setSubscribe(boolean subscribe) {
            isSubscribe = subscribe;
            return this;
        }

        public ScreenConfigurator setType(@SUBSCRIPTION_TYPE int type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Each call returns a new configurator, so settings never carry over between screens.
     */
    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    public SubscriptionConfirmationScreen(GLListener glListener) {
        super(glListener);
    }

    @Override
    public boolean canBePushedOnStack() {
        return false;
    }

    /**
     * Picks the popup header; channel actions without their own text fall through to the SVOD
     * rule.
     */
    private String getHeaderText() {
        switch (getScreenConfiguration().type) {
            case SUBSCRIPTION_TYPE_CHANNELS:
                switch (getScreenConfiguration().action) {
                    case ChannelSubscriptionScreen.SUBSCRIBE:
                        return TextHelper.getUpperCaseString(R.string.subscription_confirmation_info);
                    case ChannelSubscriptionScreen.UNSUBSCRIBE:
                        return TextHelper.getUpperCaseString(R.string.unsubscription_confirmation_info);
                    case ChannelSubscriptionScreen.RESUBSCRIBE:
                        return TextHelper.getUpperCaseString(R.string.resubscription_confirmation_info);
                    case ChannelSubscriptionScreen.CANCEL_SWITCH_TO:
                    case ChannelSubscriptionScreen.CANCEL_SWITCH_FROM:
                        return TextHelper.getUpperCaseString(R.string.cancel_switch_confirmation_info);
                }
                // other actions fall through
            case SUBSCRIPTION_TYPE_SVOD:
                // For example, channel type with an unlisted action and isSubscribe true gives the
                // same header as an SVOD subscription.
                return TextHelper.getUpperCaseString(getScreenConfiguration().isSubscribe ?
                        R.string.subscription_confirmation_info : R.string.unsubscription_confirmation_info);
            case SUBSCRIPTION_TYPE_TVOD:
                return TextHelper.getUpperCaseString(getScreenConfiguration().isSubscribe
                        ? R.string.rent_confirmation_info : R.string.unrent_confirmation_info);
            // An unknown type gives an empty header.
            default:
                return "";
        }
    }

    private String getTitle() {
        ScreenConfigurator sc = getScreenConfiguration();
        switch (sc.type) {
            case SUBSCRIPTION_TYPE_CHANNELS:
                // A non-empty custom message wins for channels; otherwise the SVOD format is used.
                if(!TextUtils.isEmpty(getScreenConfiguration().confirmationMessage))
                    return getScreenConfiguration().confirmationMessage;
                // falls through
            case SUBSCRIPTION_TYPE_SVOD:
                // Channel services that are not all-PVR get the channels prefix, and SVOD and
                // all-PVR channel services get the SVOD prefix; the result is prefix, quoted name,
                // newline, price label and price, all upper-cased.
                return new StringBuilder(TextHelper.getString(sc.type == SUBSCRIPTION_TYPE_CHANNELS && !sc.isAllPvrService
                        ? R.string.service_subscribe_channels
                        : R.string.service_subscribe_svod))
                        .append(" ").append("\"").append(sc.name).append("\"").append("\n")
                        .append(TextHelper.getString(R.string.service_subscribe_price))
                        .append(" ").append(sc.price).toString().toUpperCase();
            case SUBSCRIPTION_TYPE_TVOD:
                // Rental title: name on the first line, then duration, quality and price separated
                // by three spaces, upper-cased.
                return new StringBuilder(sc.name).append("\n")
                        .append(sc.duration).append("   ")
                        .append(sc.quality).append("   ")
                        .append(sc.price).toString().toUpperCase();
        }

        // Reached only for a type matching no case.
        return "";
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // The cast assumes the screen was configured with this class's configurator.
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public boolean keyDown(int keyCode, int keyRepeatCount) {
        // The input field sees keys first so digits go into it; only keys it leaves unhandled
        // reach the base screen.
        if (confirmTextView.keyDown(keyCode, keyRepeatCount)) return true;
        return super.keyDown(keyCode, keyRepeatCount);
    }

    @Override
    public boolean keyUp(int keyCode) {
        if (confirmTextView.keyUp(keyCode)) return true;
        return super.keyUp(keyCode);
    }

    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);
        setHubButton(false);
        setQuickChannelButton(false);

        titleView = new TextActor(null);
        titleView.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setAlignment(BitmapFont.HAlignment.CENTER);
        titleView.setMargin(HOR_MARGIN, HOR_MARGIN, MiscHelper.getPixelDimen(R.dimen.subscription_confirmation_margin_small), 0);
        titleView.setFontSize(C.TITLE_FONT_SIZE);
        titleView.setFontStyle(TextActor.FontStyle.BOLD);
        // The title is computed once here, so later changes to the configurator do not show.
        titleView.setText(getTitle());
        addActor(titleView);

        String desc = getScreenConfiguration().description;

        descView = new TextActor(null);
        descView.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        descView.setGravity(Gravity.CENTER_HORIZONTAL);
        descView.setAlignment(BitmapFont.HAlignment.CENTER);
        descView.setMargin(0, 0, MiscHelper.getPixelDimen(R.dimen.subscription_confirmation_margin), 0);
        descView.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.material_font_size_subhead));
        descView.setFontStyle(TextActor.FontStyle.BOOK);
        descView.setText(desc);
        // TextUtils.isEmpty also covers null, so a missing description hides the view.
        descView.setVisibility(TextUtils.isEmpty(desc) ? Actor.GONE : Actor.VISIBLE);
        addActor(descView);

        confirmTextView = EditTextFactory.getSubscriptionConfirmationEditText(new EditTextActor.EditorSubmitListener() {
            @Override
            public void onEditorSubmit(EditTextActor textActor) {
                handleInput(textActor.getText());
            }
        });
        confirmTextView.setGravity(Gravity.CENTER);
        addActor(confirmTextView);
    }

    @Override
    public void onLayout(int actorWidth, int actorHeight) {
        // The input field places itself by its gravity; the description is stacked above it and
        // the title above the description, so the description must be placed first.
        Actor.getLayouter(descView).aboveWithMargins(confirmTextView);
        Actor.getLayouter(titleView).aboveWithMargins(descView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShowView() {
        super.onShowView();

        // The popup is built on the first show only, so its header is computed once and the same
        // popup is brought forward on later shows.
        if (confirmPopup == null) {
            confirmPopup = PopupMessage.getBuilder()
                    .setBodyText(TextHelper.getUpperCaseString(R.string.confirmation_5_description))
                    .setHeaderText(getHeaderText())
                    .setPopupType(PopupMessage.PopupType.SCREEN)
                    .hideByClick(false)
                    .build();
        }

        PopupMessagesController.bringToFront(confirmPopup);
    }

    private void handleInput(String text) {
        try {
            // Text such as "05" parses to 5 and confirms; empty, non-numeric or overflowing text
            // throws NumberFormatException and is ignored.
            int value = Integer.valueOf(text);
            if (value == CONFIRM_DIGIT) {
                // The confirmation is sent before the screen closes.
                mListener.propagateMessage(GLListener.MESSAGE_CONFIRM_SUBSCRIPTION);
                close();
            }
        } catch (NumberFormatException e) {
            // input is not a number: ignored
        }
    }
}
