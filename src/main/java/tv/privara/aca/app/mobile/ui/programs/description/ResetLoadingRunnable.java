/*
 * Cancel action for the channel switch started by accepts; it only hides the fragment's loading
 * indicator.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

class ResetLoadingRunnable implements Runnable {
	final ProgramDetailsFragment fragment;

	ResetLoadingRunnable(ProgramDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setLoadingVisible(false);
	}
}
