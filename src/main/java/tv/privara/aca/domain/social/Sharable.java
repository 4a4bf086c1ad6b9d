/*
 * Marker interface with no methods, parameterised by the share content type.
 */
package tv.privara.aca.domain.social;

public interface Sharable<T extends SocialSharer.ShareContent> {
}
