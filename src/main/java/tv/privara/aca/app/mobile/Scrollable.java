/*
 * Lets a screen scroll back to its top when its tab is reselected.
 */
package tv.privara.aca.app.mobile;

public interface Scrollable {

    void scrollToTop();
}
