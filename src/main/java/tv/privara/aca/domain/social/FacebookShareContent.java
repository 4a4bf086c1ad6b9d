/*
 * Facebook share payload that adds a title, a description and a bitmap flag to the link path and
 * text held by ShareContent.
 */
package tv.privara.aca.domain.social;

public class FacebookShareContent extends SocialSharer.ShareContent {
   public final String title;
   public final String description;
   public final boolean withBitmap;

   public FacebookShareContent(String title, String description, String videoUrl, boolean withBitmap, String text) {
      super(videoUrl, text);
      this.title = title;
      this.description = description;
      this.withBitmap = withBitmap;
   }
}
