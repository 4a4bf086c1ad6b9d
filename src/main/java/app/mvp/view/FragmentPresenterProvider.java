/*
 * Presenter factory for MvpFragment: when retained is true it returns the fragment's current
 * presenter field, otherwise it calls the fragment's createPresenter.
 */
package app.mvp.view;

class FragmentPresenterProvider implements PresenterCache.PresenterFactory {
	final MvpFragment fragment;
	final boolean retained;
	
	FragmentPresenterProvider(MvpFragment fragment, boolean retained) {
		this.fragment = fragment;
		this.retained = retained;
	}

	@Override
	public Presenter create() {
		return retained ? fragment.presenter : fragment.createPresenter();
	}
}
