/*
 * Tab that, while shown, raises a popup with the service's subscription price and a button
 * labelled with the vod_unsign string. Pressing that button starts the VOD subscription screen for
 * the same service. Every popup is tagged HINT, so onTabHide removes exactly this tab's hints.
 */
package tv.privara.frontstagesdk.media.tabs;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class VodUnsubscriptionMethod extends LayoutGroup implements Tab {

    /**
     * Tag built from this class and "HINT"; it is passed to show and to hideAllTags, tying the two
     * together.
     */
    public static final String HINT = PopupMessage.makeTag(VodUnsubscriptionMethod.class, "HINT");

    private AbstractVodService service;
    private final GLListener glListener;

    public VodUnsubscriptionMethod(VODItemModel vod, AbstractVodService service, GLListener glListener) {
        super(null);
        // An explicit service wins; a null one falls back to a lookup by the VOD item.
        this.service = (null != service) ? service : VodServices.getInstance().getVodService(vod);
        this.glListener = glListener;
        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        setLayoutWithGravity(true);
    }

    @Override
    public void onResume() {
        //Do nothing
    }

    @Override
    public void onPause() {
        //Do nothing
    }

    @Override
    public void onTabShown() {
        // All parentheses are stripped from the price text, e.g. "(9.99)" becomes "9.99".
        String message = TextHelper.getServiceSubscriptionPrice(service)
                .replace("(", "").replace(")", "");
        PopupMessagesController.show(message, TextHelper.getString(R.string.vod_unsign), HINT, new PopupMessage.MessageClickListener() {
            @Override
            public boolean onMessageClick(boolean buttonClick, PopupMessage message) {
                // Only a button press opens the subscription screen; a click elsewhere on the
                // popup does nothing here.
                if(buttonClick) {
                    glListener.startScreen(GLListener.getScreenFactory().createVodSubscriptionScreenIntent(service, null));
                }
                return false;
            }
        });
    }

    @Override
    public void onTabHide() {
        // Hides every popup tagged HINT, so the hint does not stay on screen after the tab is
        // left.
        PopupMessagesController.hideAllTags(HINT);
    }

}
