package tv.privara.frontstagesdk.near;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.widget.list.AbsList;

/**
 * "Near" screen: an endless pager of channels, one ChannelView (logo, programs around now,
 * timeline) a page, opened on the channel now playing.
 */
public class NearScreen extends PagerScreen {

	public NearScreen(GLListener listener) {
		super(listener);
	}

	@Override
	public void onActorRecycled(AbsList actorList, Actor recycledActor) {
		((ChannelView) recycledActor).recycle();
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		setHubButton(true);
		setQuickChannelButton(true);

		List<ChannelModel> channels = ChannelsCache.getInstance().get();
		NearChannelsAdapter adapter = new NearChannelsAdapter(mListener, channels);
		ChannelModel current = ChannelsCache.getInstance().getChannel(mListener.getCurrentContent().getChannelId());
		// indexOf gives -1 for a channel not in the list; the pager then starts on the first one.
		int startIndex = adapter.getMiddleIndex() + Math.max(channels.indexOf(current), 0);
		setPagerAdapter(adapter, startIndex);
	}
}
