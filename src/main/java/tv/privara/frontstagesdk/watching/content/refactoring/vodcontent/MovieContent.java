/*
 * Plays a single VOD movie. Preparation registers the content, then asks the VOD service to
 * prepare and order the item. A ticket waiting for credit confirmation shows a payment message,
 * and its OK commits the order before contentPrepared. Errors open a payments message screen and
 * report the error. The ticket is held from the order callback until the video is prepared. At
 * that point it is cleared and the ordered and VOD caches are reset on the GDX thread. Bookmarks
 * store the position, reset to zero near the end, and supply the start seek.
 */
package tv.privara.frontstagesdk.watching.content.refactoring.vodcontent;

import ltd.abtech.plombir.dto.TicketState;
import ltd.abtech.plombir.dto.VodTicket;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.account.PaymentsMessageScreen;
import tv.privara.frontstagesdk.cache.BookmarkCache;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.RecommendationsCache;
import tv.privara.frontstagesdk.cache.orders.OrderedVodCache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.aca.api.model.Bookmark;
import tv.privara.frontstagesdk.model.Entity;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.model.VODTicket;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;

public final class MovieContent extends AbstractVodContent {

    /**
     * Id of the last confirmation request, kept so it can be cancelled before a new one is sent.
     */
    private String mConfirmOrderVodRequestId;
    /**
     * Set by the order callback and read by the commit and confirmation steps; null until an order
     * returns a ticket.
     */
    private VodTicket mTicket;

    public MovieContent(WatchingControllerImpl watchingController, VODItemModel VODItem,
                            AbstractVodService vodService, PricingMatrix pricingMatrix) {
        super(watchingController, VODItem, vodService, pricingMatrix);
    }

    /**
     * Cancels any earlier confirmation request first. The order id comes from mTicket, so the
     * ticket must be set. Owner id 0 is sent, after logging, when there is no owner.
     */
    private void confirmOrderVod() {
        RequestManager.cancelRequestsByIds(mConfirmOrderVodRequestId);

        final VODItemModel vodItem = getVodItem();
        Entity owner = getOwner();
        Log.eIf(Logger.GL, owner == null, "There is no owner");

        mConfirmOrderVodRequestId = RequestManager.confirmOrderVod(mTicket.getOrderId(),
                owner != null ? owner.id : 0, new RequestResultReceiver() {
                    @Override
                    public void onRequestError(BaseRequest<?> request, String message, ExceptionWithErrorCode exception,
                            long timeToExecute, int requestFlags) {
                        notifyError(exception);
                    }

                    @Override
                    public void onRequestFinished(BaseRequest<?> request, String message, Object result, long timeToExecute, int requestFlags) {
                        VODTicket resultTicket = (VODTicket) result;
                        vodItem.endVal = resultTicket.endVal;
                        GdxHelper.runOnGdxThread(new Runnable() {
                            @Override
                            public void run() {
                                OrderedVodCache.getInstance().reset();
                                VodCache.getInstance().reset();
                            }
                        });
                    }
                }, MovieContent.this);
    }

    @Override
    public void completeVideo(boolean isLast) {
        VODItemModel vodItem = getVodItem();

        WatchingControllerImpl watchingController = (WatchingControllerImpl) getWatchingController();
        // The layer is read before switching to a channel, and it decides whether a screen opens
        // afterwards.
        final int currentLayer = watchingController.getMainHandler().getCurrentLayer();
        boolean isWatchingLayer = currentLayer == GLListener.UiLayer.WATCHING;

        watchingController.playLastOrAnyAvailableChannel(false);

        // Navigation is skipped only when this was the last video and the user is not on the
        // watching layer; then only the channel switch happens.
        if (!isLast || isWatchingLayer) {
            // Unrecommended items open their vendor's content categories screen. Recommended ones
            // are first recorded as the last related VOD, and then the top-level screen opens.
            if (!RecommendationsCache.getInstance().getTracker().isRecommended(vodItem)) {
                String vendorKey = getVodService().getKey();
                startClearTopIntent(GLListener.getScreenFactory().createContentCategoriesScreenIntent(vendorKey, vodItem));
            } else {
                RecommendationTracker.HubHelper.setLastRelatedVod(vodItem);
                startTopLevelScreen();
            }
        }

    }

    @Override
    public long getStartSeek() {
        // Resumes from the stored bookmark, which saveBookmarks sets to zero when the movie was
        // nearly finished.
        return getVodItem().lastBookmarkPosition;
    }

    @Override
    public VideoType getVideoType() {
        return VideoType.VodMovie;
    }

    @Override
    public String getVideoUrl() {
        return getVodItem().srcAssetFile;
    }

    /**
     * The ticket must be cleared because onOrderFinished keeps the previous ticket when a new
     * order returns none. Otherwise a stale WaitForCreditConfirm state could be shown again on a
     * later preparation.
     */
    @Override
    protected void onVideoPrepared() {
        super.onVideoPrepared();

        notifyServiceVideoPrepared(false);
        GdxHelper.runOnGdxThread(new Runnable() {
            @Override
            public void run() {
                OrderedVodCache.getInstance().reset();
                VodCache.getInstance().reset();
                VodCache.getInstance().reloginNeeded();
            }
        });
        // Reset ticket
        mTicket = null;
    }

    @Override
    protected void prepare() {
        super.prepare();

        final AbstractVodService vodService = getVodService();
        vodService.prepareAndOrder(getVodItem(), getOwner(), getPricingMatrix(), new AbstractVodService.VodOrderCallback() {
            @Override
            public void onError(VODItemModel item, ExceptionWithErrorCode error) {
                // Auth errors go to the auth manager before the message screen opens.
                if (error.isAuthError()) {
                    TheApplication.getAuthManager().onAuthError(error);
                }
                // Type 0 for auth errors or a code of Integer.MIN_VALUE, otherwise 2. For example,
                // a code of 5 without an auth error gives 2, so OK also opens the payment methods
                // screen.
                final int screenType = error.getErrorCode() == Integer.MIN_VALUE || error.isAuthError() ? 0 : 2;
                watchingController.getMainHandler().startScreen(GLListener.getScreenFactory().createPaymentsMessageScreenIntent(screenType, error.getErrorText(), new PaymentsMessageScreen.Callback() {
                    @Override
                    public void onCancel() {
                        // Keep session active
                        notifyError(error, true);
                    }

                    @Override
                    public void onOk() {
                        // Keep session active
                        notifyError(error, true);
                        if (screenType != 0) {
                            watchingController.getMainHandler().startScreen(GLListener.getScreenFactory().createPaymentMethodsScreenIntent());
                        }
                    }
                }));
            }

            @Override
            public void onOrderFinished(VODItemModel item, VodTicket ticket, boolean ppvOrSvod) {
                // The VOD cache for this service is reset only when the order is neither PPV nor
                // SVOD.
                if (!ppvOrSvod) {
                    VodCache.getInstance().reset(vodService);
                }
                // A null ticket keeps the previous one, so the state check below may see an
                // earlier ticket.
                if (ticket != null) {
                    mTicket = ticket;
                }
                // A ticket awaiting credit confirmation holds back contentPrepared until the user
                // accepts and the commit succeeds; any other state prepares at once.
                if (mTicket != null && mTicket.getState() instanceof TicketState.WaitForCreditConfirm) {
                    TicketState.WaitForCreditConfirm ticketState = (TicketState.WaitForCreditConfirm) mTicket.getState();
                    String message = ticketState.getMessage();

                    watchingController.getMainHandler().startScreen(GLListener.getScreenFactory().createPaymentsMessageScreenIntent(1, message, new PaymentsMessageScreen.Callback() {
                        @Override
                        public void onCancel() {
                            // Cancelling ends preparation with an error built from code 0.
                            notifyError(new ExceptionWithErrorCode(TheApplication.getAppContext(), 0), true);
                        }

                        @Override
                        public void onOk() {
                            // The commit uses the held ticket. If it fails, the error is reported
                            // and the payment methods screen opens.
                            vodService.commitOrderVod(mTicket, item, new AbstractVodService.VodOrderCallback() {
                                @Override
                                public void onError(VODItemModel item, ExceptionWithErrorCode error) {
                                    // Keep session active
                                    notifyError(error, true);
                                    watchingController.getMainHandler().startScreen(GLListener.getScreenFactory().createPaymentMethodsScreenIntent());
                                }

                                @Override
                                public void onOrderFinished(VODItemModel item, VodTicket ticket, boolean ppvOrSvod) {
                                    contentPrepared();
                                }
                            });
                        }
                    }));
                } else {
                    contentPrepared();
                }
            }
        });
    }

    /**
     * Positions within RESET_BOOKMARK_OFFSET of the end are saved as 0. With a 5 400 000 ms
     * duration, 5 395 000 exceeds 5 390 000 and becomes 0, while 5 000 000 is kept. The value goes
     * to both the item and the bookmark cache.
     */
    @Override
    public void saveBookmarks() {
        super.saveBookmarks();

        VODItemModel vodItem = getVodItem();
        long duration = getDuration();
        long position = getPosition();
        position = position > duration - RESET_BOOKMARK_OFFSET ? 0 : position;
        vodItem.lastBookmarkPosition = position;
        BookmarkCache.getInstance().saveBookmark(vodItem.id, Bookmark.ContentType.VOD, position);
    }

    @Override
    public String toString() {
        // Prints the reference, then the item in parentheses when present.
        StringBuilder sb = new StringBuilder(Log.printRef(this));
        VODItemModel item = getVodItem();
        if (item != null) {
            sb.append('(');
            sb.append(item);
            sb.append(')');
        }
        return sb.toString();
    }

}
