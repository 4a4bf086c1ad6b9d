/*
 * Shares text and an image to VKontakte. beginShare starts a thread that fills message and bitmap,
 * and login then runs on the UI thread. login initializes the SDK and shows the share dialog at
 * once when already logged in. Otherwise it starts a VK login whose result, routed through
 * onActivityResult and VkAuthListener, opens the dialog. The dialog's listener ends the share
 * through finishShare.
 */
package tv.privara.aca.domain.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.photo.VKImageParameters;

import tv.privara.aca.common.Logger;
import tv.privara.aca.common.connectivity.Services;

public class VkSharer extends SocialSharer<VkShareContent> {
    private static final String[] permissions = new String[] {
       "wall",
       "photos"
    };
    private static final String vkontakteAppId = Services.getAppConfig().getVkontakteAppId();

    /**
     * Written on the loader thread before it posts to the UI thread, where showShareDialog reads
     * them.
     */
    String message  = null;
    Bitmap bitmap = null;


    public VkSharer(Activity activity, SocialUiHelper helper) {
        super(activity, SocialNetworkManager.SocialNetworkType.VKONTAKTE, vkontakteAppId, "VK", helper);
    }

    void reportError(com.vk.sdk.api.VKError error) {
        Logger.logError(Logger.CONTROLLER, "VK posting error = ", error);
        finishShare(false);
    }

    final void showShareDialog() {
        com.vk.sdk.dialogs.VKShareDialogBuilder request = new com.vk.sdk.dialogs.VKShareDialogBuilder();
        request.setText(message);
        // The image is attached as a JPEG at quality 0.9.
        VKImageParameters imageParam = VKImageParameters.jpgImage(0.9f);
        com.vk.sdk.api.photo.VKUploadImage photo = new com.vk.sdk.api.photo.VKUploadImage(bitmap, imageParam);
        request.setAttachmentImages(new com.vk.sdk.api.photo.VKUploadImage[] {photo});
        request.setShareDialogListener(new VkShareListener(this));
        request.show(getActivity().getFragmentManager(), "VKSHARE");
    }


    final void login() {
        // vkontakteAppId must be a decimal integer; Integer.valueOf throws otherwise.
        VKSdk.customInitialize(getActivity(), Integer.valueOf(vkontakteAppId), null);
        if (!VKSdk.isLoggedIn()) {
            // Asks for wall and photo access, and the result arrives later through
            // onActivityResult.
            VKSdk.login(getActivity(), permissions);
        }
        else {
            showShareDialog();
        }
    }

    private void startImageLoad() {
        (new Thread(new VkImageLoadRunnable(this))).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //extract access token from vk response to see user give access for this application or not
        VKSdk.onActivityResult(requestCode, resultCode, data, new VkAuthListener(this));
    }

    @Override
    protected void beginShare(VkShareContent content) {
        super.beginShare(content);
        // super runs first so that content is set before the loader thread reads it.
        startImageLoad();
    }

}
