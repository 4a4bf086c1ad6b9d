package tv.privara.frontstagesdk.program.methods;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.tabs.ContinueOnTvMethodConfigurator;
import tv.privara.frontstagesdk.tabs.PopupTab;

/**
 * "Continue on TV" tab of a channel (live) or of a PVR recording: casts it to the STB.
 */
public class ProgramContinueOnTvMethod extends PopupTab {

    public ProgramContinueOnTvMethod(GLListener glListener, ChannelModel channel, PvrOrderModel pvrOrder) {
        super(new ContinueOnTvMethodConfigurator(glListener, channel, pvrOrder));
    }
}
