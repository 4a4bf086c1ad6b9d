package tv.privara.frontstagesdk.members.tabs;

import tv.privara.frontstagesdk.members.MemberInfoScreen;
import tv.privara.frontstagesdk.tabs.TextTab;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * Parental rating level of the member, shown but not changeable (non-admin mode).
 */
public class SimpleAgeTab extends TextTab {

    public SimpleAgeTab(MemberInfoScreen host) {
        super(null, TextHelper.getPrLevelTitle(host.getMemberMediator().getPrLevel()));
    }
}
