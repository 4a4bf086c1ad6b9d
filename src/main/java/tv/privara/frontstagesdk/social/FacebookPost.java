package tv.privara.frontstagesdk.social;

/**
 * Facebook "watches" (or, for a future program, "wants to watch") action on a content.
 */
public class FacebookPost extends SocialNetwork.AbstractPost {
	public String contentTitle;
	public String contentDescription;
	public boolean isFuture;

	public FacebookPost(String contentTitle, String contentDescription, String contentImageUrl, boolean isFuture) {
		super(contentImageUrl);
		this.contentTitle = contentTitle;
		this.contentDescription = contentDescription;
		this.isFuture = isFuture;
	}
}
