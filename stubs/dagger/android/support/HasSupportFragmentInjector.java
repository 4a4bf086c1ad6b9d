// Stand-in for dagger.android.support.HasSupportFragmentInjector of dagger-android-support 2.23.2 as the app used it,
// jetified to androidx fragments (the served AAR is built on android.support.v4 fragments; no served version has
// this interface on androidx).
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
	AndroidInjector<Fragment> supportFragmentInjector();
}
