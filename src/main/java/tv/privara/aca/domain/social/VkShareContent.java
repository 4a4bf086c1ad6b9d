/*
 * VK share payload, whose url is the image location downloaded by loadBitmap.
 */
package tv.privara.aca.domain.social;

public class VkShareContent extends SocialSharer.ShareContent {
   public VkShareContent(String url, String text) {
      super(url, text);
   }
}
