/*
 * Fluent holder for the options used to open the program methods screen: channel and program ids,
 * archive flag, history id and program model. Each setter returns this so calls can be chained.
 * getStartType lets a history id override the chosen start type.
 */
package tv.privara.frontstagesdk.program.methods;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.model.ProgramModel;

public class ProgramMethodScreenConfigurator implements AbstractScreen.ScreenConfigurator {

    // Description tab by default
    private int startType = 4;
    /**
     * Both ids stay 0 unless set, and the program model stays null unless set.
     */
    private long channelId;
    private long programId;

    private boolean showArchive = false;

    private ProgramModel mProgramModel;

    private String historyId;

    // A history id forces the history tab
    public final int getStartType() {
        // Example: setStartType(8).setHistoryId("h") returns 16, and with historyId null it
        // returns 8. Any non-null id, even an empty one, overrides startType.
        return historyId != null ? 16 : startType;
    }
    public long getChannelId() { return channelId; }
    public long getProgramId() { return programId; }
    public boolean isShowArchive() { return showArchive; }
    public String getHistoryId() { return historyId; }
    public ProgramModel getProgramModel() { return mProgramModel; }

    public ProgramMethodScreenConfigurator setStartType(int startType) {
        this.startType = startType;
        return this;
    }

    public ProgramMethodScreenConfigurator setChannelId(long channelId) {
        this.channelId = channelId;
        return this;
    }

    public ProgramMethodScreenConfigurator setProgramId(long programId) {
        this.programId = programId;
        return this;
    }

    public ProgramMethodScreenConfigurator setShowArchive(boolean showArchive) {
        this.showArchive = showArchive;
        return this;
    }

    public ProgramMethodScreenConfigurator setHistoryId(String historyId) {
        this.historyId = historyId;
        return this;
    }

    public ProgramMethodScreenConfigurator setProgramModel(ProgramModel program) {
        mProgramModel = program;
        return this;
    }
}
