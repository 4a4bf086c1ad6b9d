/*
 * Hosts a single channels list whose behaviour comes from the screen configuration, which must be
 * a Configurator. onCreate builds the list, registers it for key input and prepares a PIN popup
 * that cannot be dismissed or cancelled. Each onShowView either opens that popup or goes straight
 * to the first-time hint. The hint is considered only after the PIN check passes with the main
 * member, or when no PIN is required, and the configurator is told each time the hint is shown.
 */
package tv.privara.frontstagesdk.channel.management;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.controller.AnalyticsManager;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.PinPopup;

public final class ChannelsListScreen extends AbstractScreen {

    private Actor channelsList;
    private PinPopup pinPopup;

    public ChannelsListScreen(GLListener listener) {
        super(listener);
    }

    private void showFirstTimeHintIfNeeded() {
        FirstTimeHintConfigurator firstTimeHintConfigurator = getScreenConfiguration().getFirstTimeHintConfigurator();
        // Checked on every call; the configurator's onHintShown decides whether it returns true
        // again.
        if (firstTimeHintConfigurator.shouldShowHint()) {
            // The header and body come from the configurator, and the screen's simple class name
            // is passed with them.
            PopupMessagesController.show(
                    firstTimeHintConfigurator.getHintHeader(),
                    firstTimeHintConfigurator.getHintBody(),
                    ChannelsListScreen.class.getSimpleName(),
                    PopupMessage.PopupType.SCREEN, true, 0L, null, null);

            firstTimeHintConfigurator.onHintShown();
        }
    }

    @Override
    protected Configurator getScreenConfiguration() {
        // Throws ClassCastException if the screen was configured with anything other than a
        // Configurator.
        return (Configurator) super.getScreenConfiguration();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        setHubButton(true);
        setQuickChannelButton(true);

        AnalyticsManager.INSTANCE.screenEvent("CHANNEL_LIST");

        // The configurator also serves as the list adapter, since Configurator extends
        // ChannelsList.Adapter.
        channelsList = ChannelsList.create(getScreenConfiguration(), mListener.getKeyboardController());
        addActor(channelsList);
        // Registering the list as keyable lets keyboard or remote navigation reach it.
        addKeyable(channelsList);

        PinConfigurator pinConfigurator = getScreenConfiguration().getPinConfigurator();

        pinPopup = new PinPopup();
        // With dismissing and cancelling both off, only the callback below can close the popup.
        pinPopup.setDismissable(false);
        pinPopup.setCancelable(false);
        pinPopup.setHintMessage(pinConfigurator.getHintHeader(), pinConfigurator.getHintBody());
        pinPopup.setPinEnteredCallback(new PinPopup.PinEnteredCallback() {
            @Override
            public void onPinEntered(Member member) {
                // Only a non-null main member passes. Any other member, or null, shows the error
                // and leaves the popup open.
                boolean memberValid = member != null && member.isMain();
                if (memberValid) {
                    pinPopup.dismiss();
                    showFirstTimeHintIfNeeded();
                }
                else {
                    pinPopup.showErrorMessage();
                }
            }
        });
    }

    @Override
    public void onShowView() {
        super.onShowView();

        PinConfigurator pinConfigurator = getScreenConfiguration().getPinConfigurator();

        // Evaluated on every show, so a configurator that always returns true asks for the PIN
        // each time the screen appears.
        if (pinConfigurator.shouldShowPin()) {
            pinPopup.show();
        }
        else {
            showFirstTimeHintIfNeeded();
        }
    }

    public interface Configurator extends AbstractScreen.ScreenConfigurator, ChannelsList.Adapter {
        FirstTimeHintConfigurator getFirstTimeHintConfigurator();
        PinConfigurator getPinConfigurator();
    }

    public interface FirstTimeHintConfigurator {

        /**
         * STUB never shows the hint, and its header and body are null.
         */
        FirstTimeHintConfigurator STUB = new FirstTimeHintConfigurator() {
            @Override
            public String getHintBody() {
                return null;
            }

            @Override
            public String getHintHeader() {
                return null;
            }

            @Override
            public void onHintShown() {
                // Do nothing.
            }

            @Override
            public boolean shouldShowHint() {
                return false;
            }
        };

        String getHintBody();
        String getHintHeader();
        void onHintShown();
        boolean shouldShowHint();
    }

    public interface PinConfigurator {

        /**
         * STUB skips the PIN, so onShowView goes straight to the hint check.
         */
        PinConfigurator STUB = new PinConfigurator() {

            @Override
            public String getHintBody() {
                return null;
            }

            @Override
            public String getHintHeader() {
                return null;
            }

            @Override
            public boolean shouldShowPin() {
                return false;
            }
        };

        String getHintBody();
        String getHintHeader();
        boolean shouldShowPin();
    }
}
