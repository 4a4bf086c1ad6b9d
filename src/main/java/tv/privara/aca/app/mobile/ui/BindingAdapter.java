/*
 * RecyclerView adapter base that uses each item's layout resource id as its view type, inflates
 * that layout with data binding and hands the item to the binding. Subclasses supply the item and
 * layout for each position, and the item count.
 */
package tv.privara.aca.app.mobile.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BindingAdapter extends RecyclerView.Adapter<BindingAdapter.BindingViewHolder>
{
    @Override
    public void onBindViewHolder(BindingViewHolder vh, int position) {
        vh.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the layout id itself, and onCreateViewHolder inflates it later. Every
        // id returned here must therefore be a data-binding layout.
        return getItemLayoutId(position);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToParent is false because RecyclerView adds the holder's view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, type, parent, false);
        return new BindingViewHolder(binding);
    }

    protected abstract Object getItem(int position);

    protected abstract int getItemLayoutId(int position);

    public class BindingViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Object item) {
            // The item goes into binding variable id 30, and a layout without that variable
            // ignores it. executePendingBindings applies the value now rather than on the next
            // frame, so a recycled view does not briefly show its old item.
            binding.setVariable(30, item);
            binding.executePendingBindings();
        }
    }
}
