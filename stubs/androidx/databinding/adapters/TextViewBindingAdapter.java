// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not
// served): the text setters and watcher the generated bindings call.
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextViewBindingAdapter {
	public interface BeforeTextChanged {
		void beforeTextChanged(CharSequence s, int start, int count, int after);
	}

	public interface OnTextChanged {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}

	public interface AfterTextChanged {
		void afterTextChanged(Editable s);
	}

	/** Sets the text unless the view already shows the same characters (keeps the cursor). */
	public static void setText(TextView view, CharSequence text) {
		CharSequence old = view.getText();
		if (text == old || (text == null && old.length() == 0)) return;
		if (text != null && old != null && text.toString().contentEquals(old)) return;
		view.setText(text);
	}

	public static String getTextString(TextView view) {
		return view.getText().toString();
	}

	/** Replaces the length filter of the view, keeping its other filters. */
	public static void setMaxLength(TextView view, int length) {
		List<InputFilter> filters = new ArrayList<>();
		for (InputFilter filter : view.getFilters()) {
			if (!(filter instanceof InputFilter.LengthFilter)) filters.add(filter);
		}
		filters.add(new InputFilter.LengthFilter(length));
		view.setFilters(filters.toArray(new InputFilter[0]));
	}

	/** Installs one watcher forwarding to the given callbacks; a change also fires textAttrChanged. */
	public static void setTextWatcher(TextView view, final BeforeTextChanged before, final OnTextChanged on, final AfterTextChanged after, final InverseBindingListener textAttrChanged) {
		TextWatcher watcher = null;
		if (before != null || on != null || after != null || textAttrChanged != null) {
			watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
					if (before != null) before.beforeTextChanged(s, start, count, afterCount);
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
					if (on != null) on.onTextChanged(s, start, beforeCount, count);
					if (textAttrChanged != null) textAttrChanged.onChange();
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (after != null) after.afterTextChanged(s);
				}
			};
		}
		TextWatcher old = ListenerUtil.trackListener(view, watcher);
		if (old != null) view.removeTextChangedListener(old);
		if (watcher != null) view.addTextChangedListener(watcher);
	}
}
