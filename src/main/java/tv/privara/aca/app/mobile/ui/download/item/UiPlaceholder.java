/*
 * Empty class with no members or behaviour of its own.
 */
package tv.privara.aca.app.mobile.ui.download.item;

public class UiPlaceholder {

}
