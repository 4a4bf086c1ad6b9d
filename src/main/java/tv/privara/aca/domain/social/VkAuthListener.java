/*
 * Receives the VK login outcome routed through VkSharer.onActivityResult. A token leads to
 * showShareDialog, while an error ends the share with false.
 */
package tv.privara.aca.domain.social;

class VkAuthListener implements com.vk.sdk.VKCallback<com.vk.sdk.VKAccessToken> {
    final VkSharer sharer;

    VkAuthListener(VkSharer sharer) {
        this.sharer = sharer;
    }

    @Override
    public void onError(com.vk.sdk.api.VKError error) {
        sharer.reportError(error);
    }

    @Override
    public void onResult(com.vk.sdk.VKAccessToken res) {
        // login successfull! Attempting to post
        sharer.showShareDialog();
    }
}
