/*
 * Wraps the default routing for one adult VOD service. A click on VOD_ID first runs a content
 * availability check for that service. The callback opens the default path to the service's
 * content categories only when the check grants access. Other ids go straight to the default
 * routing.
 */
package tv.privara.frontstagesdk.cache.hub;

import java.lang.ref.WeakReference;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.members.ContentAvailabilityChecker;
import tv.privara.frontstagesdk.model.Member;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
/**
 * Handler for vod permissive video services, which
 * invoke {@link ContentAvailabilityChecker#checkContent}
 * before content screen is performed
 *
 */
public final class PermissiveVodServiceHubItemHandler extends DefaultHubItemClickListener {
    private final AbstractVodService service;
    private final ContentAvailabilityChecker sudo;
    
    public PermissiveVodServiceHubItemHandler(AbstractVodService service) {
        super(service.getKey());
        this.service = service;
        sudo = new ContentAvailabilityChecker();
    }
    
    private void handleHubItemClickGranted(GLListener launcher, int id) {
    	super.onHubItemClicked(launcher, id);
    }
    
    @Override
    public void onHubItemClicked(GLListener launcher, int id) {
        if (HubBuilder.VOD_ID == id) {
            // The click returns at once. The screen opens later, if at all, from
            // SudoCallback.onGranted.
            sudo.checkContent(service, new SudoCallback(this, launcher, id));
        } else {
            super.onHubItemClicked(launcher, id);
            Log.e(Logger.GL);
        }
    } 
    
    private static final class SudoCallback extends ContentAvailabilityChecker.DefaultCheckResultCallback {
        /**
         * The weak reference keeps a pending check from holding the handler alive. If the handler
         * has been collected by the time access is granted, nothing opens, while the launcher is
         * held strongly.
         */
        private final WeakReference<PermissiveVodServiceHubItemHandler> handlerRef;
        private final GLListener launcher;
        private final int id;
        
        public SudoCallback(PermissiveVodServiceHubItemHandler handler, GLListener launcher, int id) {
            handlerRef = new WeakReference<PermissiveVodServiceHubItemHandler>(handler);
            this.launcher = launcher;
            this.id = id;
        }
        
        @Override
        public void onGranted(Member member) {
            PermissiveVodServiceHubItemHandler handler = handlerRef.get();
            if (handler != null) { 
            	handler.handleHubItemClickGranted(launcher, id);
            }
        }
        
    }
}
