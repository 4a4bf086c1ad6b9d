/*
 * Forwards window insets from the programs layout to its tablet content container when that child
 * exists. The insets are returned unchanged, so they are not consumed for the caller.
 */
package tv.privara.aca.app.mobile.ui.mvp.details;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dramevan.NBNTV.R;

class TabletInsetsListener implements OnApplyWindowInsetsListener {

    final ProgramDetailsFragment owner;

    TabletInsetsListener(ProgramDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // hands the insets on to the tablet content container
        final View container = view.findViewById(R.id.programs_tablet_container_content);
        if (container != null) {
            // Dispatching from here lets the container apply the insets itself, even though the
            // listener sits on its parent.
            ViewCompat.dispatchApplyWindowInsets(container, insets);
        }
        return insets;
    }

}
