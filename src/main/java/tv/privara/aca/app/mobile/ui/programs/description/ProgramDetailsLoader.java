/*
 * Gathers the channel list, the selected channel's EPG and, for household accounts, the member,
 * then hands one Result to the presenter's callback. load(callback) resets the gathered state and
 * subscribes to channel, EPG and member sources. tryDeliver fires only when every needed piece is
 * present, and falls back to a network fetch when the program is absent from the EPG. The
 * no-argument load cancels outstanding work, and load(callback) calls it first so requests from an
 * earlier round are cancelled before the fields are reset.
 */
package tv.privara.aca.app.mobile.ui.programs.description;

import android.text.TextUtils;

import java.util.List;

import app.ui.loader.PresenterLoader.Loader;
import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.Member;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.mvp.base.EpgProgramLoader;
import tv.privara.aca.domain.cache.epg.ChannelEpg;
import tv.privara.aca.domain.cache.epg.EpgCache;
import tv.privara.aca.domain.cache.epg.ProgramCache;
import tv.privara.aca.domain.channels.ChannelCache;
import tv.privara.aca.domain.channels.MemberCache;
import tv.privara.aca.domain.controller.playback.HouseholdController;

public class ProgramDetailsLoader extends EpgProgramLoader implements Loader<ProgramDetailsLoader.Result> {

    public static class Result {
        public final List<ChannelModel> channels;
        public final ChannelModel channel;
        public final ProgramModel program;
        public final Member member;

        public Result(List<ChannelModel> channelList, ChannelModel channel, ProgramModel program, Member member) {
            this.channels = channelList;
            this.channel = channel;
            this.program = program;
            this.member = member;
        }
    }

    private final RequestManager requestManager;
    final ChannelCache channelManager;
    private final HouseholdController accessController;


    final MemberCache sessionManager;
    List<ChannelModel> channels;
    /**
     * Tags of in-flight requests, kept so load() can cancel them; each is null once cancelled or
     * answered.
     */
    String baseRequestId, programRequestId;
    Loader.LoadCallback<Result> callback;
    ChannelEpg channelEpg;
    Member member;

    public ProgramDetailsLoader(ChannelCache channelManager, EpgCache epgCache, ProgramCache programs, MemberCache sessionManager,
                                HouseholdController accessController, RequestManager requestManager) {
        super(epgCache, programs);
        this.channelManager = channelManager;
        this.requestManager = requestManager;
        this.sessionManager = sessionManager;
        this.accessController = accessController;
    }

    void notifyError(ExceptionWithErrorCode exc) {
        final Loader.LoadCallback<Result> currentCallback = callback;
        if (currentCallback != null)
            currentCallback.onError(exc);
    }

    /**
     * The member is required only with a household; without one, delivery proceeds with a null
     * member. Example: a household is present and channels and EPG are loaded but the member is
     * still null, so nothing is delivered yet.
     */
    final void tryDeliver() {
        if (callback != null && channels != null && channelEpg != null && (!accessController.hasHousehold() || member != null)) {
            // -1 stands for the program currently on air
            ProgramModel program = programId == -1L ? channelEpg.getNowProgram() : channelEpg.getProgramById(programId);
            ChannelModel channel = channelManager.getChannel(channelId);
            // The program is missing from the cached EPG, so it is fetched by id and
            // ProgramRequestCallback delivers it with the channel resolved here.
            if (program == null) programRequestId = requestManager.fetchProgramById(programId, new ProgramRequestCallback(this, channel), null);
            else callback.onResult(new Result(channels, channel, program, member));
        }
    }

    @Override
    public void load() {
        channelManager.clearPending();
        if (!TextUtils.isEmpty(baseRequestId)) {
            RequestManager.cancelByTags(baseRequestId);
            baseRequestId = null;
        }
        if (!TextUtils.isEmpty(programRequestId)) {
            RequestManager.cancelByTags(programRequestId);
            programRequestId = null;
        }
    }

    /**
     * The id is used as the channel id, paired with -1 so tryDeliver picks the program now on air.
     */
    public void loadProgram(long id) {
        super.setSelection(id, -1L);
    }

    @Override
    public void load(Loader.LoadCallback<Result> loadCallback) {
        load();
        // Cleared so tryDeliver waits for fresh values instead of reusing ones from the previous
        // selection.
        channels = null;
        channelEpg = null;
        member = null;
        callback = loadCallback;
        channelManager.addListener(new ChannelListCallback(this));
        baseRequestId = queryPrograms(new ProgramEpgCallback(this));
        if (accessController.hasHousehold()) sessionManager.addListener(new MemberListCallback(this));

    }
}
