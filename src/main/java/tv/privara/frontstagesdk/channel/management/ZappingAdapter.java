/*
 * Supplies the channel list used while zapping. The channels are ChannelsCache's favourites, rows
 * show a favourite icon for favourite channels, and a click plays a subscribed channel or
 * otherwise opens a subscription screen. On construction it requests the current programmes from
 * EpgCache once. A row expands into an EpgInfoView with its now-playing programme only when that
 * programme is known. The last expanded view is remembered so that EPG data arriving later can
 * fill it in.
 */
package tv.privara.frontstagesdk.channel.management;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.cache.epg.EpgCache;
import tv.privara.frontstagesdk.cache.epg.NowEpg;
import tv.privara.frontstagesdk.channel.EpgInfoView;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.Log;

import tv.privara.frontstagesdk.util.Logger;
public class ZappingAdapter extends ChannelsListAdapter {
    private EpgCache mEpgCache = EpgCache.getInstance();
    private NowEpg mNowEpg;
    private EpgInfoView mLastVisibleInfo;

    public ZappingAdapter(GLListener context) {
        this(context, -1L);
    }

    public ZappingAdapter(GLListener context, long category) {
        super(context, category);
        // A failed request is only logged, so mNowEpg stays null and isExpandable returns false
        // for every row of this adapter.
        requestEpg();
    }

    private void playChannel(ChannelModel channelModel) {
        mGlListener.getWatchingController().playChannel(channelModel, true);
    }

    private void requestEpg() {
        mEpgCache.getNowPrograms(new EpgCache.EpgCallback2<NowEpg>() {
            @Override
            public void onError(ExceptionWithErrorCode ex) {
                Log.e(Logger.GL, "Can't load epg, ", ex);
            }

            @Override
            public void onReceive(NowEpg result) {
                mNowEpg = result;
                // Fills in only the most recently expanded view. Views expanded before it are not
                // updated here.
                setNowProgram(mLastVisibleInfo);
            }
        });
    }

    private void setNowProgram(EpgInfoView epgInfoView) {
        // Does nothing while the EPG has not arrived or when no view is given.
        if (epgInfoView != null && mNowEpg != null)
            epgInfoView.setNowProgram(mNowEpg.getProgram(epgInfoView.getChannel().id));
    }

    @Override
    protected List<ChannelModel> getChannels() {
        // Overrides getChannels, so the list holds ChannelsCache's favourite channels.
        return ChannelsCache.getInstance().getFavoriteChannels();
    }

    @Override
    public int getCustomImageResourceId(ChannelModel channelModel) {
        return R.drawable.favorite_icon;
    }

    @Override
    public ChannelsList.ExpansionConfigurator getExpansionConfigurator() {
        return new ChannelsList.ExpansionConfigurator() {
            @Override
            public Actor getExpandedActor(int vIndex, Actor actor) {
                // A passed-in actor is reused as is and keeps the channel and click listener it
                // was built with. Only a newly created view is bound to the channel at vIndex.
                EpgInfoView epgInfoView = (EpgInfoView) actor;
                if (epgInfoView == null) {
                    final ChannelModel channelModel = getChannel(vIndex);
                    epgInfoView = new EpgInfoView(null);
                    epgInfoView.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
                    epgInfoView.setInterceptable(true);
                    epgInfoView.setChannel(channelModel);
                    epgInfoView.setActorClickListener(new Actor.ActorClickListener() {
                        @Override
                        public void onActorClicked(Actor widget) {
                            onChannelClick(channelModel);
                        }
                    });
                }
                // The programme is set again on every expansion, and this view becomes the one
                // that the EPG callback updates.
                setNowProgram(epgInfoView);
                mLastVisibleInfo = epgInfoView;
                return epgInfoView;
            }

            @Override
            public boolean hasExpandedItems() {
                return true;
            }

            @Override
            public boolean isExpandable(int vIndex) {
                // A row expands only when the EPG has loaded and has a programme for its channel
                // id.
                return mNowEpg != null && mNowEpg.getProgram(getChannel(vIndex).id) != null;
            }
        };
    }

    @Override
    public boolean isCustomImageVisible(ChannelModel channelModel) {
        return channelModel.isFavorite();
    }

    @Override
    public void onChannelClick(ChannelModel channelModel) {
        // Unsubscribed channels are not played. Instead, the screen factory's subscription screen
        // opens for them.
        if (channelModel.isSubscribed())
            playChannel(channelModel);
        else
            mGlListener.startScreen(GLListener.getScreenFactory().createChannelSubscriptionScreenIntent(channelModel));
    }
}
