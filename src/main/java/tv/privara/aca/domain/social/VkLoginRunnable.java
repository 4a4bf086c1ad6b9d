/*
 * UI-thread step that continues a VK share by calling login.
 */
package tv.privara.aca.domain.social;

class VkLoginRunnable implements Runnable {
    final VkImageLoadRunnable loader;

    VkLoginRunnable(VkImageLoadRunnable l) {
        loader = l;
    }

    @Override
    public void run() {
        loader.sharer.login();
    }
}
