/*
 * Abstracts the current time behind a single method, so callers can inject it.
 */
package tv.privara.aca.domain.controller;

public interface Clock {
    long now();
}
