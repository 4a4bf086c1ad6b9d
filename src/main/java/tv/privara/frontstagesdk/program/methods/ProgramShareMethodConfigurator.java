/*
 * Supplies the share tab with the text, name, description and poster of a program, or of its
 * channel when the program is null. Each getter takes the program's value when there is a program
 * and the channel's value otherwise. getMessageToShare also uses isFuture to choose between the
 * present and future wording.
 */
package tv.privara.frontstagesdk.program.methods;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.tabs.ShareTab;
import tv.privara.frontstagesdk.util.TextHelper;

/**
 * What is shared of a program on a channel ("watching X on channel Y", or "will watch" for a future
 * program), or of the channel alone when there is no program.
 */
public class ProgramShareMethodConfigurator implements ShareTab.Configurator {
    private final ProgramModel mProgram;
    private final ChannelModel mChannel;

    public ProgramShareMethodConfigurator(ProgramModel program, ChannelModel channel) {
        mProgram = program;
        mChannel = channel;
    }

    @Override
    public String getContentDescription() {
        // A null program switches every getter to the channel, so mChannel must then be non-null.
        // It must be non-null even with a program, because the message also names the channel.
        return mProgram != null ? mProgram.getDescription(null) : mChannel.description;
    }

    @Override
    public String getContentName() {
        return mProgram != null ? mProgram.getName() : mChannel.getName();
    }

    @Override
    public String getMessageToShare() {
        String appName = TextHelper.getString(R.string.app_name);
        String message;
        // The channel-only template gets two arguments (channel name, app name); the program
        // templates get three (program name, channel name, app name).
        if (mProgram == null)
            message = TextHelper.getFmtString(R.string.share_watch_channel, mChannel.getName(), appName);
        else
            message = TextHelper.getFmtString(isFuture() ? R.string.share_watch_tv_in_future : R.string.share_watch_tv,
                    mProgram.getName(), mChannel.getName(), appName);
        // The tags string follows after one space; for example, message "A" and tags "B" give "A
        // B".
        return message + " " + TextHelper.getString(R.string.share_watch_tags);
    }

    @Override
    public String getPosterUrlToShare(Integer shareProvider) {
        return mProgram != null ? mProgram.getSrcImgFile() : mChannel.getSrcImgFile();
    }

    @Override
    public boolean isFuture() {
        // Only TYPE_NEXT counts as future, so a current or past program uses the present-tense
        // template, and no program at all is never future.
        return mProgram != null && mProgram.getType() == ProgramModel.TYPE_NEXT;
    }
}
