// Stand-in for com.yandex.metrica.push.YandexMetricaPush (AppMetrica push SDK, not served): records
// that push support was started.
package com.yandex.metrica.push;

import android.content.Context;

public final class YandexMetricaPush {
	private static Context context;

	private YandexMetricaPush() {
	}

	public static synchronized void init(Context context) {
		YandexMetricaPush.context = context.getApplicationContext();
	}
}
