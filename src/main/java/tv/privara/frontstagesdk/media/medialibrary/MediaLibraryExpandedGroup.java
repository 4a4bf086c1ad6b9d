/*
 * Vertical block with a horizontal strip of posters, either PVR recordings or VOD items, above a
 * centered bold name and a one-line description of the active poster. setPvr or setVod calls init,
 * which builds the list, the focus decorator and both text actors; the key handlers forward to
 * that list. When the active poster changes, its name and description are set on the Gdx thread. A
 * touched poster opens the VOD asset screen or plays a finished recording.
 */
package tv.privara.frontstagesdk.media.medialibrary;

import android.view.Gravity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.List;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.cache.vod.VodServices;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.MediaItemModel;
import tv.privara.frontstagesdk.model.PvrOrderModel;
import tv.privara.frontstagesdk.model.VODShortItemModel;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.factrories.PosterAdapterFactory;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.list.HorizontalList;
import tv.privara.frontstagesdk.widget.list.adapter.ListAdapter;
import tv.privara.frontstagesdk.widget.list.decorator.PosterListDecorator;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class MediaLibraryExpandedGroup extends LinearGroup {
	private HorizontalList mPosterList;
	private TextActor mName;
	private TextActor mDescription;
	private PosterListDecorator mPosterListDecorator;
	private GLListener mGLListener;

	/**
	 * The decorator is sized from these values, so its frame matches the posters of each kind.
	 */
	static final int PVR_POSTER_WIDTH = PosterAdapterFactory.PROGRAM_POSTER_WIDTH;
	static final int PVR_POSTER_HEIGHT = PosterAdapterFactory.PROGRAM_POSTER_HEIGHT;
	static final int VOD_POSTER_WIDTH = PosterAdapterFactory.VOD_SVOD_POSTER_WIDTH;
	static final int VOD_POSTER_HEIGHT = PosterAdapterFactory.VOD_SVOD_POSTER_HEIGHT;

	/**
	 * Sets only layout here; children are added later by init.
	 */
	public MediaLibraryExpandedGroup(String className, GLListener glListener) {
		super(className);
		mGLListener = glListener;
		setOrientation(LinearGroup.VERTICAL);
		setBaseLineAligned(true);
		setDividerSize(MiscHelper.getPixelDimen(R.dimen.default_components_margin));
		setMargin(0, 0, MiscHelper.getPixelDimen(R.dimen.default_components_margin), 0);
	}
	
	/**
	 * Adds its children on each call and removes none added earlier. The fields then point at the
	 * newest set.
	 */
	private void init(int posterWidth, int posterHeight) {
		LayoutGroup layout = new LayoutGroup(null);

		layout.setDesiredSize(Actor.MATCH_PARENT, posterHeight);
		// Leaves FOCUS_HEIGHT of space below the poster row.
		layout.setMargin(0, 0, 0, PosterListDecorator.FOCUS_HEIGHT);
		layout.setLayoutWithGravity(true);
		addActor(layout);
		
		mPosterList = new HorizontalList(null, mGLListener.getKeyboardController());
		mPosterList.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		mPosterList.setGravity(Gravity.CENTER);
		mPosterList.setItemChildTouchable(true);
		mPosterList.setActiveItemTouchable(true);
		mPosterList.setBackgroundColor(Color.BLACK);
		mPosterList.setUserNotifyFirstActiveChangedForce(true);
		mPosterList.setActiveItemChangeListener(new AbsList.ActiveItemChangeListener() {
			@Override
			public void onActiveItemChanged(AbsList list, final ListAdapter<?> adapter, int oldType, com.badlogic.gdx.scenes.scene2d.Actor oldAdapterView,
					int type, com.badlogic.gdx.scenes.scene2d.Actor newAdapterView) {
				
				// The "type" argument is used as the item index. Each item must be a
				// VODShortItemModel or a PvrOrderModel, since the else branch casts to
				// PvrOrderModel.
				final MediaItemModel mediaItemModel = (MediaItemModel)adapter.getItem(type);
				
				GdxHelper.runOnGdxThread(new Runnable() {
					@Override
					public void run() {
						mName.setText(TextHelper.upperCaseString(mediaItemModel.getName()));
						if (mediaItemModel instanceof VODShortItemModel) {
							// The VOD description comes from the service that owns the item, not
							// from the item itself.
							AbstractVodService service = VodServices.getInstance().getVodService((VODShortItemModel)mediaItemModel);
							mDescription.setText(service.getLibraryDescription((VODShortItemModel)mediaItemModel));
						} else {
							mDescription.setText(((PvrOrderModel)mediaItemModel).getDescription());
						}
					}					
				});
			}
		});
		mPosterList.setItemClickListener(new AbsList.ItemClickListener() {
			@Override
			public boolean onItemClickListener(AbsList list, ListAdapter<?> adapter, boolean isTouch, int position, com.badlogic.gdx.scenes.scene2d.Actor child) {
				// Clicks that are not touches do nothing here, and false is returned in every
				// case.
				if (isTouch) {
					Object item = adapter.getItem(position);
					if (item instanceof VODShortItemModel) {
						mGLListener.startScreen(GLListener.getScreenFactory().createAssetScreenIntent((VODShortItemModel)item, true));
					} else {
						PvrOrderModel pvrOrderModel = (PvrOrderModel)item;
						// only finished recordings can be played
						if (pvrOrderModel.endTime < System.currentTimeMillis()) {
							mGLListener.getWatchingController().playPVROrder(pvrOrderModel, true);
						}
					}
				}
				return false;
			}
		});
		layout.addActor(mPosterList);
		
		mPosterListDecorator = new PosterListDecorator(null);
		mPosterListDecorator.setDesiredSize(posterWidth, posterHeight);
		mPosterListDecorator.setGravity(Gravity.CENTER);
		layout.addActor(mPosterListDecorator);
		
		mName = new TextActor(null);
		mName.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mName.setSingleLine(true);
		mName.setAlignment(BitmapFont.HAlignment.CENTER);
		mName.setScrollHorizontal(true);
		mName.setFontStyle(TextActor.FontStyle.BOLD);
		mName.setResourceFontSize(R.dimen.media_library_item_name_font_size);
		addActor(mName);
		
		mDescription = new TextActor(null);
		mDescription.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mDescription.setResourceFontSize(R.dimen.media_library_item_desciption_font_size);
		mDescription.setSingleLine(true);
		addActor(mDescription);
	}

	@Override
	public boolean keyDown(int keycode, int character) {
		// The poster list gets each key first. The group's own handling runs only when the list
		// does not consume the key.
		return GdxHelper.keyDown(mPosterList, keycode, character) || super.keyDown(keycode, character);
	}

	@Override
	public boolean keyUp(int keycode) {
		return GdxHelper.keyUp(mPosterList, keycode) || super.keyUp(keycode);
	}
	
	public void setPvr(List<PvrOrderModel> list) {
		// Recordings use the program poster size, and VOD items use the SVOD poster size in
		// setVod.
		init(PVR_POSTER_WIDTH, PVR_POSTER_HEIGHT);
		mPosterList.setAdapter(PosterAdapterFactory.getPVROrdersPosterAdapter(list));
	}
	
	public void setVod(List<VODShortItemModel> list) {
		init(VOD_POSTER_WIDTH, VOD_POSTER_HEIGHT);
		mPosterList.setAdapter(PosterAdapterFactory.getVodSvodPosterAdapter(list));
	}	
}
