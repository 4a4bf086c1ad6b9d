/*
 * Serves channel pages to a circular pager: a very large virtual page index is folded onto the
 * channel list by modulo, and each page is a ChannelView that is built and bound on first use or
 * rebound to the new channel when reused.
 */
package tv.privara.frontstagesdk.near;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.widget.pager.ActorPagerAdapter;

public final class NearChannelsAdapter extends ActorPagerAdapter {

	public static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;

	private final List<ChannelModel> channels;
	
	private final int middleIndex;
	
	private final GLListener glListener;
	
	public NearChannelsAdapter(GLListener glListener,
			List<ChannelModel> channels) {
		
		this.channels = channels;
		this.glListener = glListener;
		// Picks a multiple of the channel count, so this index maps to the first channel; with 5
		// channels, 536870911 % 5 = 1 gives 536870910. The list must not be empty, since its size
		// is a divisor.
		this.middleIndex = HALF_MAX_VALUE / 2 - ((HALF_MAX_VALUE / 2) % getRealCount());
	}
	
	private int getRealCount() {
		return channels.size();
	}

	private int getRealIndex(int position) {
		return position % getRealCount();
	}

	@Override
	public Actor getActor(int index, Actor actor) {
		final int realIndex = getRealIndex(index);
		ChannelView view = (ChannelView)actor;
		
		// A null actor means the pager has no view to reuse.
		if (view == null) {
			view = new ChannelView(null, glListener);
			view.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
			view.setChannel(getItem(realIndex));
		} 
		else {
			view.update(getItem(realIndex));
		}
		return view;
	}
	
	@Override
	public ChannelModel getItem(int position) {
		return channels.get(position);
	}
	
	@Override
	public int getItemCount() {
		// large count for circular scroll
		return HALF_MAX_VALUE;
	}

	public int getMiddleIndex() {
		return middleIndex;
	}

	@Override
	public String getPageTitle(int index) {
		return null;
	}
	
	@Override
	public boolean isCircular() {
		return true;
	}
}
