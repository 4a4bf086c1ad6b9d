/*
 * List item view model identified by a string key. Equality and hash use only the key and the
 * exact class, so two instances with the same key are equal whatever their other state. A click
 * calls the optional clickHandler with null, and setVisible maps a Boolean to VISIBLE or GONE.
 */
package app.binding.util;

import android.view.View;

import androidx.databinding.ObservableBoolean;

import java.util.Objects;

import tv.privara.aca.app.mobile.ResultListener;

public abstract class KeyedItemViewModel<T> extends LegacyListViewModel<T> {

    public String key;
    public ResultListener clickHandler;
    public ObservableBoolean visible;

    public static void setVisible(View v, Boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onClick(View ignored) {
        ResultListener handler = clickHandler;
        if (handler != null) {
            handler.onResult(null);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KeyedItemViewModel<?> that = (KeyedItemViewModel<?>) o;
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }

    protected KeyedItemViewModel() {
        super(0);
    }
}
