/*
 * Hides the fragment's loading indicator; setChannelPages posts it with a 2 s delay and
 * onDestroyView removes it.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

class HideLoadingRunnable implements Runnable {
	final ProgramDetailsFragment fragment;

	HideLoadingRunnable(ProgramDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setLoadingVisible(false);
	}
}
