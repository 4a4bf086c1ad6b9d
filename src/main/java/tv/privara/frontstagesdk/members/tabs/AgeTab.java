/*
 * Lists every parental rating level as a single-choice list with the member's current level
 * preselected, and writes a new choice straight into the screen's member mediator.
 */
package tv.privara.frontstagesdk.members.tabs;

import java.util.Arrays;

import tv.privara.aca.api.model.ParentalRating;
import tv.privara.frontstagesdk.members.MemberInfoScreen;
import tv.privara.frontstagesdk.members.MemberMediator;
import tv.privara.frontstagesdk.tabs.AbstractSelectTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.SingleChoiceList;

/**
 * Parental rating level of the member, chosen from the list of levels (admin mode).
 */
public class AgeTab extends AbstractSelectTab<Integer> {
    private final MemberInfoScreen mHost;
    private final MemberMediator mMediator;

    public AgeTab(MemberInfoScreen host) {
        super(host.getGlListener().getKeyboardController());
        mHost = host;
        mMediator = host.getMemberMediator();
        setItems(Arrays.asList(ParentalRating.LEVELS), mMediator.getPrLevel(), true);
    }

    @Override
    public String getTitle(Integer item, int position) {
        return TextHelper.getPrLevelTitle(item);
    }

    @Override
    protected boolean onChoiceSelectedInternal(SingleChoiceList<Integer> choiceList, int position, Integer item) {
        // Stores the chosen level in the mediator first, then lets the host decide whether to show
        // the save hint; every choice returns true.
        mMediator.setPrLevel(item);
        mHost.displaySaveHintIfNeeded();
        return true;
    }
}
