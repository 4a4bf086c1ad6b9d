/*
 * Single-method callback that hands a ready View to its implementer.
 */
package tv.privara.aca.app.mobile.util;

import android.view.View;

public interface ViewCallback {
    public void onViewReady(View view);
}
