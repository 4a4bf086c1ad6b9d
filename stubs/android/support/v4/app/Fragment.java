// Stand-in for android.support.v4.app.Fragment (Android support library, not served; the app is on
// androidx). Only the type: the Facebook SDK 5.15.3 names it in LoginManager overloads the app never calls.
package android.support.v4.app;

public class Fragment {
}
