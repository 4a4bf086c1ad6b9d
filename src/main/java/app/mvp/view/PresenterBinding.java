/*
 * Data-binding observable that exposes a fixed presenter to layouts; the no-argument constructor
 * leaves the presenter null.
 */
package app.mvp.view;

public abstract class PresenterBinding<P extends Presenter<? extends MvpView>> extends androidx.databinding.BaseObservable {

	public final P presenter;
	
	@Deprecated
	public PresenterBinding() {
		this(null);
	}
	
	public PresenterBinding(P presenter) {
		this.presenter = presenter;
	}

}
