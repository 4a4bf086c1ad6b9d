/*
 * Program history tab whose choice list starts with a START OVER entry. Choosing that entry
 * restarts the program through the WatchingController and returns false. Every other choice goes
 * to HistoryTab. When PvrChecker reports that PVR is not enabled in real time for the channel and
 * program, the constructor calls setItems with a list holding only REMOVE.
 */
package tv.privara.frontstagesdk.program.methods;

import java.util.Arrays;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.tabs.HistoryTab;
import tv.privara.frontstagesdk.util.PvrChecker;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.widget.SingleChoiceList;

public class ProgramHistoryTab extends HistoryTab {
    public static final String START_OVER = TextHelper.getUpperCaseString(R.string.history_startover);

    private final ProgramModel mProgramModel;
    private final WatchingController mWatchingController;

    ProgramHistoryTab(String historyId, ProgramModel programModel, ChannelModel channelModel, WatchingController watchingController, AbstractScreen screen) {
        super(historyId, screen);
        // Inserted at index 0 of the superclass's list, before the possible setItems call below.
        mItems.add(0, START_OVER);
        mProgramModel = programModel;
        mWatchingController = watchingController;
        if (!PvrChecker.isPvrEnabledInRealTime(channelModel, programModel))
            setItems(Arrays.asList(REMOVE), null, false);
    }

    @Override
    public String getTitle(String item, int positionInList) {
        return item;
    }

    @Override
    protected boolean onChoiceSelectedInternal(SingleChoiceList<String> list, int position, String item) {
        // Matched by text against the upper-cased constant built when the class is initialised.
        if (item.equals(START_OVER)) {
            mWatchingController.playProgram(mProgramModel, true);
            return false;
        }
        return super.onChoiceSelectedInternal(list, position, item);
    }
}
