// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (databinding-adapters, not served).
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {
	public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
		view.setOnClickListener(clickListener);
		view.setClickable(clickable);
	}
}
