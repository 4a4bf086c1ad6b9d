/*
 * Spinner adapter for VOD filter entries. The collapsed spinner always shows a fixed title text,
 * while the dropdown lists each entry through a data-bound row. select flags one entry and clears
 * the rest, so bound rows can reflect the choice.
 */
package tv.privara.aca.app.mobile.ui.vod.categories;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramevan.NBNTV.R;

import app.databinding.VodCategoryDropdownItemBinding;

import java.util.List;

import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.common.FormatUtils;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

public class CategorySpinnerAdapter<T extends VodCategoryItem> extends BaseAdapter {
    private final List<T> items;
    private final Context context;
    private final String title;

    /**
     * Computed once when the class loads and shared by every adapter; getView applies it in pixel
     * units.
     */
    private static final float TEXT_SIZE = CommonUtils.getDimensionResource(R.dimen.ms_font_size5);
    private final int activeColor;

    public CategorySpinnerAdapter(Context context, List<T> items, int resId) {
        this.context = context;
        this.items = items;
        this.title = FormatUtils.getString(resId);
        this.activeColor = androidx.core.content.ContextCompat.getColor(context, R.color.active_color);
    }

    /**
     * Compares by identity, so only the object at position is flagged. Example: with four items
     * and position 2, items 0, 1 and 3 become unselected. An object listed twice is flagged at
     * both places, and an out-of-range position throws from List.get.
     */
    T select(int position) {
        T selected = items.get(position);
        for (T item : items)
            item.setSelected(item == selected);
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores position: the collapsed view always shows title, never the selected entry's
        // text.
        CustomCompatTextView view = (CustomCompatTextView) convertView;

        // Setup runs only for a new view. A recycled convertView is returned as it was, and it
        // must be a CustomCompatTextView for the cast.
        if (view == null) {
            view = new CustomCompatTextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getDefaultMinSize()));
            view.setPadding(0, 0, CommonUtils.getSafeMargin(), 0);
            view.setText(title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
            view.setMaxLines(1);
            view.setTypeface("medium");
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);

            view.setTextColor(activeColor);
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        VodCategoryDropdownItemBinding binding;

        View view = convertView;
        // A new row is inflated only when the recycled view has no binding; otherwise its binding
        // is reused and just given the new entry.
        if ((binding = (VodCategoryDropdownItemBinding) androidx.databinding.DataBindingUtil.getBinding(view)) == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            binding = VodCategoryDropdownItemBinding.inflate(inflater, parent, false);
            view = binding.getRoot();
        }

        binding.setCategory(items.get(position));
        return view;
    }
}
