// Stand-in for io.fabric.sdk.android.Fabric (Fabric, not served): keeps the kits the app starts so
// that Kit.getInstance() calls find them.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
	private static final Map<Class<? extends Kit>, Kit> KITS = new HashMap<>();

	public static synchronized void with(Context context, Kit... kits) {
		for (Kit kit : kits) {
			KITS.put(kit.getClass(), kit);
		}
	}

	public static synchronized <T extends Kit> T getKit(Class<T> type) {
		return type.cast(KITS.get(type));
	}
}
