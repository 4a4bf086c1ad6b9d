package tv.privara.aca.domain.social;

import tv.privara.aca.common.Logger;

class VkShareListener implements com.vk.sdk.a.k {
    final VkSharer sharer;

    VkShareListener(VkSharer sharer) {
        this.sharer = sharer;
    }

    /**
     * Cancel ends the share as failed; errors go through reportError.
     */
    @Override
    public void a() {
        Logger.logDebug(1024, "VK posting canceled");
        sharer.finishShare(false);
    }

    @Override
    public void a(com.vk.sdk.api.c_2 error) {
        sharer.reportError(error);
    }


    /**
     * The int is not checked; any completion reports success.
     */
    @Override
    public void a(int i) {
        sharer.finishShare(true);

    }
}
