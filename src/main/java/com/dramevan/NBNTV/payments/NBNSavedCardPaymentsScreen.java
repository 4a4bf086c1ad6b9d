/*
 * Shows a payment screen with a single tab that hosts NBNSavedCardRefillTab, titled from a string
 * resource. Whoever opens the screen supplies the saved cards and the pay callback through
 * ScreenConfigurator. onCreate installs a one-page adapter whose getActor reads both values from
 * that configuration when it builds the tab. The spinner popup is made non-cancelable, and quick
 * channel input is reported as not allowed.
 */
package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dramevan.NBNTV.R;

import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.TextHelper;

public class NBNSavedCardPaymentsScreen extends AbstractTabScreen {
    private static final String TITLE = TextHelper.getString(R.string.payment_card_info_tab);

    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    /**
     * The setters return the configurator so calls can be chained. The cards list is kept as the
     * reference passed in, and either field stays null until its setter is called.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {

        private NBNSavedCardRefillTab.NBNSavedCardCallback savedCardCallback;
        private List<CreditCard> cards;

        public ScreenConfigurator setCallback(NBNSavedCardRefillTab.NBNSavedCardCallback callback) {
            this.savedCardCallback = callback;
            return this;
        }

        public NBNSavedCardRefillTab.NBNSavedCardCallback getCallback() {
            return savedCardCallback;
        }

        public ScreenConfigurator setCards(List<CreditCard> cards) {
            this.cards = cards;
            return this;
        }

        public List<CreditCard> getCards() {
            return cards;
        }
    }

    public NBNSavedCardPaymentsScreen(GLListener app) {
        super(app, false);
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        // Narrows the base configuration to this screen's configurator; the cast throws
        // ClassCastException if the screen was opened with a configurator of another type.
        return (ScreenConfigurator) super.getScreenConfiguration();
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
                // The tab is built only when no actor is offered for reuse, so cards and callback
                // are read once, at creation; a reused actor keeps the values it was built with.
                if (convertActor == null) {
                    convertActor = new NBNSavedCardRefillTab(NBNSavedCardPaymentsScreen.this, getScreenConfiguration().getCards(), getScreenConfiguration().getCallback());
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
