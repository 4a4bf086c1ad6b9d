/*
 * Callback contract receiving a single untyped result object.
 */
package tv.privara.aca.app.mobile;

public interface ResultListener {
	
	void onResult(Object result);

}
