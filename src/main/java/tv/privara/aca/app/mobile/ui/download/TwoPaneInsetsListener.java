/*
 * Forwards window insets from a container view to its two-pane child layout, so that child gets
 * the insets too.
 */
package tv.privara.aca.app.mobile.ui.download;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dramevan.NBNTV.R;

class TwoPaneInsetsListener implements OnApplyWindowInsetsListener {
    final VodDetailsFragment fragment;

    TwoPaneInsetsListener(VodDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The child is looked up under the view that received the insets on each call, not cached.
        ViewCompat.dispatchApplyWindowInsets(v.findViewById(R.id.two_pane_layout), insets);
        // The insets are returned unchanged, so they are not consumed at this level.
        return insets;
    }
}
