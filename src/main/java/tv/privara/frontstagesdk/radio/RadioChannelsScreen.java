/*
 * Shows the cached radio channels in a full-screen vertical expandable list and starts playback of
 * a channel when its item is expanded. onCreate sets the hub and quick-channel buttons, builds the
 * list with wrap-around scrolling and a click listener, and gives it an adapter over the list
 * returned by ChannelsCache. The adapter builds each item as a vertical group with the channel
 * name above its logo. The Back key sends the user to the top-level screen, and the screen is
 * never put on the navigation stack.
 */
package tv.privara.frontstagesdk.radio;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.ChannelsCache;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalExpandableList;
import tv.privara.frontstagesdk.widget.list.adapter.ExpandableLoupeListAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.LoupeListAdapter;

public final class RadioChannelsScreen extends AbstractScreen {
	/**
	 * These logo sizes are read from dimension resources when the screen is constructed; the
	 * adapter resolves its own copies of the same resources.
	 */
	private final int LOGO_WIDTH = MiscHelper.getPixelDimen(R.dimen.radio_logo_width);
	private final int LOGO_HEIGHT = MiscHelper.getPixelDimen(R.dimen.radio_logo_height);

	public RadioChannelsScreen(GLListener glListener) {
		super(glListener);
	}

	/**
	 * This screen shouldn't be pushed on stack.
	 */
	@Override
	public boolean canBePushedOnStack() {
		return false;
	}

	@Override
	public boolean keyDown(int keycode, int flags) {
		// For keys accepted by AndroidKeys.isBackKey, this returns to the top-level screen and consumes the key,
		// unless the hub is already on top.
		if (AndroidKeys.isBackKey(keycode) && !getGlListener().isTopStackScreenHub()) {
			getGlListener().startTopLevelScreen();
			return true;
		}
		return super.keyDown(keycode, flags);
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);

		setHubButton(true);
		setQuickChannelButton(true);
		
		// Expanding a position plays that channel, and moving past either end of the list jumps to
		// the other end.
		VerticalExpandableList list = new VerticalExpandableList(null, mListener.getKeyboardController()) {

			// Wraps around when scrolling past either end of the list
			@Override
			public boolean smoothScrollToIndex(int requestedIndex) {
				ExpandableLoupeListAdapter adapter = getExpandableLoupeListAdapter();
				if (adapter != null) {
					// Wrap-around example: with adapter indices 0 to 9, a request for -1 becomes 9
					// and a request for 10 becomes 0.
					if (requestedIndex < adapter.getMinimumAdapterIndex() || requestedIndex > adapter.getMaximumAdapterIndex()) {
						// The previous index and actor are captured before setActiveIndex changes
						// them, so notifyActiveChanged can report both the old and the new state.
						int prevActiveIndex = getActiveIndex();
						Actor prevActiveActor = getActiveActor();
						if (requestedIndex < adapter.getMinimumAdapterIndex()) {
							requestedIndex = adapter.getMaximumAdapterIndex();
						} else if (requestedIndex > adapter.getMaximumAdapterIndex()) {
							requestedIndex = adapter.getMinimumAdapterIndex();
						}
						// An out-of-range request sets the active index directly and returns true,
						// skipping the superclass scroll for this step.
						setActiveIndex(requestedIndex);
						notifyActiveChanged(prevActiveIndex, prevActiveActor, requestedIndex, obtainActor(requestedIndex));
						return true;
					}
				}
				// In-range requests, and any request made while no adapter is set, use the
				// superclass behaviour unchanged.
				return super.smoothScrollToIndex(requestedIndex);
			}
		};

		list.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		list.setGravity(Gravity.CENTER);
		list.setMargin(0, 0, 0, 0);
		list.setActiveItemTouchable(false);
		list.setExpandableItemClickListener(new VerticalExpandableList.ExpandableItemClickListener() {

			@Override
			public boolean onExpandableItemClickListener(AbsList absList, ExpandableLoupeListAdapter expandableAdapter, boolean expand, int position, Actor clickedActor,
														 Actor clickedParent) {

				// Only an expand event on a position with a non-null item plays a channel;
				// collapse events are ignored. The cast relies on the adapter holding ChannelModel
				// items, as RadioChannelsAdapter does.
				if (expand && expandableAdapter.getItem(position) != null) {
					ChannelModel channel = (ChannelModel) expandableAdapter.getItem(position);
					getGlListener().getWatchingController().playChannel(channel, true);
				}

				// False is returned for every click, whether or not a channel was played.
				return false;
			}
		});
		addActor(list);
		addKeyable(list);

		// The adapter keeps this list as it is; a null list gives an item count of zero.
		List<ChannelModel> radioChannels = ChannelsCache.getInstance().getRadioChannels();

		list.setAdapter(new RadioChannelsAdapter(radioChannels));
	}

	/**
	 * Adapts a list of channels to list items and tolerates a null list.
	 */
	private static class RadioChannelsAdapter extends LoupeListAdapter {

		private final int FONT_SIZE = SizeHelper.getDPScaledDimen(R.dimen.radio_font_size);
		private final int LOGO_WIDTH = MiscHelper.getPixelDimen(R.dimen.radio_logo_width);
		private final int LOGO_HEIGHT = MiscHelper.getPixelDimen(R.dimen.radio_logo_height);
		private final int DIVIDER = SizeHelper.getDPScaledDimen(R.dimen.radio_list_divider);
		private List<ChannelModel> items;

		public RadioChannelsAdapter(List<ChannelModel> items) {
			this.items = items;
		}

		@Override
		public void onActorBind(int position, Actor actor, boolean isActive) {

		}

		@Override
		public Actor onActorCreate(int position, boolean isActive) {
			LinearGroup linearGroup = new LinearGroup(null);
			// When the item is null, the empty group is returned with no children and no size
			// settings.
			ChannelModel channel = getItem(position);
			if (channel != null) {
				TextActor text = new TextActor(null);
				text.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
				text.setAlignment(BitmapFont.HAlignment.CENTER);
				text.setText(channel.getName());
				text.setFontSize(FONT_SIZE);
				// The name's visibility is set only here, from whether the item is active when its
				// actor is created.
				text.setVisibility(isActive ? Actor.VISIBLE : Actor.INVISIBLE);

				WebImage image = new WebImage(null);
				image.setDesiredSize(Actor.MATCH_PARENT, LOGO_HEIGHT);
				image.setGravity(Gravity.CENTER_HORIZONTAL);
				image.setUseFadeAnimation(false);

				// The logo URL is the configured server URL followed by the channel's image path.
				// The image is resized to fit within LOGO_WIDTH by LOGO_HEIGHT and falls back to
				// the stub on error. With no path, the stub is set directly.
				if (!TextUtils.isEmpty(channel.srcImgFile)) {
					image.refresh(TheApplication.getPicasso()
							.load(TheApplication.getConfigManager().getServerUrl() + channel.srcImgFile)
							.resize(LOGO_WIDTH, LOGO_HEIGHT)
							.centerInside()
							.error(R.drawable.epg_poster_stub)); // a dummy before bitmap get loaded
				} else {
					image.setImageResource(R.drawable.epg_poster_stub);
				}

				// The divider draws nothing and has zero height. It is added before the text and
				// after the image, so the group's DIVIDER spacing applies around them.
				Actor divider = new Actor() {
					@Override
					public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
					}
				};

				divider.setDesiredSize(Actor.MATCH_PARENT, 0);

				linearGroup.setOrientation(LinearGroup.VERTICAL);
				linearGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
				linearGroup.setDividerSize(DIVIDER);
				linearGroup.addActor(divider);
				linearGroup.addActor(text);
				linearGroup.addActor(image);
				linearGroup.addActor(divider);
			}
			return linearGroup;
		}

		@Override
		public int getItemCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public ChannelModel getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		public List<ChannelModel> getItems() {
			return items;
		}

		/**
		 * Replaces the backing list and calls notifyDataChanged so the list picks up the new
		 * items.
		 */
		public void setItems(List<ChannelModel> items) {
			this.items = items;
			notifyDataChanged();
		}
	}
}
