package tv.privara.frontstagesdk.social;

/**
 * VK wall post: a message with the content's picture.
 */
public class VKPost extends SocialNetwork.AbstractPost {
	public String message;

	public VKPost(String contentImageUrl, String message) {
		super(contentImageUrl);
		this.message = message;
	}
}
