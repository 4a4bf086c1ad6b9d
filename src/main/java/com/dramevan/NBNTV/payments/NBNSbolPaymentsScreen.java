/*
 * Shows a payment screen with a single tab that hosts NBNSbolRefillTab, titled from a string
 * resource. Unlike the saved-card screen, it passes the tab no configuration, only this screen as
 * host. The spinner popup is non-cancelable, and quick channel input is reported as not allowed.
 */
package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

public class NBNSbolPaymentsScreen extends AbstractTabScreen {
    private static final String TITLE = TextHelper.getString(R.string.payment_sbol_info_tab);

    public NBNSbolPaymentsScreen(GLListener app) {
        super(app, false);
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        setSpinnerPopupCancelable(false);
        setAdapter(new TabAdapter() {
            @Override
            public Actor getActor(int position, Actor convertActor) {
                // The tab is created only when the pager offers no actor to reuse; a supplied
                // actor is returned unchanged.
                if (convertActor == null) {
                    convertActor = new NBNSbolRefillTab(NBNSbolPaymentsScreen.this);
                    convertActor.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
                }
                return convertActor;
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
