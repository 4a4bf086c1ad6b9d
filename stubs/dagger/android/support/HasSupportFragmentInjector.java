/*
 * Stand-in for dagger-android-support 2.23.2's HasSupportFragmentInjector as the app used it: jetified to AndroidX
 * fragments (the served 2.23.2 jar is built against android.support.v4.app.Fragment; no served version has the
 * AndroidX form of this interface). The build leaves the jar's own copy out.
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {

    AndroidInjector<Fragment> supportFragmentInjector();
}
