// Stand-in for firebase-installations (the Firebase installations library and the Google server it
// registers each installation with, which no run here may reach): the component that firebase-iid
// requires as FirebaseInstallationsApi, named in the manifest's ComponentDiscoveryService as the
// library's registrar is. The installation id is made and kept on the device; the auth token is
// made locally too, as no server hands one out.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class FirebaseInstallationsRegistrar implements ComponentRegistrar {
	@Override
	public List<Component<?>> getComponents() {
		return Collections.<Component<?>>singletonList(Component.builder(FirebaseInstallationsApi.class)
				.add(Dependency.required(FirebaseApp.class))
				.factory(container -> new Installations(container.get(FirebaseApp.class)))
				.build());
	}

	static final class Installations implements FirebaseInstallationsApi {
		private final SharedPreferences prefs;

		Installations(FirebaseApp app) {
			prefs = app.getApplicationContext().getSharedPreferences(
					"PersistedInstallation." + app.getPersistenceKey(), Context.MODE_PRIVATE);
		}

		@Override
		public synchronized Task<String> getId() {
			String fid = prefs.getString("Fid", null);
			if (fid == null) {
				UUID uuid = UUID.randomUUID();
				byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
						.putLong(uuid.getLeastSignificantBits()).array();
				fid = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 22);
				prefs.edit().putString("Fid", fid).apply();
			}
			return Tasks.forResult(fid);
		}

		@Override
		public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
			long now = System.currentTimeMillis();
			return getId().continueWith(id -> InstallationTokenResult.builder().setToken("local." + id.getResult())
					.setTokenCreationTimestamp(now).setTokenExpirationTimestamp(now + TimeUnit.HOURS.toMillis(1)).build());
		}

		@Override
		public synchronized Task<Void> delete() {
			prefs.edit().clear().apply();
			return Tasks.forResult(null);
		}

		@Override
		public FidListenerHandle registerFidListener(FidListener listener) {
			return () -> { };
		}
	}
}
