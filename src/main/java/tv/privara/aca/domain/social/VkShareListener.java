/*
 * Result handler for the VK share dialog. Completion ends the share with true, cancel ends it with
 * false, and an error is logged through reportError and ends it with false.
 */
package tv.privara.aca.domain.social;

import tv.privara.aca.common.Logger;

class VkShareListener implements com.vk.sdk.dialogs.VKShareDialogBuilder.VKShareDialogListener {
    final VkSharer sharer;

    VkShareListener(VkSharer sharer) {
        this.sharer = sharer;
    }

    @Override
    public void onVkShareCancel() {
        Logger.logDebug(Logger.CONTROLLER, "VK posting canceled");
        sharer.finishShare(false);
    }

    @Override
    public void onVkShareError(com.vk.sdk.api.VKError error) {
        sharer.reportError(error);
    }


    @Override
    public void onVkShareComplete(int i) {
        sharer.finishShare(true);

    }
}
