/*
 * Declares an empty marker interface that asks nothing of its implementers.
 */
package tv.privara.aca.app.mobile.ui.profile.balance;

public interface BalanceMarker {
}
