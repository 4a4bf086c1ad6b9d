// Stand-in for android.support.v4.app.FragmentManager (Android support library, not served; the app is on
// androidx). Only the type: the VK SDK's share dialog builder names it in an overload the app never calls.
package android.support.v4.app;

public abstract class FragmentManager {
}
