/*
 * Handles taps on the channel pager. It unhides the player controls layout in the fragment's view
 * and turns the favorite control off. onControlsHidden turns the favorite control back on once the
 * controls hide.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import android.view.View;

import com.dramevan.NBNTV.R;

import tv.privara.aca.commonui.widget.PlayerControlsLayout;

class PlayerControlsClickListener implements View.OnClickListener {
	final ProgramDetailsFragment fragment;

	PlayerControlsClickListener(ProgramDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// show the player controls
		PlayerControlsLayout controls = fragment.getView().findViewById(R.id.playerControls);
		controls.setHidden(false);

		((ProgramDetailsView)fragment.getViewInstance()).setFavoriteEnabled(false);
	}
}
