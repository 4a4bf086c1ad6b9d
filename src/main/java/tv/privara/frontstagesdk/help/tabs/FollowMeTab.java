/*
 * Hosts one follow-me child tab at a time, starting with AutoFollowMeTab. It swaps to
 * ManualFollowMeTab when manual entry is chosen, and back to a fresh AutoFollowMeTab on an error
 * or on back from manual entry. Lifecycle calls and STB state-change messages are forwarded to
 * whichever child is current.
 */
package tv.privara.frontstagesdk.help.tabs;

import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.MessageHandler;
import tv.privara.frontstagesdk.MessageSubscriptionManager;
import tv.privara.frontstagesdk.network.StbController;
import tv.privara.frontstagesdk.tabs.Tab;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class FollowMeTab extends LayoutGroup implements Tab, AutoFollowMeTab.Callback, MessageHandler {
    /**
     * Holds objects that are both Tab and Actor, because it is cast to Actor when added or
     * removed.
     */
    private Tab mTab;
    private final GLListener mGlListener;

    public FollowMeTab(GLListener glListener) {
        super(null);
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        setLayoutWithGravity(true);

        mGlListener = glListener;
        mTab = new AutoFollowMeTab(glListener, this);
        addActor((Actor) mTab);

        // 15: STB state changed message
        MessageSubscriptionManager.getInstance().subscribe(this, GLListener.MESSAGE_STB_STATE_CHANGED);
    }

    /**
     * Hides the old child before removing it, and adds the new child before showing it, so each
     * child gets a matching hide and show.
     */
    private void switchTab(Tab newTab) {
        mTab.onTabHide();
        removeActor((Actor) mTab);
        mTab = newTab;
        addActor((Actor) mTab);
        mTab.onTabShown();
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case GLListener.MESSAGE_STB_STATE_CHANGED:
            ((StbController.Listener) mTab).onStbStateChanged((StbController)msg.obj);
            break;
        }
    }

    /**
     * Returns true only when it consumed the press by leaving manual entry.
     */
    public boolean onBackPressed() {
        if (mTab instanceof ManualFollowMeTab) {
            switchTab(new AutoFollowMeTab(mGlListener, this));
            return true;
        }
        return false;
    }

    @Override
    public void onTabShown() {
        mTab.onTabShown();
    }

    @Override
    public void onResume() {
        mTab.onResume();
    }

    @Override
    public void onPause() {
        mTab.onPause();
    }

    @Override
    public void onTabHide() {
        mTab.onTabHide();
    }

    @Override
    public void onManualSelected() {
        switchTab(new ManualFollowMeTab());
    }

    @Override
    public void onError() {
        // A new instance is built rather than reusing the old one, so its constructor resets UDP
        // and creates a new continue-on-TV helper.
        switchTab(new AutoFollowMeTab(mGlListener, this));
    }
}
