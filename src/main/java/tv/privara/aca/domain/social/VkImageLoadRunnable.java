/*
 * Background step of a VK share: it copies the text, downloads the image, then posts
 * VkLoginRunnable to the UI thread.
 */
package tv.privara.aca.domain.social;

class VkImageLoadRunnable implements Runnable {
    final VkSharer sharer;

    VkImageLoadRunnable(VkSharer sharer) {
        this.sharer = sharer;
    }

    @Override
    public void run() {
        sharer.message = sharer.content.text;
        sharer.bitmap = SocialSharer.loadBitmap(sharer.content.url, sharer.getActivity().getResources());

        sharer.getActivity().runOnUiThread(new VkLoginRunnable(this));
    }
}
