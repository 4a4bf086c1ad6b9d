/*
 * Shows a popup tab that lists discovered STBs below a fixed manual-entry item and picks the
 * popup's body text from three shared flags. The inner StbSelectTab rebuilds the list and sets
 * mIsEmpty, mIsSelected and mShowSpinner. When any of these changes, it calls mPopupCallback, and
 * the anonymous configurator then rereads the flags to choose its text and whether the popup
 * shows. Showing the list seeds it from the controller, pings, and starts UDP discovery; hiding it
 * stops UDP. A manual choice or a continue-on-TV error goes to the owner through Callback.
 */
package tv.privara.frontstagesdk.help.tabs;

import java.util.LinkedList;
import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.StbModel;
import tv.privara.frontstagesdk.network.ConnectionManager;
import tv.privara.frontstagesdk.network.StbController;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.tabs.ContinueOnTvMethodConfigurator;
import tv.privara.frontstagesdk.tabs.PopupTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.KeyboardInput;
import tv.privara.frontstagesdk.widget.SingleChoiceList;

public class AutoFollowMeTab extends PopupTab implements StbController.Listener {

    private final StbSelectTab mSelectStb;
    private final Callback mCallback;

    /**
     * Set by the configurator's setCallback and used by both the configurator and the list to ask
     * the popup to redraw.
     */
    private MutableConfigurator.Callback mPopupCallback;

    /**
     * True when a listed box matches the controller address and is pinged, or right after the user
     * picks a box.
     */
    private boolean mIsSelected = false;
    /**
     * Counts only discovered boxes, never the manual item.
     */
    private boolean mIsEmpty = true;
    /**
     * Starts true and is only ever set false, so once the spinner hides it stays hidden for this
     * instance.
     */
    private boolean mShowSpinner = true;

    public AutoFollowMeTab(final GLListener glListener, Callback cb) {
        super(null);

        mSelectStb = new StbSelectTab(glListener.getKeyboardController());
        mCallback = cb;

        // Runs once per instance; FollowMeTab builds a fresh instance after an error and on back
        // from manual entry.
        ConnectionManager.getStbController().resetUDP();

        setConfigurator(new MutableConfigurator() {
            ContinueOnTvMethodConfigurator continueOnTv;
            {
                // Instance initializer, so the continue-on-TV helper exists before any getter is
                // called.
                initContinueOnTv();
            }

            private boolean canCastToStb() {
                return mIsSelected && continueOnTv != null;
            }

            private void initContinueOnTv() {
                try {
                    // Detaches the old helper's callback so a replaced helper can no longer fire
                    // onChanged.
                    if (continueOnTv != null) {
                        continueOnTv.setCallback(null);
                    }

                    continueOnTv = new ContinueOnTvMethodConfigurator(glListener);
                    continueOnTv.setCallback(new MutableConfigurator.Callback() {
                        @Override
                        public void onChanged() {
                            mPopupCallback.onChanged();
                        }
                    });
                } catch (IllegalStateException e) {
                    // A failed construction leaves the helper null, which turns off casting, the
                    // popup timeout and commit handling.
                    continueOnTv = null;
                }
            }

            @Override
            public String getBody() {
                // Body priority: no boxes and none selected gives "not found". If casting is
                // possible, READY gives "press to continue" and CASTING or ERROR take the helper's
                // own body. Every other case asks the user to choose a box.
                if (mIsEmpty && !mIsSelected) {
                    return TextHelper.getString(R.string.followme_stb_not_found);
                }
                if (canCastToStb()) {
                    switch(continueOnTv.getState()) {
                    case READY:
                        return TextHelper.getString(R.string.followme_press_to_continue);
                    case CASTING:
                    case ERROR:
                        return continueOnTv.getBody();
                    default:
                        break;
                    }
                }
                return TextHelper.getString(R.string.followme_choose_stb);
            }

            @Override
            public String getHeader() {
                return TextHelper.getString(R.string.followme_continue_ontv);
            }

            @Override
            public void onMessageClick() {
                if (canCastToStb()) {
                    // In ERROR a click goes to the owner instead of the helper; FollowMeTab then
                    // replaces this tab with a fresh one.
                    final boolean isError = continueOnTv.getState() == ContinueOnTvMethodConfigurator.State.ERROR;
                    if (isError) {
                        mCallback.onError();
                    } else {
                        continueOnTv.onMessageClick();
                    }
                }
            }

            @Override
            public void commited() {
                if (continueOnTv != null) {
                    // The error is reported before the helper's own commit runs.
                    if (continueOnTv.getState() == ContinueOnTvMethodConfigurator.State.ERROR) {
                        mCallback.onError();
                    }
                    continueOnTv.commited();
                }
            }

            @Override
            public boolean hasPopupTimeout() {
                return continueOnTv == null ? false : continueOnTv.hasPopupTimeout();
            }

            @Override
            public void setCallback(tv.privara.frontstagesdk.tabs.PopupTab.MutableConfigurator.Callback callback) {
                mPopupCallback = callback;
            }

            @Override
            public boolean shouldShowPopup() {
                // The popup stays hidden until the first non-empty list or any UDP result turns
                // the spinner off.
                return !mShowSpinner;
            }
        });

        setContentActor(mSelectStb);
    }

    @Override
    public void onStbStateChanged(StbController stbctrl) {
        mSelectStb.onStbStateChanged(stbctrl);
    }

    private class StbSelectTab extends AbstractSelectTab<StbModel> implements StbController.Listener {

        private final StbModel mManualItem;
        private StbController.StbAvailableListener mStbListener;

        public StbSelectTab(KeyboardInput kbd) {
            super(kbd);
            mManualItem = new StbModel();

            setCanSelectAlreadySelected(true);
            showBottomSpinner(true);
        }

        /**
         * An address match alone is not enough; the controller must also report a successful ping.
         */
        private boolean isSelected(StbModel s) {
            return s.getIpAddress().equals(ConnectionManager.getStbController().getAddress())
                    && ConnectionManager.getStbController().isPinged();
        }

        private void update(List<StbModel> list) {
            update(list, false);
        }

        /**
         * Snapshots the flags so that a redraw is requested only when one of them really changes.
         */
        private void update(List<StbModel> list, boolean show) {
            final boolean oldIsEmpty = mIsEmpty;
            final boolean oldIsSelected = mIsSelected;
            final boolean oldShowSpinner = mShowSpinner;

            // the manual input entry always goes first
            List<StbModel> boxes = new LinkedList<StbModel>(list);
            // The manual item's IP comes from the manual address, so it can itself be the selected
            // entry.
            boxes.add(0, mManualItem);

            StbModel selected = null;
            // The loop does not break, so the last matching entry wins.
            for (StbModel s : boxes) {
                if (isSelected(s)) {
                    selected = s;
                }
            }
            setItems(boxes, selected, true);

            mIsSelected = selected != null;
            mIsEmpty = list.isEmpty();
            // Example: the seed call with an empty list keeps the spinner on. A UDP callback with
            // an empty list (show=true) turns it off, leaving mIsEmpty true and mIsSelected false,
            // so the popup shows "not found".
            if (show || !mIsEmpty) {
                mShowSpinner = false;
            }
            if (!mShowSpinner) {
                showBottomSpinner(false);
            }

            if (oldIsEmpty != mIsEmpty || oldIsSelected != mIsSelected || oldShowSpinner != mShowSpinner) {
                mPopupCallback.onChanged();
            }
        }

        @Override
        public String getTitle(StbModel s, int position) {
            if (s == mManualItem)
                return TextHelper.getUpperCaseString(R.string.followme_manual_ip_input);
            else {
                // Title is the vendor in upper case, two spaces, then the MAC address.
                return s.getVendor().toUpperCase() + "  " + s.getMacaddr();
            }
        }

        @Override
        protected boolean onChoiceSelectedInternal(SingleChoiceList list, int index, StbModel item) {
            // Returns false without touching the selection flags; the owner swaps to manual entry.
            if (item == mManualItem) {
                mCallback.onManualSelected();
                return false;
            }

            boolean oldIsSelected = mIsSelected;
            // Set optimistically before any ping confirms the box; the next update recomputes it
            // from isSelected and may clear it.
            mIsSelected = true;

            if (mIsSelected != oldIsSelected)
                mPopupCallback.onChanged();

            final StbController stbController = ConnectionManager.getStbController();
            stbController.setAddress(item.getIpAddress());
            return true;
        }

        @Override
        public void onTabShown() {
            super.onTabShown();

            // Refreshed on each show so the manual entry tracks the latest manual address.
            mManualItem.setIpAddress(ConnectionManager.getStbController().getManualAddress());

            mStbListener = new StbController.StbAvailableListener() {
                @Override
                public void onStbAvailable(List<StbModel> boxes) {
                    update(boxes, true);
                }
            };

            // Seeds from boxes already known, then pings and starts UDP; discovery results pass
            // show=true so the spinner ends even when nothing is found.
            update(ConnectionManager.getStbController().getAvailableStbs());
            ConnectionManager.getStbController().ping();
            ConnectionManager.getStbController().startUDP(mStbListener);
        }

        @Override
        public void onTabHide() {
            // UDP is stopped before the base hide runs.
            ConnectionManager.getStbController().stopUDP();
            super.onTabHide();
        }

        @Override
        public void onStbStateChanged(StbController stbCtrl) {
            update(stbCtrl.getAvailableStbs());
        }
    }

    public interface Callback {
        void onManualSelected();
        void onError();
    }
}
