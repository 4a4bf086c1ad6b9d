/*
 * Declares an empty package-private class with no fields or methods.
 */
package tv.privara.aca.domain.controller;

class UnusedPlaceholder { }
