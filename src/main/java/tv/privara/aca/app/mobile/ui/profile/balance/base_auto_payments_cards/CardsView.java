/*
 * Contract for a view that shows loading, holds a clickable action and reports errors.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards;

public interface CardsView  {
    void setLoading(boolean isLoading);

    void setAction(ActionCallback callback);

    boolean showError(Throwable throwable);
}
