/*
 * Returns a freshly constructed MemberCache on every call; nothing is shared between calls.
 */
package tv.privara.aca.domain.controller.di;

import tv.privara.aca.domain.channels.MemberCache;

public class SettingsModule {
    public MemberCache provideSettings() {
        return new MemberCache();
    }
}
