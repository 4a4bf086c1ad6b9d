/*
 * Builds the concrete content object for each kind of thing to watch: channels, programs, recorded
 * PVR orders, movies, series and trailers. Every created object shares the controller given at
 * construction. Program-based content looks up its channel through the ChannelsCache singleton.
 */
package tv.privara.frontstagesdk.watching.content.refactoring;

import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.model.Series;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.watching.WatchingControllerImpl;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.ChannelContent;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.FullProgramPvrContent;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.NowProgramContent;
import tv.privara.frontstagesdk.watching.content.refactoring.tvcontent.SoPvrContent;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.MovieContent;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.SeriesContent;
import tv.privara.frontstagesdk.watching.content.refactoring.vodcontent.TrailerContent;

/**
 * Creates video content instances.
 */
public final class ContentFactory {

    private final WatchingControllerImpl watchingController;

    public ContentFactory(WatchingControllerImpl watchingController) {
        this.watchingController = watchingController;
    }

    private static ChannelModel getChannel(ProgramModel programModel) {
        // Resolves the program's channel from the shared cache, and the result is passed straight
        // to the content constructors.
        return ChannelsCache.getInstance().getChannel(programModel);
    }

    /**
     * Creates content for the given channel.
     */
    public AbstractVideoContent playChannel(ChannelModel channel) {
        // The EPG state is read for every channel, but radio is tested first, so a radio channel
        // that has a guide still gets RadioChannelContent. A TV channel with NO_EPG gets
        // ChannelContent, and any other state gets NowProgramContent.
        EpgCache.EpgState epgState = EpgCache.getInstance().getEpgState(channel.id);
        if (channel.isRadio()) {
            return new RadioChannelContent(watchingController, channel);
        } else if (epgState == EpgCache.EpgState.NO_EPG) {
            return new ChannelContent(watchingController, channel);
        } else {
            return new NowProgramContent(watchingController, channel, null, true);
        }
    }

    public AbstractVideoContent playMovie(VODItemModel item, AbstractVodService service, PricingMatrix pricingMatrix) {
        // Movie content also receives the pricing matrix, which trailer content does not.
        return new MovieContent(watchingController, item, service, pricingMatrix);
    }

    public AbstractVideoContent playProgram(ProgramModel programModel) {
        // Defaults isPlayWhenReady to true.
        return playProgram(programModel, true);
    }

    public AbstractVideoContent playProgram(ProgramModel programModel, boolean isPlayWhenReady) {
        AbstractVideoContent content;
        // TYPE_NOW creates SoPvrContent; every other type creates FullProgramPvrContent.
        if (programModel.getType() == ProgramModel.TYPE_NOW) {
            content = new SoPvrContent(watchingController, getChannel(programModel), programModel, null,
                    0, isPlayWhenReady);
        } else {
            // Programs not of TYPE_NOW are created with pushTop false, whereas playPvrOrder passes
            // true in the same position.
            boolean pushTop = false;
            content = new FullProgramPvrContent(watchingController, getChannel(programModel), programModel, null,
                    0, pushTop, isPlayWhenReady);
        }
        return content;
    }

    /**
     * Creates content for a recorded PVR order.
     */
    public AbstractVideoContent playPvrOrder(PvrOrderModel pvrModel) {
        // Wraps the order in a ProgramModel so the channel lookup and FullProgramPvrContent can
        // use it, and passes the order's srcAssetFile where playProgram passes null.
        ProgramModel programModel = new ProgramModel(pvrModel);
        return new FullProgramPvrContent(watchingController, getChannel(programModel), programModel, pvrModel.srcAssetFile, 0, true, true);
    }

    public AbstractVideoContent playSeries(VODItemModel seriesItem, AbstractVodService service, Series series) {
        return new SeriesContent(watchingController, seriesItem, service, series);
    }

    public AbstractVideoContent playTrailer(VODItemModel item, AbstractVodService service) {
        return new TrailerContent(watchingController, item, service);
    }
}
