/*
 * Holds one value and calls the subclass hook onValueSet each time a value is stored, including
 * null.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards;

public abstract class ValueBinder<V>  {
    private V value;

    protected final V getValue() {
        return this.value;
    }

    public void setValue(V value) {
        this.value = value;
        this.onValueSet();
    }

    public abstract void onValueSet();

    /**
     * Clears only when the stored value is this exact instance (reference equality), so an
     * outdated reference cannot wipe a newer value. It does not call onValueSet.
     */
    public void clearValue(V reference) {
        if (this.value == reference) {
            this.value = null;
        }
    }
}
