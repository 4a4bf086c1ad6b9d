package tv.privara.frontstagesdk.widget;

/**
 * An actor that drops what it holds when a list recycles it, so it can be reused.
 */
public interface Recyclable {
	void recycle();
}
