/*
 * Adapter over a list held as given, so size and item lookups read the live list, with every
 * position using the same layout id.
 */
package tv.privara.aca.app.mobile.ui;

import java.util.List;

public class ListSource<T> extends BindingAdapter {

    private final List<T> items;
    private final int layoutId;

    public ListSource(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected T getItem(int position) {
        return items.get(position);
    }

    @Override
    protected int getItemLayoutId(int position) {
        return layoutId;
    }

}
