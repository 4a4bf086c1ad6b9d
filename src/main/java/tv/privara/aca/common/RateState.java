/*
 * Serializable contract with two operations: recording a shown flag and dismissing.
 */
package tv.privara.aca.common;

import java.io.Serializable;

public interface RateState extends Serializable {
    void setRateShown(boolean showed);

    void dismiss();
}
