/*
 * Shows a pager of channel services, one page per service, each page holding the service's
 * description above a vertically scrolling grid of its channels. update stores the service list
 * and installs a pager adapter that builds, recycles or reuses pages. onActorChanged records the
 * page and service currently shown, and the adapter uses those to hand back the shown page for the
 * start index. Each page's list gets a ServiceChannelsGridAdapter tied to one service id. onCreate
 * keeps space below the pager free by the popup message height plus a margin.
 */
package tv.privara.frontstagesdk.subscription;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.List;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.model.ChannelModel;
import tv.privara.frontstagesdk.model.ChannelService;
import tv.privara.frontstagesdk.screens.PagerScreen;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.SizeHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.VerticalList;
import tv.privara.frontstagesdk.widget.message.PopupMessageView;
import tv.privara.frontstagesdk.widget.pager.ActorPagerAdapter;

public class ChannelServicesScreen extends PagerScreen {

	private static final String LIST_VIEW_NAME = "list";
	private static final String DESC_VIEW_NAME = "desc";
	
	/**
	 * Minimum popup message height plus the default margin; onCreate moves the pager up by this
	 * and shrinks its default height by the same amount.
	 */
	private static int CHANNEL_LIST_BOTTOM_MARGIN =
		PopupMessageView.POPUP_MESSAGE_MINIMUM_HEIGHT +	MiscHelper.getPixelDimen(R.dimen.default_components_margin);
	
	private static int GRID_MAX_COLUMNS = MiscHelper.getInt(R.integer.subscription_grid_max_columns);
	/**
	 * The configured integer is a percentage, so 80 becomes 0.8 and each grid is built for 80% of
	 * the screen width.
	 */
	private static float GRID_REL_WIDTH = MiscHelper.getInt(R.integer.subscription_grid_percentage_of_screen_width) / 100f;
	
	private static final int OFFSET = MiscHelper.getPixelDimen(R.dimen.help_tab_top_offset);
	
	protected List<ChannelService> services;
	
	/**
	 * Set by onActorChanged together with channelsList, and compared against in getActor to reuse
	 * the page already shown.
	 */
	protected ChannelService curService;
	
	private Group channelsList;
	
	public ChannelServicesScreen(GLListener listener) {
		super(listener);
		AbstractScreen.addToBitmapScreenCounter(this);
	}

	@Override
	public void onActorChanged(int fromPosition, int position, Actor fromActor, Actor actor) {
		// Assumes every page actor is a Group, which holds for the LinearGroup pages getActor
		// returns.
		channelsList = (Group)actor;
		// Indexes the list stored by update, so update must run before the pager reports a change.
		curService = services.get(position);
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		setPagerPositionAndHeight(CHANNEL_LIST_BOTTOM_MARGIN, calculateDefaultPagerHeight() - CHANNEL_LIST_BOTTOM_MARGIN);
	}

	/**
	 * startIndex is the pager's initial page, and firstChannel is handed to every grid adapter
	 * built here.
	 */
	protected void update(final List<ChannelService> services, final int startIndex, final ChannelModel firstChannel) {
		this.services = services;
		setPagerAdapter(new ActorPagerAdapter() {
			@Override
			public Actor getActor(int position, Actor convertView) {
				LinearGroup group = (LinearGroup)convertView;
				final ChannelService service = services.get(position);
				if (convertView == null) {
					// reuse the page that is already shown for the start position
					if (position == startIndex && channelsList != null && curService != null && curService.id == service.id) {
						return channelsList;
					}
					
					final TextActor descView = new TextActor(DESC_VIEW_NAME);
					descView.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
					descView.setGravity(Gravity.CENTER_HORIZONTAL);
					descView.setAlignment(BitmapFont.HAlignment.CENTER);
					descView.setFontSize(SizeHelper.getDPScaledDimen(R.dimen.material_font_size_subhead));
					descView.setFontStyle(TextActor.FontStyle.BOOK);
					
					final String description = service.getService().description;
					descView.setText(description);
					// TextUtils.isEmpty also covers a null description, which hides the text
					// actor.
					descView.setVisibility(!TextUtils.isEmpty(description) ? Actor.VISIBLE : Actor.INVISIBLE);
					
					final VerticalList verticalList = new VerticalList(LIST_VIEW_NAME, mListener.getKeyboardController()) {
						@Override
						public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
							super.onMeasure(widthMeasureSpec, heightMeasureSpec);
							// leave room for the description above the list
							setSize(Math.max(MeasureSpec.getSize(widthMeasureSpec), getMinimumWidth()),
									Math.max(MeasureSpec.getSize(heightMeasureSpec), getMinimumHeight()) -
											descView.getMeasuredHeight());
						}
					};
					verticalList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
					verticalList.setActiveItemTouchable(false);
					verticalList.setNeedCliping(true);
					verticalList.setCenterable(false);
					verticalList.setShouldRecycle(true);
					
					// Key presses and releases go to the page's list, falling back to the group's
					// own handling if no list is found.
					group = new LinearGroup(null) {
						@Override
						public boolean keyDown(int keyCode, int repeatCount) {
							AbsList list = (VerticalList)findActor(LIST_VIEW_NAME);
							return list != null ? list.keyDown(keyCode, repeatCount) : super.keyDown(keyCode, repeatCount);
						}
						@Override
						public boolean keyUp(int keyCode) {
							AbsList list = (VerticalList)findActor(LIST_VIEW_NAME);
							return list != null ? list.keyUp(keyCode) : super.keyUp(keyCode);
						}
						@Override
						public void onLayout(int availableWidth, int availableHeight) {
							super.onLayout(availableWidth, availableHeight);
							// After the normal vertical layout, the description is re-centred
							// horizontally within the group.
							getLayouter((TextActor)findActor(DESC_VIEW_NAME)).centerHorizontalWithMargins(this);
						}
					};
					group.setOrientation(LinearGroup.VERTICAL);
					group.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
					group.setGravity(Gravity.CENTER_HORIZONTAL);
					group.addActor(descView);
					group.addActor(verticalList);
				}
				
				// Runs for both newly built and recycled pages; the reused start page has already
				// returned above.
				AbsList verticalList = (VerticalList)group.findActor(LIST_VIEW_NAME);
				final ServiceChannelsGridAdapter adapter = (ServiceChannelsGridAdapter)verticalList.getAdapter();
				// A recycled page bound to the same service keeps its grid; otherwise a new
				// adapter is built with width getWidth() * GRID_REL_WIDTH truncated, e.g. 1920 *
				// 0.8 = 1536.
				if (adapter == null || service.id != adapter.serviceId) {
					final ServiceChannelsGridAdapter newAdapter = new ServiceChannelsGridAdapter(
							service, firstChannel, (int)(getWidth() * GRID_REL_WIDTH), GRID_MAX_COLUMNS);
					verticalList.setAdapter(newAdapter);
					// The listener captures the new adapter, so recycled children are reset by the
					// adapter that built them.
					verticalList.setActorRecyclerListener(new AbsList.ActorRecyclerListener() {
						@Override
						public void onActorRecycled(AbsList parent, Actor child) {
							newAdapter.resetRecycled(child);
						}
					});
				}
				return group;
			}

			@Override
			public int getItemCount() {
				return services.size();
			}

			@Override
			public String getPageTitle(int position) {
				// Page titles are the service names in upper case.
				return TextHelper.upperCaseString(services.get(position).getService().name);
			}
		}, startIndex);
		// Called only after the adapter and start page are set.
		onLoadingCompleted();
	}
}
