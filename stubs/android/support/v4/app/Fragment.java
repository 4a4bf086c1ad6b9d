// Stand-in for android.support.v4.app.Fragment (Android support library, not served; the app is on
// androidx). Only the type: the Facebook SDK's LoginManager names it in a logInWithReadPermissions
// overload the app never calls.
package android.support.v4.app;

public class Fragment {
}
