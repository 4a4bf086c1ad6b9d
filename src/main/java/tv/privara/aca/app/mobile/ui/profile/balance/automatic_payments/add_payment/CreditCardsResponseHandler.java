/*
 * Handles the credit card list response for the add-payment presenter. A Success with cards stores
 * the list, makes its first card the selected one, shows it and hides progress. A Success with no
 * cards shows the no-cards state and the form. An Error hides progress, shows an error built from
 * its code and logs it. Any other response kind is ignored.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment;

import java.util.List;

import ltd.abtech.plombir.api.MWResponse;
import ltd.abtech.plombir.dto.CreditCard;
import ltd.abtech.plombir.dto.CreditCardResponse;

import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;

/**
 * This is a raw Consumer type, so the typed accept below is reached through the Object bridge that
 * casts to MWResponse.
 */
final class CreditCardsResponseHandler<T> implements io.reactivex.functions.Consumer {

    public final void accept(MWResponse<CreditCardResponse> response) {
        if (response instanceof MWResponse.Success) {
            List<CreditCard> cards = ((CreditCardResponse) ((MWResponse.Success) response).getData())
                    .getCards();
            if (!cards.isEmpty()) {
                Logger.logDebug(Logger.CONTROLLER,
                        "credit cards received: " + cards.size() + " ");
                AddPaymentPresenter.setCards(presenter, cards);
                // Example: cards [A, B, C] log a count of 3 and store all three, and A becomes
                // selected and shown; firstOrNull is null here only if the first element itself is
                // null.
                CreditCard creditCard = kotlin.collections.CollectionsKt.firstOrNull(cards);
                if (creditCard != null) {
                    AddPaymentPresenter.setSelectedCard(presenter, creditCard);
                    AddPaymentView addPaymentView = AddPaymentPresenter
                            .getView(presenter);
                    if (addPaymentView != null) {
                        addPaymentView.showCard(creditCard);
                    }
                    // Progress is hidden only when a card was selected; the empty-list branch
                    // below leaves progress as it is.
                    AddPaymentView addPaymentView2 = AddPaymentPresenter
                            .getView(presenter);
                    if (addPaymentView2 != null) {
                        addPaymentView2.setProgressVisible(false);
                    }
                }
            } else {
                Logger.logWarn(Logger.CONTROLLER, "credit cards list is empty");
                AddPaymentView addPaymentView3 = AddPaymentPresenter
                        .getView(presenter);
                if (addPaymentView3 != null) {
                    addPaymentView3.showNoCards();
                }
                AddPaymentView addPaymentView4 = AddPaymentPresenter
                        .getView(presenter);
                if (addPaymentView4 != null) {
                    addPaymentView4.showForm();
                }
            }
        } else if (response instanceof MWResponse.Error) {
            AddPaymentView addPaymentView5 = AddPaymentPresenter
                    .getView(presenter);
            if (addPaymentView5 != null) {
                addPaymentView5.setProgressVisible(false);
            }
            AddPaymentView addPaymentView6 = AddPaymentPresenter
                    .getView(presenter);
            if (addPaymentView6 != null) {
                addPaymentView6.showError(
                        new ExceptionWithErrorCode(((MWResponse.Error) response).getErrorCode()));
            }
            // The error is logged after the view is updated, with both the error code and the
            // server's message.
            MWResponse.Error error = (MWResponse.Error) response;
            Logger.logError(Logger.CONTROLLER,
                    "The request failed, MWError " + error.getErrorCode() + ", " + error
                            .getServerErrorMessage());
        }
    }

    @Override
    public void accept(Object o) {
        accept((MWResponse) o);
    }

    CreditCardsResponseHandler(AddPaymentPresenter addPaymentPresenter) {
        this.presenter = addPaymentPresenter;
    }

    final AddPaymentPresenter presenter;
}
