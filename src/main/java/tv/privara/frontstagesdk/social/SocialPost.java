package tv.privara.frontstagesdk.social;

/**
 * A network that can share a post of type T.
 */
public interface SocialPost<T> {
	void share(T post);
}
