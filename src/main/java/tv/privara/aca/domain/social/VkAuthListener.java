package tv.privara.aca.domain.social;

class VkAuthListener implements com.vk.sdk.h_2<com.vk.sdk.f_2> {
    final VkSharer sharer;

    VkAuthListener(VkSharer sharer) {
        this.sharer = sharer;
    }

    /**
     * An auth failure ends the share as failed.
     */
    @Override
    public void a(com.vk.sdk.api.c_2 error) {
        sharer.reportError(error);
    }

    /**
     * Access granted; posts with the already loaded message and bitmap.
     */
    @Override
    public void a(com.vk.sdk.f_2 res) {
        // login successfull! Attempting to post
        sharer.showShareDialog();
    }
}
