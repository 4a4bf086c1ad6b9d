package tv.privara.frontstagesdk.help;

import tv.privara.frontstagesdk.AbstractScreen;

/**
 * Options of the help screen: the tab it opens on (a HelpScreen.TAB_* id, info by default) and
 * whether it offers the notifications tab.
 */
public class HelpScreenConfigurator implements AbstractScreen.ScreenConfigurator {

    private int mStartTab = HelpScreen.TAB_INFO;
    private boolean mShowNotifications = true;

    public int getStartTab() {
        return mStartTab;
    }

    public HelpScreenConfigurator setStartTab(@HelpScreen.Tab int startTab) {
        mStartTab = startTab;
        return this;
    }

    public boolean isShowNotifications() {
        return mShowNotifications;
    }
}
