/*
 * Keeps one AppComponents in a static field and exposes it globally. setComponents must run before
 * the forwarding getters. Until then the field is null, and each forwarder throws
 * NullPointerException. getComponents returns null in that case.
 */
package tv.privara.aca.domain.controller;

import tv.privara.aca.domain.controller.playback.HouseholdController;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.ChannelCategoryCache;
import tv.privara.aca.domain.channels.ChannelServiceCache;

public class ComponentLocator {
    /**
     * Shared by all callers and replaced wholesale by setComponents.
     */
    private static AppComponents components;

    public static AppComponents getComponents() {
        return components;
    }

    public static void setComponents(AppComponents components) {
        ComponentLocator.components = components;
    }

    /**
     * This getter and the ones after it dereference the field directly, so they throw
     * NullPointerException until setComponents has stored a value.
     */
    public static FcmServiceRegistrar getPushRegistrar() {
        return components.getPushRegistrar();
    }

    public static HouseholdController getHouseholdController() {
        return components.getHouseholdController();
    }

    public static ChannelCategoryCache getChannelCategoryCache() {
        return components.getChannelCategoryCache();
    }

    public static ChannelServiceCache getChannelServiceCache() {
        return components.getChannelServiceCache();
    }

    public static ChannelCache getChannelCache() {
        return components.getChannelCache();
    }
}
