/*
 * Shows the hub as a full-screen HubList with hub and quick-channel buttons and ties it to the
 * shared hub builder. onShowView builds the adapter from the builder's rows when the builder is
 * not built or the list has no adapter, then restores the last active row. onDestroy saves the
 * active row back and tells the builder the menu closed. Back presses may be consumed to show an
 * exit popup instead of leaving.
 */
package tv.privara.frontstagesdk.hubmenu;

import android.view.Gravity;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.RecommendationTracker;
import tv.privara.frontstagesdk.cache.hub.HubBuilder;
import tv.privara.frontstagesdk.cache.hub.rows.AbstractHubRow;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.VideoType;
import tv.privara.frontstagesdk.watching.ui.ChannelLoadingView;
import tv.privara.frontstagesdk.watching.ui.LoadingView;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListCircularAdapter;

public class HubScreen  extends AbstractScreen {

    /**
     * One-shot flag that suppresses the exit popup; every onBackPressed clears it, whichever path
     * it takes.
     */
    private static boolean noShowExitPopup;

    private HubList mHubList;

    public HubScreen(GLListener glListener) {
        super(glListener);
    }

    public static void setNoShowExitPopup(boolean noShowExitPopup) {
        HubScreen.noShowExitPopup = noShowExitPopup;
    }

    private void updateHub(List<AbstractHubRow> rows) {
        HubAdapter hubExpandableAdapter = new HubAdapter(getGlListener(), rows);
        // The row adapter is wrapped in a circular loupe adapter, and the saved row index is
        // applied only after setAdapter.
        ExpandableLoupeListCircularAdapter circularHubAdapter = new ExpandableLoupeListCircularAdapter(hubExpandableAdapter);
        mHubList.setAdapter(circularHubAdapter);
        mHubList.setActiveIndex((int) GLListener.getHubBuilder().getLastRowIndex());
    }

    @Override
    public boolean onBackPressed() {
        LoadingView loadingView = ((WatchingControllerImpl) mListener.getWatchingController()).getWatchingHost().getCurLoadingView();
        // Back is consumed only on leanback devices when the popup is not suppressed and the
        // current content is neither PVR nor VOD. The popup appears only for a channel loading
        // view, but the press is consumed either way.
        if (DeviceTypeChecker.INSTANCE.hasFeatureLeanback()
                && !noShowExitPopup
                && !VideoType.isPvr(loadingView.getVideoContent().getVideoType())
                && !VideoType.isVod(loadingView.getVideoContent().getVideoType())) {

            if (loadingView instanceof ChannelLoadingView) {
                loadingView.showExitPopup();
            }
            noShowExitPopup = false;
            return true;
        }
        noShowExitPopup = false;
        return super.onBackPressed();
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);

        setQuickChannelButton(true);
        setHubButton(true, new Actor.ActorClickListener() {
            @Override
            public void onActorClicked(Actor actor) {
                getGlListener().bringToFront(GLListener.UiLayer.WATCHING, false);
            }
        });

        mHubList = new HubList(null, mListener.getKeyboardController());
        mHubList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        mHubList.setGravity(Gravity.CENTER);
        addActor(mHubList);

        addKeyable(mHubList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This index is what updateHub applies the next time a hub screen builds its rows.
        GLListener.getHubBuilder().setLastRowIndex(mHubList.getActiveIndex());
        GLListener.getHubBuilder().onCloseMenu();
    }

    @Override
    public void onHideView() {
        super.onHideView();

        RecommendationTracker.HubHelper.setRecommendedClosed();
    }

    @Override
    public void onShowView() {
        super.onShowView();

        HubBuilder controllerFront = GLListener.getHubBuilder();
        if (!controllerFront.isBuilt() || mHubList.getAdapter() == null) {
            updateHub(controllerFront.get());
        }
    }
}
