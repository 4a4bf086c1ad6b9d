/*
 * View contract for the add-payment screen, called by the presenter-side consumers to toggle
 * progress and refresh states and to show one card, a card list, an error, the form or the
 * no-cards state.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import app.mvp.view.MvpView;
import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.aca.api.util.ExceptionWithErrorCode;

public interface AddPaymentView extends MvpView {

    void setProgressVisible(boolean visible);

    void setRefreshing(boolean refreshing);

    void showCard(CreditCard creditCard);

    void showCards(List<CreditCard> list, kotlin.jvm.functions.Function1<? super CreditCard, kotlin.Unit> onCardSelected);

    void showError(ExceptionWithErrorCode exceptionWithErrorCode);

    void showForm();

    void showNoCards();
}
