package tv.privara.aca.app.mobile.ui.settings.profile.paymentcontroller;

/**
 * Marker interface with no members, so implementers take on no obligations.
 */
public interface PaymentDialogView {
}
