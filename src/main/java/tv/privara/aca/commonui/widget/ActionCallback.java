/*
 * Single-method callback with no arguments and no result, invoked when an action fires.
 */
package tv.privara.aca.commonui.widget;

public interface ActionCallback {
    void onAction();
}
