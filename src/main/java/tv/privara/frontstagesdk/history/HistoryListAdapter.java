/*
 * Turns a viewing-history list into poster tiles for a list widget, with a fixed clear-history
 * tile at position 0 ahead of the given items. getActor builds each tile group of poster, gradient
 * and progress timeline on first use. For a reused view it looks the children up by key and
 * refills them for the new item. Poster images come from the item's image URL, from the full asset
 * fetched through VodCache for episodes without one, or from a built-in drawable chosen by content
 * type. onActiveChanged recolors the clear-history tile as focus enters or leaves it, and
 * onActorRecycled cancels the poster's pending image load.
 */
package tv.privara.frontstagesdk.history;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.TextureCache;
import tv.privara.frontstagesdk.cache.vod.VodCache;
import tv.privara.frontstagesdk.model.HistoryItem;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.util.TimeHelper;
import tv.privara.frontstagesdk.widget.BorderedFrameGroup;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.PosterView;
import tv.privara.frontstagesdk.widget.TimeLine;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.adapter.AbstractPosterAdapter;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

/**
 * Adapter for history list
 */
public class HistoryListAdapter extends ListAdapter<HistoryItem> {
	public static final int POSTER_HEIGHT = C.getPosterHeight();
	/**
	 * Integer math keeps 70% of the poster height, rounded down: a height of 305 gives 2135 / 10 =
	 * 213.
	 */
	public static final int SERIAL_POSTER_WIDTH = POSTER_HEIGHT * 7 / 10;
	public static final int PROGRAM_POSTER_WIDTH = C.getPosterProgramWidth();
	public static final int VOD_POSTER_WIDTH = C.getPosterVodWidth();

	/**
	 * Holds the clear-history entry at index 0 followed by the constructor's items, so an input
	 * item at index i appears at position i + 1.
	 */
	private final List<HistoryItem> mItems = new ArrayList<HistoryItem> ();

	/**
	 * Child names used to find the parts of a reused tile with findActor.
	 */
	private static final String GRADIENT_KEY = "gradient";
	private static final String POSTER_KEY = "poster";
	private static final String TIME_LINE_KEY = "timeline";

	private static final int TIME_LINE_HEIGHT = Math
			.round(MiscHelper.getDimen(R.dimen.timeline_progress_height));
	private static final Color ACTIVE_COLOR = MiscHelper.colorFrom(R.color.active_color);

	private static final Color NON_ACTIVE_COLOR = MiscHelper.colorFrom(R.color.non_active_color);

	private static final Color TIME_LINE_DURATION_COLOR = MiscHelper
			.colorFrom(R.color.active_color);
	static {
		// Keeps the active color's RGB and cuts its alpha to a third, so an alpha of 1.0 becomes
		// about 0.33 for the timeline tint.
		TIME_LINE_DURATION_COLOR.a /= 3;
	}

	// cached textures
	private static final TextureCache.CachedTexture PROGRAM_GRADIENT;
	private static final TextureCache.CachedTexture VOD_GRADIENT;
	static {
		PROGRAM_GRADIENT = TextureCache.getInstance().getTextureProgramGradient(false);
		VOD_GRADIENT = TextureCache.getInstance().getTextureVodGradient(false);
	}

	/**
	 * @param items
	 *            to add to adapter
	 */
	HistoryListAdapter(List<HistoryItem> items) {
		// first item is the "clear history" entry
		HistoryItem historyItem = new HistoryItem();
		// The "ALL" content type marks the placeholder; getActor never reads its fields because
		// position 0 takes its own branch.
		historyItem.setContentType("ALL");
		mItems.add(historyItem);
		mItems.addAll(items);
	}

	/**
	 * @return formatted start date and time of the item
	 */
	static String getDateString(HistoryItem historyItem) {
		// The start time is taken as epoch milliseconds and formatted into day-month and
		// hour-minute parts of one string.
		Date date = new Date(historyItem.getStartTime());
		return TextHelper.getFmtString(R.string.search_result_program_right,
				TimeHelper.getDateFormatter_ddMM().format(date),
				TimeHelper.getDateFormatter_HHmm().format(date));
	}

	/**
	 * @return string for definition season and episode for asset
	 */
	static String getEpisodeOrderString(HistoryItem historyItem) {
		return TextHelper.getFmtString(R.string.svod_season, historyItem.getSeasonNumber()) + " "
				+ TextHelper.getFmtString(R.string.svod_transition_epsode, historyItem
						.getEpisodeNumber());
	}

	private void setDefaultImage(PosterView imageView, HistoryItem historyItem) {
		// A content type other than PROGRAM, ASSET or EPISODE leaves the resource at 0.
		int resource = 0;

		String type = historyItem.getContentType();
		if (type.equals("PROGRAM")) {
			resource = R.drawable.poster_program;
		} else if (type.equals("ASSET")) {
			resource = R.drawable.poster_movie;
		} else if (type.equals("EPISODE")) {
			resource = R.drawable.poster_series;
		}
		imageView.setImageResource(resource);
		// Clearing the listener stops a reused view from reloading a URL that was set for a
		// previous item.
		imageView.setTextureUpdateListener(null);
	}

	private void setPosterImage(final PosterView imageView, final String url, final int width) {
		AbstractPosterAdapter.refreshPosterImage(imageView, url, width, POSTER_HEIGHT, true, true,
				true, 0, 0);
		// The listener repeats the same load whenever the actor asks for its texture again, so the
		// poster can come back after its texture is dropped.
		imageView.setTextureUpdateListener(new ImageActor.TextureListener() {
			@Override
			public void onImageActorTextureNeeded(ImageActor imageActor) {
				AbstractPosterAdapter.refreshPosterImage((PosterView) imageActor, url, width, POSTER_HEIGHT,
						true, true, true, 0, 0);
			}
		});
	}

	/*
		Overridden Methods
	*/

	@Override
	public Actor getActor(int position, Actor view) {
		if (position == 0) {// first, "clear history" frame
			LayoutGroup frame = (LayoutGroup) view;
			// A null view means a fresh tile is needed; a reused frame is returned as it is
			// because its contents never change.
			if (frame == null) {
				frame = new BorderedFrameGroup(null);
				frame.touchable = false;
				frame.setLayoutWithGravity(true);

				frame.setDesiredSize(VOD_POSTER_WIDTH, POSTER_HEIGHT);

				PosterView imageView = new PosterView(null);
				imageView.setDesiredSize(VOD_POSTER_WIDTH / 2, POSTER_HEIGHT / 2);
				imageView.setGravity(Gravity.CENTER);
				imageView.setScaleType(3);
				imageView.setImageResource(R.drawable.clear_history);
				frame.addActor(imageView);
			}

			view = frame;
		} else {
			final HistoryItem historyItem = getItem(position);
			boolean isVod = historyItem.getContentType().equals("ASSET");

			// Only ASSET items get the VOD width and gradient; programs and episodes use the
			// program ones.
			final int width = isVod ? VOD_POSTER_WIDTH : PROGRAM_POSTER_WIDTH;
			String url = historyItem.getSrcImgFile();
			boolean isImageEmpty = TextUtils.isEmpty(url);

			LayoutGroup group = (LayoutGroup) view;
			if (group == null) {
				group = new LayoutGroup(null);
				group.touchable = false;
				group.setLayoutWithGravity(true);
				// Size, gradient texture and image sizing are set only when the group is first
				// created; a reused group keeps the values it got then.
				group.setDesiredSize(width, POSTER_HEIGHT);

				// order - bottom to top
				{
					ImageActor gradient = new ImageActor(GRADIENT_KEY);
					gradient.setTexture(isVod ? VOD_GRADIENT : PROGRAM_GRADIENT);
					gradient.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

					PosterView imageView = new PosterView(POSTER_KEY);
					// empty
					if(!isImageEmpty) {
						imageView.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
					} else {
						imageView.setDesiredSize(width / 2, Actor.MATCH_PARENT);
						imageView.setGravity(Gravity.CENTER);
						imageView.setScaleType(1);
					}
					imageView.setHighlight(true);

					TimeLine timeLine = new TimeLine(TIME_LINE_KEY, TIME_LINE_DURATION_COLOR,
							TIME_LINE_HEIGHT);
					timeLine.setDesiredSize(width / 2, Actor.WRAP_CONTENT);
					timeLine.setGravity(Gravity.CENTER_HORIZONTAL);
					timeLine.setSeekable(false);

					// Children are added poster first, then gradient, then timeline, so each draws
					// over the one before.
					group.addActor(imageView);
					group.addActor(gradient);
					group.addActor(timeLine);
				}
			}

			final PosterView image = (PosterView) group.findActor(POSTER_KEY);
			if (isImageEmpty) {
				// Episodes without an image URL fetch the full asset and use its poster at half
				// width; if the fetch fails, the series drawable is used instead.
				if (historyItem.getContentType().equals("EPISODE")) {
					VodCache.getInstance().getFullAsset(historyItem.getId(), false, new VodCache.ResultReceiver<VODItemModel>() {
						@Override
						public void onReceive(VODItemModel item) {
							setPosterImage(image, item.getSrcImgFile(), width / 2);
						}

						@Override
                        public void onError(ExceptionWithErrorCode exception) {
							setDefaultImage(image, historyItem);
						}
					});
				} else {
					setDefaultImage(image, historyItem);
				}
			} else {
				setPosterImage(image, url, width);
			}

			Actor gradient = group.findActor(GRADIENT_KEY);
			// The gradient shows only when the item has its own image URL, not over fallback
			// drawables or fetched episode posters.
			gradient.setVisibility(isImageEmpty ? Actor.INVISIBLE : Actor.VISIBLE);

			TimeLine timeLine = (TimeLine) group.findActor(TIME_LINE_KEY);
			long bookmark = historyItem.getLastBookmarkPosition();
			long duration = historyItem.getDuration();
			// Programs hide the timeline. Other types get bookmark / 10 / duration, so 600000 and
			// 1200 give 50. A zero or unknown duration gives 0.
			if (!historyItem.getContentType().equals("PROGRAM")) {
				timeLine.setProgress(duration > 0 ? bookmark / 10L / duration : 0L);
				timeLine.setVisibility(Actor.VISIBLE);
			} else {
				timeLine.setVisibility(Actor.INVISIBLE);
			}

			view = group;
		}

		return view;
	}

	@Override
	public HistoryItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public boolean onActiveChanged(int position, Actor leavingView, int newPosition, Actor newView) {
		// Focus leaving position 0 dims the clear-history tile and focus arriving there highlights
		// it; both branches then run the base handling, which is all that other tiles get.
		if (position == 0 && leavingView != null) {
			leavingView.color.set(NON_ACTIVE_COLOR);
		} else if (newPosition == 0 && newView != null) {
			newView.color.set(ACTIVE_COLOR);
		} else {
			return super.onActiveChanged(position, leavingView, newPosition, newView);
		}
		return super.onActiveChanged(position, leavingView, newPosition, newView);
	}

	@Override
	public void onActorRecycled(AbsList list, Actor actor) {
		// The null check covers actors with no child under the poster key; otherwise any pending
		// Picasso request for the poster is cancelled before it is recycled, so a late load does
		// not fill a tile that is reused for another item.
		WebImage poster = (PosterView) ((Group) actor).findActor(POSTER_KEY);
		if (poster != null) {
			TheApplication.getPicasso().cancelRequest(poster);
			poster.recycle();
		}
	}
}
