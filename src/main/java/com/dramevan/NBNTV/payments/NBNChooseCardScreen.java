/*
 * A screen with one tab that hosts NBNChooseCardRefillTab. The caller fills a ScreenConfigurator
 * from getConfigurator() with the card list, starting index and selection callback. When the tab
 * page is first requested, the screen reads these values back through getScreenConfiguration().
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

public class NBNChooseCardScreen extends AbstractTabScreen {
    /**
     * Fluent setters return the same configurator so calls can chain. Unset fields stay null, and
     * the index stays 0, and are passed to the tab as they are.
     */
    public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
        private List<CreditCard> cards;
        private NBNChooseCardRefillTab.NBNChooseCardCallback callback;
        private int index;

        public NBNChooseCardRefillTab.NBNChooseCardCallback getCallback() {
            return callback;
        }

        public List<CreditCard> getCards() {
            return cards;
        }

        public int getIndex() {
            return index;
        }

        public ScreenConfigurator setCallback(NBNChooseCardRefillTab.NBNChooseCardCallback callback) {
            this.callback = callback;
            return this;
        }

        public ScreenConfigurator setCards(List<CreditCard> cards) {
            this.cards = cards;
            return this;
        }

        public ScreenConfigurator setIndex(int index) {
            this.index = index;
            return this;
        }
    }

    /**
     * Resolved once when the class loads, so the title text is fixed for the process.
     */
    private static final String TITLE = TextHelper.getString(R.string.payment_methods_choose_card);

    public NBNChooseCardScreen(GLListener host) {
        super(host, false);
    }

    public static ScreenConfigurator getConfigurator() {
        return new ScreenConfigurator();
    }

    @Override
    protected ScreenConfigurator getScreenConfiguration() {
        return (ScreenConfigurator) super.getScreenConfiguration();
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    @Override
    public void onCreate(GLIntent data) {
        super.onCreate(data);

        // Taps can't cancel the spinner popup on this screen.
        setSpinnerPopupCancelable(false);

        setAdapter(new TabAdapter() {
            @Override
            public int getItemCount() {
                // Exactly one page, so position is ignored in getPageTitle and getActor.
                return 1;
            }

            @Override
            public String getPageTitle(int position) {
                return TITLE;
            }

            @Override
            public Actor getActor(int position, Actor recycledActor) {
                // The tab is built only when nothing is recycled; a recycled actor is returned as
                // is, with its original cards, index and callback.
                if (recycledActor == null) {
                    recycledActor = new NBNChooseCardRefillTab(NBNChooseCardScreen.this,
                            getScreenConfiguration().getCards(), getScreenConfiguration().getIndex(),
                            getScreenConfiguration().getCallback());

                    recycledActor.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
                }
                return recycledActor;
            }
        }, 0);
    }
}
