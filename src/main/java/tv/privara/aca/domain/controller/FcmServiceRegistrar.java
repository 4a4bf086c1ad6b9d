package tv.privara.aca.domain.controller;

import tv.privara.aca.domain.controller.firebase.FCMMessageService;

/**
 * Accepts an FCMMessageService for registration; reached through
 * ComponentLocator.getPushRegistrar().
 */
public interface FcmServiceRegistrar {
    void registerService(FCMMessageService service);
}
