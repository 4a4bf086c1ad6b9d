/*
 * Defines a single no-argument action; ActionClickListener runs it when its view is clicked.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards;

public interface ActionCallback  {
    void execute();
}
