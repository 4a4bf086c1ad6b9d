package tv.privara.frontstagesdk.near;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.pager.ActorPager;

/**
 * "Near" screen: an endless pager of channels, one ChannelView (logo, programs around now,
 * timeline) a page, opened on the channel now playing. The pager has no titles header: the
 * endless adapter's pages have no titles, and a header would list one for each of its pages.
 */
public class NearScreen extends AbstractScreen implements AbsList.ActorRecyclerListener {

	private ActorPager pager;

	public NearScreen(GLListener listener) {
		super(listener);
	}

	@Override
	public boolean keyDown(int keycode, int character) {
		// As on a pager screen: the channel's page first, back left to its key up, arrows to the pager.
		if (GdxHelper.keyDown(pager.getActiveActor(), keycode, character))
			return true;
		if (AndroidKeys.isBackKey(keycode))
			return false;
		if (AndroidKeys.isArrowKey(keycode) && GdxHelper.keyDown(pager, keycode, character))
			return true;
		return super.keyDown(keycode, character);
	}

	@Override
	public boolean keyUp(int keycode) {
		if (GdxHelper.keyUp(pager.getActiveActor(), keycode))
			return true;
		return super.keyUp(keycode);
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

		pager = new ActorPager(null, 0, mListener.getKeyboardController());
		pager.setDesiredSize(Actor.MATCH_PARENT, PagerScreen.calculateDefaultPagerHeight(this));
		pager.setActorRecyclerListener(this);
		pager.setUserNotifyFirstActiveChangedForce(true);
		addActor(pager);

		List<ChannelModel> channels = ChannelsCache.getInstance().get();
		NearChannelsAdapter adapter = new NearChannelsAdapter(mListener, channels);
		ChannelModel current = ChannelsCache.getInstance().getChannel(mListener.getCurrentContent().getChannelId());
		// indexOf gives -1 for a channel not in the list; the pager then starts on the first one.
		int startIndex = adapter.getMiddleIndex() + Math.max(channels.indexOf(current), 0);
		pager.setAdapter(adapter);
		pager.setActiveIndex(startIndex);
	}

	@Override
	public void onDestroy() {
		pager.recycleAll();
		pager.setActorRecyclerListener(null);
		pager.setAdapter(null);
		removeActor(pager);
		super.onDestroy();
	}

	@Override
	public void onLayout(int width, int height) {
		Actor.getLayouter(pager).withMargins().layout();
	}
}
