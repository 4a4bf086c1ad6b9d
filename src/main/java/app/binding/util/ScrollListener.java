/*
 * Callback that receives scroll events with an integer position.
 */
package app.binding.util;

public interface ScrollListener {

    void onScrolled(int first);
}
