/*
 * Marks a model that can report whether its content is adult-only.
 */
package tv.privara.aca.api.model;

public interface AdultContent {
	public boolean isAdult();
}
