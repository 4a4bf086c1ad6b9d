/*
 * Turns tab positions into tab titles and actors for a tab screen. createAdapter reads the count
 * and each position's method type from ProgramMethodTypes.Adapter, then asks a Factory for the
 * title and the actor. ChannelFactory covers screens with only a channel. ProgramFactory adds
 * program-specific tabs and titles and hands every type it does not handle to ChannelFactory. Both
 * factories pull the GLListener, current content and WatchingController from the
 * ProgramMethodsScreen they are given.
 */
package tv.privara.frontstagesdk.program.methods;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.orders.PvrCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.tabs.LanguageTrackSelectTab;
import tv.privara.frontstagesdk.tabs.PopupTab;
import tv.privara.frontstagesdk.tabs.ShareTab;
import tv.privara.frontstagesdk.tabs.TextTab;
import tv.privara.frontstagesdk.tabs.VideoScalingTab;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.watching.WatchingController;
import tv.privara.frontstagesdk.watching.content.refactoring.current.CurrentContent;

public class ProgramMethodTabs {

    public static AbstractTabScreen.TabAdapter createAdapter(final ProgramMethodTypes.Adapter types, final Factory factory) {
        return new AbstractTabScreen.TabAdapter() {
            @Override
            public int getItemCount() {
                return types.getCount();
            }

            @Override
            public String getPageTitle(int position) {
                return factory.getTabName(types.getMethodType(position));
            }

            @Override
            public Actor getActor(int position, Actor body) {
                // Builds a tab only when the caller passes no existing body; a non-null body is
                // returned unchanged, so its state survives repeated calls.
                return body == null ? factory.createTabMethod(types.getMethodType(position)) : body;
            }
        };
    }

    /**
     * Types are the ProgramMethodTypes constants; createTabMethod builds the tab actor and
     * getTabName gives its title.
     */
    public interface Factory {

        Actor createTabMethod(int type);

        String getTabName(int type);
    }

    public static class ProgramFactory extends ChannelFactory {
        private final ProgramModel program;
        /**
         * Returned as is for TYPE_PLAYER when non-null, instead of creating a new player tab.
         */
        private final ProgramPlayerMethod reusablePlayerMethod;
        private final ProgramMethodsScreen screen;
        private final String historyId;

        public ProgramFactory(ChannelModel channel, ProgramModel program, ProgramMethodsScreen programScreen,
                              ProgramPlayerMethod reusablePlayerMethod, String historyId) {
            super(channel, programScreen);
            this.screen = programScreen;
            this.program = program;
            this.reusablePlayerMethod = reusablePlayerMethod;
            this.historyId = historyId;
        }

        @Override
        public Actor createTabMethod(int type) {
            CurrentContent currentContent = glListener.getCurrentContent();
            // Compared by id, as ProgramAdapter does: a different ProgramModel instance for the same
            // program counts as current, and the track tabs get the current content.
            boolean isCurrentProgram = currentContent.getProgram() != null && currentContent.getProgram().id == program.id;
            switch (type) {
                case ProgramMethodTypes.TYPE_PLAYER:
                    if (reusablePlayerMethod != null) return reusablePlayerMethod;
                    // The width is read from the screen when the tab is created and is not updated
                    // later.
                    return new ProgramPlayerMethod(glListener, screen.getWidth());

                case ProgramMethodTypes.TYPE_DESCRIPTION:
                    return new ProgramDescriptionMethod(glListener, channel, program);

                case ProgramMethodTypes.TYPE_ARCHIVE:
                    return new ProgramArchiveMethod(channel, program, screen);

                case ProgramMethodTypes.TYPE_REMIND:
                    return new ProgramRemindTab(program, screen, glListener.getKeyboardController());

                case ProgramMethodTypes.TYPE_RECORD:
                    return new ProgramRecordTab(program, glListener);

                case ProgramMethodTypes.TYPE_SHARE:
                    return new ShareTab(glListener, new ProgramShareMethodConfigurator(program, channel));

                case ProgramMethodTypes.TYPE_ACTIONS:
                    return new ProgramActionsTab(program, channel, glListener, screen.getProgramMethodTypesAdapter().getActionTypes());

                case ProgramMethodTypes.TYPE_SUBTITLES:
                    // When the screen's program is not the one playing, null is passed instead of
                    // the current content; ChannelFactory always passes the current content.
                    return LanguageTrackSelectTab.makeProgramSubtitleTrackSelectTab(isCurrentProgram ? currentContent : null, channel,
                            glListener.getKeyboardController());

                case ProgramMethodTypes.TYPE_AUDIOTRACKS:
                    return LanguageTrackSelectTab.makeAudioTrackSelectTab(isCurrentProgram ? currentContent : null, channel,
                            glListener.getKeyboardController());

                case ProgramMethodTypes.TYPE_RENT:
                case ProgramMethodTypes.TYPE_SO:
                    // RENT and SO build the same popup tab; only their titles differ in
                    // getTabName.
                    return new PopupTab(new ProgramRentMethodConfigurator(channel, program, watchingController));

                case ProgramMethodTypes.TYPE_CONTINUE_ONTV:
                    return new ProgramContinueOnTvMethod(glListener, channel, null);

                case ProgramMethodTypes.TYPE_HISTORY:
                    return new ProgramHistoryTab(historyId, program, channel, watchingController, screen);
            }
            // Types not listed, such as TYPE_VIDEO_SCALING and TYPE_QUALITY, fall to ChannelFactory. Its TextTab calls
            // getTabName dynamically, so a title from this class still applies to them.
            return super.createTabMethod(type);
        }

        @Override
        public String getTabName(int type) {
            int res;
            switch (type) {
                case ProgramMethodTypes.TYPE_REMIND:
                    // Titles for REMIND and RECORD reflect state at call time. For example, a
                    // program that already has a PvrCache order gets record_cancel_name_method,
                    // otherwise record_name_method.
                    res = program.isFavorite() ? R.string.cancel_remind_name_method : R.string.remind_name_method;
                    break;
                case ProgramMethodTypes.TYPE_RENT:
                    res = R.string.rent_name_method;
                    break;
                case ProgramMethodTypes.TYPE_RECORD:
                    PvrCache cache = PvrCache.getInstance();
                    res = cache.getPvrOrder(program) == null ? R.string.record_name_method : R.string.record_cancel_name_method;
                    break;
                case ProgramMethodTypes.TYPE_SO:
                    res = R.string.so_name_method;
                    break;
                case ProgramMethodTypes.TYPE_DESCRIPTION:
                    res = R.string.description_name_method;
                    break;
                case ProgramMethodTypes.TYPE_ARCHIVE:
                    res = R.string.archive_program_method;
                    break;
                case ProgramMethodTypes.TYPE_HISTORY:
                    res = R.string.history_name_method;
                    break;
                case ProgramMethodTypes.TYPE_QUALITY:
                    res = R.string.vod_type_quality;
                    break;
                default:
                    return super.getTabName(type);
            }
            return TextHelper.getUpperCaseString(res);
        }
    }

    /**
     * Factory for channel-only screens: the program-dependent tabs it builds (actions, share)
     * receive a null program.
     */
    public static class ChannelFactory implements Factory {
        protected final ChannelModel channel;
        protected final GLListener glListener;
        protected final WatchingController watchingController;
        private final ProgramMethodsScreen screen;

        public ChannelFactory(ChannelModel channel, ProgramMethodsScreen programScreen) {
            this.screen = programScreen;
            this.channel = channel;
            // Taken from the screen's GLListener; the protected fields are reused by
            // ProgramFactory.
            glListener = programScreen.getGlListener();
            watchingController = programScreen.getGlListener().getWatchingController();

        }

        @Override
        public Actor createTabMethod(int type) {
            CurrentContent currentContent = glListener.getCurrentContent();
            switch (type) {
                case ProgramMethodTypes.TYPE_PLAYER:
                    // Uses the no-EPG player, which ProgramFactory replaces when a program is
                    // known.
                    return new ProgramNoEpgPlayerMethod(glListener, screen.getWidth());

                case ProgramMethodTypes.TYPE_VIDEO_SCALING:
                    return new VideoScalingTab(glListener);

                case ProgramMethodTypes.TYPE_SUBTITLES:
                    return LanguageTrackSelectTab.makeProgramSubtitleTrackSelectTab(currentContent, channel,
                            glListener.getKeyboardController());

                case ProgramMethodTypes.TYPE_AUDIOTRACKS:
                    return LanguageTrackSelectTab.makeAudioTrackSelectTab(currentContent, channel, glListener.getKeyboardController());

                case ProgramMethodTypes.TYPE_ACTIONS:
                    return new ProgramActionsTab(null, channel, glListener, screen.getProgramMethodTypesAdapter().getActionTypes());

                case ProgramMethodTypes.TYPE_SHARE:
                    return new ShareTab(glListener, new ProgramShareMethodConfigurator(null, channel));

                case ProgramMethodTypes.TYPE_CONTINUE_ONTV:
                    return new ProgramContinueOnTvMethod(glListener, channel, null);

                default:
                    // Unhandled types get a placeholder TextTab titled by getTabName, which is an
                    // empty string for types neither factory names.
                    return new TextTab(null, getTabName(type));
            }
        }

        @Override
        public String getTabName(int type) {
            int res;
            switch (type) {
                case ProgramMethodTypes.TYPE_VIDEO_SCALING:
                    res = R.string.video_scaling_method;
                    break;

                case ProgramMethodTypes.TYPE_PLAYER:
                    res = R.string.player_name_method;
                    break;
                case ProgramMethodTypes.TYPE_ACTIONS:
                    res = R.string.actions_name_method;
                    break;
                case ProgramMethodTypes.TYPE_SUBTITLES:
                    res = R.string.subtitles_name_method;
                    break;
                case ProgramMethodTypes.TYPE_AUDIOTRACKS:
                    res = R.string.audiotracks_name_method;
                    break;
                case ProgramMethodTypes.TYPE_SHARE:
                    res = R.string.global_method_share;
                    break;
                case ProgramMethodTypes.TYPE_CONTINUE_ONTV:
                    res = R.string.followme_continue_ontv;
                    break;
                default:
                    // Returns an empty title without upper-casing for types with no string
                    // resource.
                    return "";
            }
            return TextHelper.getUpperCaseString(res);
        }
    }
}
