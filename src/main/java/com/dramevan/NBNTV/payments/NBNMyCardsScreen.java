/*
 * Holds the saved-cards tab as the only page of a tab screen. The adapter reports one item,
 * creates the tab on the first request for any position, and reuses it afterwards. The title comes
 * from a string resource.
 */
package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

public class NBNMyCardsScreen extends AbstractTabScreen {
    private static final String TITLE = TextHelper.getString(R.string.payment_methods_my_cards);

    public NBNMyCardsScreen(GLListener glListener) {
        super(glListener, false);
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);
        // The card tab uses its own spinner, but the screen's spinner is still kept from being
        // cancelled.
        setSpinnerPopupCancelable(false);
        setAdapter(new AbstractTabScreen.TabAdapter() {
            @Override
            public Actor getActor(int position, Actor actor) {
                if (actor == null) {
                    // The tab starts fetching cards in its constructor, so the network request
                    // begins the first time the adapter is asked for a page.
                    actor = new NBNMyCardsRefillTab(NBNMyCardsScreen.this);
                    actor.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
                }
                return actor;
            }

            @Override
            public int getItemCount() {
                return 1;
            }

            @Override
            public String getPageTitle(int position) {
                return TITLE;
            }
        }, 0);
    }
}
