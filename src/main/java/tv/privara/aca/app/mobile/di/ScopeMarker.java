/*
 * Holds no fields or methods beyond an empty package-private constructor.
 */
package tv.privara.aca.app.mobile.di;

class ScopeMarker {
    ScopeMarker() {
    }
}
