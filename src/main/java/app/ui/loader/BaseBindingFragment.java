/*
 * Base fragment that attaches its presenter on creation and inflates its layout through data
 * binding, putting the MVP view instance into the layout when the layout supports binding.
 */
package app.ui.loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.mvp.view.MvpView;
import app.mvp.view.Presenter;
import app.mvp.view.PresenterBinding;

import tv.privara.aca.app.mobile.BaseAcaFragment;

public abstract class BaseBindingFragment<P extends Presenter<?>> extends BaseAcaFragment<P> {

    protected abstract int getLayoutId();
    protected abstract LoaderView<?> createPresenterFactory();

    @Override
    protected MvpView createView() {
        return createPresenterFactory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached with the title from getTitle, which is null unless a subclass
        // overrides it.
        attachPresenter(getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // DataBindingUtil returns null for a layout without data-binding markup, so the layout is
        // then inflated plainly and no variable is set.
        if (binding != null) {
            binding.setVariable(40, getViewInstance());
            return binding.getRoot();
        } else {
            return inflater.inflate(getLayoutId(), container, false);
        }
    }

    protected String getTitle() {
        return null;
    }

    protected <T extends ViewDataBinding> T getBinding() {
        return DataBindingUtil.getBinding(getView());
    }

    public abstract class PresenterHolder extends PresenterBinding<P> {

        public PresenterHolder() {
            // Captures the fragment's presenter when constructed, so a holder must be created
            // after the presenter exists.
            super(BaseBindingFragment.this.presenter);
        }

    }
}
