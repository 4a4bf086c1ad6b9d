/*
 * Full-screen watching layer that holds an action bar, a centered buffering spinner and one
 * loading view picked by the type of content being played. The controller's playback steps arrive
 * through the handlePlayback methods, which create or reuse the matching loading view and pass the
 * step on to it. The loading view reports its visibility back through a listener, and that flag
 * decides whether draw renders the whole group or only the spinner while buffering. Key events go
 * to the current loading view before the group itself. The constructor runs
 * prepareLoadingView(null), and since every branch there yields a view, curLoadingView is non-null
 * from then on.
 */
package tv.privara.frontstagesdk.watching;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import com.badlogic.gdx.Gdx;
import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.errorwrapper.ErrorWrapper;
import tv.privara.frontstagesdk.watching.content.refactoring.AbstractVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.AdVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.NoVideoContent;
import tv.privara.frontstagesdk.watching.content.refactoring.RadioChannelContent;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.AbstractTvContent;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.AbstractVodContent;
import tv.privara.frontstagesdk.watching.ui.AdLoadingView;
import tv.privara.frontstagesdk.watching.ui.ChannelLoadingView;
import tv.privara.frontstagesdk.watching.ui.EmptyLoadingView;
import tv.privara.frontstagesdk.watching.ui.LoadingView;
import tv.privara.frontstagesdk.watching.ui.RadioChannelLoadingView;
import tv.privara.frontstagesdk.watching.ui.VodLoadingView;
import tv.privara.frontstagesdk.widget.ScreenButtonsBar;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.popupcontrols.popups.PinPopup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class WatchingHost extends LayoutGroup {

    private final GLListener listener;

    /**
     * Queried for buffering state while drawing and handed to every loading view this host
     * creates.
     */
    private final WatchingController controller;

    private final ScreenButtonsBar actionBar;

    /**
     * Not added as a child; it is measured, positioned and drawn by hand, and only while the host
     * UI is hidden.
     */
    private final Spinner pbSpinner;

    /**
     * One slot per loading view kind; prepareLoadingView keeps only the slot for the current kind,
     * so a view is reused only while consecutive content is of the same kind.
     */
    private ChannelLoadingView channelLoadingView;
    private VodLoadingView vodLoadingView;
    private EmptyLoadingView emptyLoadingView;
    private AdLoadingView adLoadingView;
    private RadioChannelLoadingView radioChannelLoadingView;

    /**
     * The loading view currently attached as a child; most public methods delegate to it.
     */
    private LoadingView<?> curLoadingView;

    /**
     * Spinner offsets inside this group, computed in onLayout and added to the group's position at
     * draw time.
     */
    private int pbSpinnerX;
    private int pbSpinnerY;
    /**
     * Changed only through setVisible, mostly by the loading view's visibility listener; when
     * false, draw shows nothing but the buffering spinner.
     */
    private boolean isVisible;

    public WatchingHost(GLListener listener, WatchingControllerImpl controller) {
        super(null);

        setLayoutWithGravity(true);
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

        this.listener = listener;

        this.controller = controller;

        // Quick channel and hub buttons are enabled only when DeviceTypeChecker does not report an
        // STB or TV device.
        actionBar = ScreenButtonsBar.inside(listener, this);
        actionBar.setQuickChannelButton(!DeviceTypeChecker.INSTANCE.isStbOrTv(), null);
        actionBar.setHubButton(!DeviceTypeChecker.INSTANCE.isStbOrTv(), null);

        pbSpinner = Spinner.createDefault(Spinner.Style.LARGE, true);

        prepareLoadingView(null);
    }

    @Override
    public void onLayout(int left, int top) {
        super.onLayout(left, top);

        pbSpinner.layoutingMeasured();

        // Centers the spinner: with a 1920-pixel-wide group and a 120-pixel spinner, x =
        // round(1800 * 0.5) = 900.
        pbSpinnerX = Math.round((getMeasuredWidth() - pbSpinner.getMeasuredWidth()) * 0.5f);
        pbSpinnerY = Math.round((getMeasuredHeight() - pbSpinner.getMeasuredHeight()) * 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMax = Gdx.graphics.getWidth();
        int heightMax = Gdx.graphics.getHeight();
        // Only landscape is supported: when the screen is not wider than tall, an error is logged
        // and neither the group nor the spinner is measured.
        Log.eIf(Logger.GL, widthMax <= heightMax, "portrait mode declined");
        if (widthMax > heightMax) {
            super.onMeasure(
                C.measureWidthExactlySpec(widthMax),
                C.measureHeightExactlySpec(heightMax)
            );
            // The spinner is bounded by this group's measured size, so this must follow
            // super.onMeasure.
            pbSpinner.measure(
                C.measureWidthAtmostSpec(getMeasuredWidth()),
                C.measureHeightAtmostSpec(getMeasuredHeight())
            );
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (isVisible) {
            // The action bar fades with the loading view when that view needs it and is otherwise
            // fully transparent, though it is still drawn as a child.
            actionBar.getView().color.a = curLoadingView.isActionBarNeeded() ? curLoadingView.color.a : 0.0f;
            super.draw(batch, parentAlpha);
        } else {
            // Children, including the loading view and action bar, are not drawn at all in this
            // case.
            maybeDrawPbSpinner(batch, parentAlpha);
        }
    }

    private void maybeDrawPbSpinner(SpriteBatch batch, float parentAlpha) {
        // Drawn only while the player is buffering; parentAlpha is ignored and the spinner is
        // always drawn at full alpha.
        if (pbSpinner.isVisible() && controller.isPlaybackInBuffering()) {
            pbSpinner.setPosition(
                getLeft() + pbSpinnerX,
                getBottom() + pbSpinnerY
            );
            pbSpinner.draw(batch, 1.0f);
        }
    }

    private void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
        // The action bar is taken out of layout when hidden, and the listener is told so it can
        // update the system UI to match.
        actionBar.getView().setVisibility(this.isVisible ? Actor.VISIBLE : Actor.GONE);
        listener.updateSystemUiVisibility();
    }

    private void prepareLoadingView(AbstractVideoContent content) {

        // The casts in each branch below rely on each VideoType test matching the content's class.
        VideoType type = VideoType.from(content);

        Log.trace(Logger.GL, "video type:", type);

        LoadingView<?> loadingView;

        if (VideoType.isTv(type)) {

            // Clearing the other slots leaves at most one cached view; the view being replaced is
            // released further down.
            emptyLoadingView = null;
            vodLoadingView = null;
            adLoadingView = null;
            radioChannelLoadingView = null;

            if (channelLoadingView == null) {
                channelLoadingView = new ChannelLoadingView(listener, controller);
                channelLoadingView.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            }

            channelLoadingView.setContent(((AbstractTvContent) content));

            loadingView = channelLoadingView;

        } else if (VideoType.isVod(type)) {

            channelLoadingView = null;
            emptyLoadingView = null;
            adLoadingView = null;
            radioChannelLoadingView = null;

            if (vodLoadingView == null) {
                vodLoadingView = new VodLoadingView(listener, controller);
                vodLoadingView.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            }

            vodLoadingView.setContent(((AbstractVodContent) content));

            loadingView = vodLoadingView;

        } else if (VideoType.isRadio(type)) {

            channelLoadingView = null;
            emptyLoadingView = null;
            vodLoadingView = null;
            adLoadingView = null;

            if (radioChannelLoadingView == null) {
                radioChannelLoadingView = new RadioChannelLoadingView(listener, controller);
                radioChannelLoadingView.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            }

            radioChannelLoadingView.setContent(((RadioChannelContent) content));

            loadingView = radioChannelLoadingView;

        } else if (VideoType.isAd(type)) {

            channelLoadingView = null;
            vodLoadingView = null;
            emptyLoadingView = null;
            radioChannelLoadingView = null;

            if (adLoadingView == null) {
                adLoadingView = new AdLoadingView(listener, controller);
                adLoadingView.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            }

            adLoadingView.setContent(((AdVideoContent) content));

            loadingView = adLoadingView;

        } else {

            Log.w(Logger.GL, "empty loading view for video type:", type);

            channelLoadingView = null;
            vodLoadingView = null;
            adLoadingView = null;
            radioChannelLoadingView = null;

            if (emptyLoadingView == null) {
                emptyLoadingView = new EmptyLoadingView(listener, controller);
                emptyLoadingView.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
            }

            // Content that is not a NoVideoContent, including null, is replaced by a fresh
            // NoVideoContent; non-null content of that kind is logged as an error.
            if (content instanceof NoVideoContent) {
                emptyLoadingView.setContent(((NoVideoContent) content));
            } else {
                Log.eIf(Logger.GL, content != null, "unexpected video type:", content);
                emptyLoadingView.setContent(new NoVideoContent(controller));
            }

            emptyLoadingView.setText(TextHelper.getUpperCaseString(R.string.content_not_found));

            // Unlike the other branches, this forces the host visible, so the not-found text is
            // drawn right away.
            setVisible(true);

            loadingView = emptyLoadingView;
        }

        // Only a new view instance is wired up and swapped in; a reused view keeps its existing
        // listener and child position.
        if (curLoadingView != loadingView) {

            loadingView.setVisibilityListener(new LoadingView.VisibilityListener() {

                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    setVisible(isVisible);
                }
            });

            // The old view is detached and released before the new one takes its place.
            if (curLoadingView != null) {
                removeActor(curLoadingView);
                curLoadingView.release();
            }

            curLoadingView = loadingView;
            // Inserted ahead of the action bar's view in the child order, keeping the bar above
            // the loading view.
            addActorBefore(actionBar.getView(), loadingView);
        }
    }

    public LoadingView<?> getCurLoadingView() {
        return curLoadingView;
    }

    public void handlePlaybackPreparing(AbstractVideoContent curContent, boolean fitToTop) {
        // The host is shown before the loading view is chosen and told to prepare; with fitToTop
        // the watching layer is also brought to the front.
        setVisible(true);

        prepareLoadingView(curContent);

        curLoadingView.handlePlaybackPreparing();

        if (fitToTop) {
            listener.bringToFront(GLListener.UiLayer.WATCHING, false);
        }
    }

    public void handlePlaybackPrepared() {
        curLoadingView.handlePlaybackPrepared();
    }

    public void handlePlaybackError(ErrorWrapper error) {
        curLoadingView.handlePlaybackError(error);
    }

    public void handlePlaybackIdle() {
        // Resets to the view that prepareLoadingView picks for null content, as the constructor
        // does.
        prepareLoadingView(null);
    }

    public void handlePlaybackStopped() {
        // Only the loading state is cleared; visibility and the current view are left as they are.
        curLoadingView.setLoading(false);
    }

    public boolean isUiVisible() {
        // Needs both the flag driven by the loading view and this actor's own visibility, which
        // show and hide change separately.
        return isVisible && getVisibility() == Actor.VISIBLE;
    }

    public void show() {
        setVisibility(Actor.VISIBLE);
        actionBar.onShowView();
        curLoadingView.show();
    }

    /**
     * With gone false the group stays visible and only the bar and loading view are hidden.
     */
    public void hide(boolean gone) {
        if (gone) {
            setVisibility(Actor.GONE);
        }
        actionBar.onHideView();
        curLoadingView.hide();
    }

    public boolean handlePinSwiped(PinPopup.SwipeListener.Direction direction) {
        return curLoadingView.onPinSwiped(direction);
    }

    @Override
    public boolean keyUp(int keycode) {
        // The loading view gets the key first; the group sees it only if the view does not handle
        // it.
        return curLoadingView.keyUp(keycode) || super.keyUp(keycode);
    }

    @Override
    public boolean keyDown(int keycode, int flags) {
        // A hidden loading view is shown first, without consuming the event
        if (AndroidKeys.isFirstPress(flags) && !curLoadingView.isActorVisible()) {
            curLoadingView.show();
            return false;
        }
        // Otherwise the loading view is offered the key before the group, as in keyUp.
        return curLoadingView.keyDown(keycode, flags) || super.keyDown(keycode, flags);
    }

    public void applyVisitor(LoadingView.Visitor visitor) {
        curLoadingView.applyVisitor(visitor);
    }
}
