package tv.privara.aca.app.mobile.ui.vod.details.pay;

import android.view.View;

import ltd.abtech.plombir.dto.CreditCard;
import tv.privara.aca.domain.controller.vod.VodOrderParams;

final class PayCardClickListener implements View.OnClickListener {
    final PayByCardDialog fragment;

    PayCardClickListener(PayByCardDialog fragment) {
        this.fragment = fragment;
    }

    /**
     * With no card chosen the click is ignored and the dialog stays open.
     */
    @Override
    public final void onClick(View view) {
        CreditCard card = PayByCardDialog.getCreditCard(fragment);
        if (card != null) {
            // The pay type must be set before placeOrder(), which places the order with it.
            fragment.getOrderController().setPayType(new VodOrderParams.PayType.Card(card.getCardId()));
            fragment.getVodOrderUseCase().placeOrder();
            fragment.dismiss();
        }
    }
}
