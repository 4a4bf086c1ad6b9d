/*
 * Builds a popup tab whose header names the recording action the program allows, with an OK body
 * that toggles the recording. RecordConfigurator holds the program and the listener. On a click it
 * either toggles the recording at once or first opens the channel subscription screen, whose
 * onSubscribed callback then toggles it. When RecordHelper reports a result, the tab's callback is
 * told so it can redraw. The header is read again from PvrCache on each call, so it then shows the
 * new state.
 */
package tv.privara.frontstagesdk.program.methods;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelServicesCache;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.subscription.ChannelSubscriptionScreen;
import tv.privara.frontstagesdk.tabs.PopupTab;
import tv.privara.frontstagesdk.util.RecordHelper;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Record tab of a program: OK orders the recording, or cancels it when it is ordered. Without all
 * PVR services subscribed the subscription screen comes first (as in the actions tab).
 */
public class ProgramRecordTab extends PopupTab {

    private static class RecordConfigurator implements PopupTab.MutableConfigurator {
        private final ProgramModel mProgram;
        private final GLListener mGlListener;
        /**
         * Set by the tab through setCallback; while it is null, recording results reach no one.
         */
        private Callback mCallback;

        RecordConfigurator(ProgramModel program, GLListener glListener) {
            mProgram = program;
            mGlListener = glListener;
        }

        private void switchRecording() {
            RecordHelper.switchRecording(mGlListener, mProgram, new RecordHelper.RecordingListener() {
                @Override
                public void onResult(RecordHelper.RecordResult result) {
                    // Every result, success or failure, triggers onChanged, so the header is read
                    // again either way.
                    if (mCallback != null)
                        mCallback.onChanged();
                }
            });
        }

        @Override
        public void commited() {
        }

        @Override
        public String getBody() {
            return TextHelper.getString(R.string.ok);
        }

        @Override
        public String getHeader() {
            // PvrCache is checked on each call: no order for the program gives the order string,
            // an existing order gives the cancel string.
            return TextHelper.getUpperCaseString(PvrCache.getInstance().getPvrOrder(mProgram) == null ?
                    R.string.record_order_name_method : R.string.record_cancel_name_method);
        }

        @Override
        public boolean hasPopupTimeout() {
            return false;
        }

        @Override
        public void onMessageClick() {
            if (ChannelServicesCache.getInstance().isAllPvrSubscribed()) {
                switchRecording();
                return;
            }
            // The channel is looked up from the program. Recording is toggled only from
            // onSubscribed, so leaving the subscription screen without subscribing orders and
            // cancels nothing.
            mGlListener.startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(
                    ChannelsCache.getInstance().getChannel(mProgram), mProgram, true, false,
                    new ChannelSubscriptionScreen.SubscriptionListener() {
                        @Override
                        public void onSubscribed() {
                            switchRecording();
                        }
                    }));
        }

        @Override
        public void setCallback(Callback callback) {
            mCallback = callback;
        }

        @Override
        public boolean shouldShowPopup() {
            return true;
        }
    }

    public ProgramRecordTab(ProgramModel program, GLListener glListener) {
        super(new RecordConfigurator(program, glListener));
    }
}
