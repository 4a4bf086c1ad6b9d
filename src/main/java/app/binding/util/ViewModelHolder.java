/*
 * Fragment base whose presenter is a SingleViewModel loading one value.
 */
package app.binding.util;

import app.ui.loader.BaseBindingFragment;

public abstract class ViewModelHolder<R, P extends SingleViewModel<R, ?>> extends BaseBindingFragment<P> {

}
