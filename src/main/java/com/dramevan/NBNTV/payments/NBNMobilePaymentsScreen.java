/*
 * Holds two payment tabs in one tab screen. The adapter builds each tab only when it is first
 * requested and reuses it afterwards: position 0 is the refill form, which gets this screen as its
 * host, and position 1 is the info tab. The tab count and titles come from one string array
 * resource, so any position past 1 throws IllegalArgumentException.
 */
package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

public class NBNMobilePaymentsScreen extends AbstractTabScreen {
    /**
     * Read once when the class loads; its length sets the tab count and its entries give the
     * titles by position.
     */
    private static String[] MOBILE_PAYMENT_TABS = TextHelper.getStringArray(R.array.payment_mobile_tabs);

    public NBNMobilePaymentsScreen(GLListener glListener) {
        super(glListener, false);
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);
        // The refill tab shows this screen's spinner while a payment is running and dismisses it
        // in its request callbacks, so the spinner is not left for the user to cancel.
        setSpinnerPopupCancelable(false);
        setAdapter(new AbstractTabScreen.TabAdapter() {
            @Override
            public Actor getActor(int position, Actor actor) {
                // A non-null actor is a tab built on an earlier call and is returned as it is.
                if (actor == null) {
                    switch (position) {
                        case 0: actor = new NBNMobileRefillTab(NBNMobilePaymentsScreen.this); break;
                        // The info tab gets no host.
                        case 1: actor = new NBNMobileInfoTab(null); break;

                        default: throw new IllegalArgumentException("Payment tab not found");
                    }

                    actor.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
                }
                return actor;
            }

            @Override
            public int getItemCount() {
                return MOBILE_PAYMENT_TABS.length;
            }

            @Override
            public String getPageTitle(int position) {
                return MOBILE_PAYMENT_TABS[position];
            }
        }, 0);
    }
}
