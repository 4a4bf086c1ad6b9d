// Stand-in for androidx.databinding.adapters.ListenerUtil (databinding-runtime, not served):
// remembers the listener an adapter last installed on a view so it can be replaced.
package androidx.databinding.adapters;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class ListenerUtil {
	private static final Map<View, Object> LISTENERS = new WeakHashMap<>();

	@SuppressWarnings("unchecked")
	public static synchronized <T> T trackListener(View view, T listener) {
		return (T) (listener == null ? LISTENERS.remove(view) : LISTENERS.put(view, listener));
	}
}
