/*
 * Feeds the category dropdown from the fragment's list of CategoryItemViewModel objects. That list
 * is the one CategoryLoadCallback refills, so a notifyDataSetChanged after a refill shows the new
 * categories. Rows in the opened dropdown are data-bound layouts. The closed spinner shows a plain
 * styled text view with the category name.
 */
package tv.privara.aca.app.mobile.ui.channels.category;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.CategorySpinnerItemBinding;
import app.util.ScaleDimens;

import com.dramevan.NBNTV.R;

import java.util.List;

import tv.privara.aca.api.model.ChannelCategoryModel;
import tv.privara.aca.common.CommonUtils;
import tv.privara.aca.commonui.widget.CustomCompatTextView;

class CategoryListAdapter extends BaseAdapter {
    final CategoryListFragment fragment;
    /**
     * Raw list whose elements are cast to CategoryItemViewModel on every read; it is the
     * callback's own list, not a copy.
     */
    final List categories;
    int activeColor;

    CategoryListAdapter(CategoryListFragment fragment, List categories) {
        this.fragment = fragment;
        this.categories = categories;
        // Resolved once, so the fragment must have a context when the adapter is built.
        activeColor = ContextCompat.getColor(fragment.getContext(), R.color.active_color);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its binding; when there is none, a new row is inflated and becomes
        // the returned view.
        CategorySpinnerItemBinding binding = DataBindingUtil.getBinding(convertView);
        if(binding == null) {
            binding = CategorySpinnerItemBinding.inflate(fragment.getActivity().getLayoutInflater(), parent, false);
            convertView = binding.getRoot();
        }
        // The item is rebound on every call, so recycled rows show the current position.
        binding.setItem((CategoryItemViewModel) categories.get(position));
        return convertView;
    }

    @Override
    public ChannelCategoryModel getItem(int position) {
        return ((CategoryItemViewModel) categories.get(position)).getCategory();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a category when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomCompatTextView textView = (CustomCompatTextView) convertView;
        // Text, size, typeface and color are applied only when the view is created here; a
        // passed-in convertView is returned unchanged.
        if(textView == null) {
            textView = new CustomCompatTextView(fragment.getActivity());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScaleDimens.getDefaultMinSize()));
            textView.setPadding(0, 0, CommonUtils.getSafeMargin(), 0);
            textView.setText(getItem(position).name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CategoryListFragment.categoryTextSize);
            textView.setTypeface("medium");
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(activeColor);
        }
        return textView;
    }
}
