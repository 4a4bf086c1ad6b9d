/*
 * Declares a package-private class that has no fields or methods.
 */
package tv.privara.frontstagesdk.player;

class PlayerEnumMaps {
}
