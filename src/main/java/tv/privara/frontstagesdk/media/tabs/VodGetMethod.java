/*
 * Builds the detail tab for a VOD item: a clickable poster framed by two decorator lines, a
 * country/year row above it, a scrollable column of label/value rows to its right, and duration
 * text plus parental-rating, SD and HD icons below. The constructor creates and configures every
 * actor, then adds them to mMainGroup. onLayout then positions them relative to the poster and the
 * decorator lines. A poster click, or an OK key release, forwards the item and the showRentIcon
 * flag to the PosterClickListener set through setPosterClickListener. Vertical keys go to the info
 * column first, so it can scroll.
 */
package tv.privara.frontstagesdk.media.tabs;

import android.text.TextUtils;
import android.view.Gravity;

import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.VODItemModel;
import tv.privara.frontstagesdk.tabs.Tab;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.LinearGroup;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.ScrollGroup;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.WebImage;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public class VodGetMethod extends LayoutGroup implements Tab {
	/**
	 * These sizes are read from resources once, when the class is initialised. The poster size is
	 * reused for the image request's resize and for the scroll column's width and height.
	 */
	private static final int POSTER_WIDTH = MiscHelper.getPixelDimen(R.dimen.narrow_frame_poster_large_width);
	private static final int POSTER_HEIGHT = MiscHelper.getPixelDimen(R.dimen.narrow_frame_poster_large_height);
	private static final int LEFT_RIGHT_MARGIN = MiscHelper.getPixelDimen(R.dimen.vod_asset_tab_content_left_right_margin);
	private static final int TOP_BOTTON_MARGIN = MiscHelper.getPixelDimen(R.dimen.vod_asset_tab_content_top_bottom_margin);
	private static final int DEFAULT_MARGIN = MiscHelper.getPixelDimen(R.dimen.default_components_margin);
	private static final int DEFAULT_DOUBLE_MARGIN = MiscHelper.getPixelDimen(R.dimen.default_double_components_margin);

	private static final int ADDITIONAL_INFO_ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.vod_asset_rent_icon_size);
	private static final int ON_POSTER_ICON_SIZE = MiscHelper.getPixelDimen(R.dimen.vod_asset_rent_on_poster_icon_size);

	public enum GetType {
		RENT,
		SHOW,
		TRAILER
	}

	/**
	 * isRent receives the showRentIcon flag given to the constructor.
	 */
	public interface PosterClickListener {
		void onPosterClicked(VODItemModel vodItem, boolean isRent);
	}

	/**
	 * One label/value row. The left label is bold, single-line and sits top-left. The right value
	 * is right-aligned and top-right, and it is not single-line, so the "\n"-joined director and
	 * actor lists show as several lines.
	 */
	private static class InfoItem extends LayoutGroup {
		private TextActor mLeftText;
		private TextActor mRightText;

		public InfoItem(String actorName) {
			super(actorName);

			setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
			setLayoutWithGravity(true);

			mLeftText = new TextActor(null);
			mLeftText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
			mLeftText.setResourceFontSize(R.dimen.vod_asset_rent_info_font_size);
			mLeftText.setSingleLine(true);
			mLeftText.setGravity(Gravity.TOP | Gravity.LEFT);
			mLeftText.setFontStyle(TextActor.FontStyle.BOLD);
			addActor(mLeftText);

			mRightText = new TextActor(null);
			mRightText.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
			mRightText.setResourceFontSize(R.dimen.vod_asset_rent_info_font_size);
			mRightText.setFontStyle(TextActor.FontStyle.BOOK);
			mRightText.setAlignment(BitmapFont.HAlignment.RIGHT, TextActor.VAlignment.UP);
			mRightText.setGravity(Gravity.TOP | Gravity.RIGHT);
			addActor(mRightText);
		}

		public void setInfo(String title, String info) {
			mLeftText.setText(title);
			mRightText.setText(info);
		}
	}

	private VODItemModel mVODItem;
	/**
	 * Stays null until setPosterClickListener is called; clicks before that are ignored.
	 */
	private PosterClickListener mPosterClickListener;

	private LayoutGroup mMainGroup;
	private RectangleShape mTopDecoratorLine;
	private WebImage mPoster;
	private RectangleShape mBottomDecoratorLine;
	private ImageActor mOnPosterIcon;
	private InfoItem mCountryYear;
	private ScrollGroup mScrollView;
	private LinearGroup mInfoGroup;
	private TextActor mAdditionalInfo;
	private LayoutGroup mIcons;
	private ImageActor mPRImage;
	private ImageActor mSDImage;
	private ImageActor mHDImage;


	public VodGetMethod(VODItemModel vodItem, AbstractVodService service, boolean showRentIcon, GLListener glListener, boolean isTrailer) {
		super(null);
		setLayoutWithGravity(true);
		setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);

		mVODItem = vodItem;

		mMainGroup = new LayoutGroup(null);
		mMainGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		mMainGroup.setLayoutWithGravity(true);
		mMainGroup.setMargin(LEFT_RIGHT_MARGIN, LEFT_RIGHT_MARGIN, 0, 0);

		mTopDecoratorLine = new RectangleShape(null);
		mTopDecoratorLine.setDesiredSize(Actor.MATCH_PARENT, MiscHelper.getPixelDimen(R.dimen.focus_line_height));
		mTopDecoratorLine.setMargin(0, 0, DEFAULT_MARGIN, 0);

		mPoster = new WebImage(null);
		// The poster must be touchable to receive the click handled below.
		mPoster.touchable = true;
		mPoster.setDesiredSize(POSTER_WIDTH, POSTER_HEIGHT);
		mPoster.setScaleType(2);
		mPoster.setGravity(Gravity.CENTER_VERTICAL);
		mPoster.setMargin(0, 0, DEFAULT_DOUBLE_MARGIN, 0);

		// A non-empty srcImgFile starts the image load; an empty one clears the poster.
		updatePosterImage(mPoster, mVODItem.srcImgFile);
		mPoster.setActorClickListener(new Actor.ActorClickListener() {
			@Override
			public void onActorClicked(Actor actor) {
				// The listener is checked on each click because it is assigned after construction
				// and may never be set.
				if (mPosterClickListener != null) {
					mPosterClickListener.onPosterClicked(mVODItem, showRentIcon);
				}
			}
		});

		mBottomDecoratorLine = new RectangleShape(null);
		mBottomDecoratorLine.setDesiredSize(Actor.MATCH_PARENT, MiscHelper.getPixelDimen(R.dimen.focus_line_height));
		mBottomDecoratorLine.setMargin(0, 0, 0, DEFAULT_MARGIN);
		mBottomDecoratorLine.setColor(MiscHelper.colorFrom(R.color.active_color));

		mOnPosterIcon = new ImageActor(null);
		// Not touchable, so the icon drawn over the poster does not take touches meant for the
		// poster.
		mOnPosterIcon.touchable = false;
		mOnPosterIcon.setDesiredSize(ON_POSTER_ICON_SIZE, ON_POSTER_ICON_SIZE);
		// true shows the play icon and false shows the buy icon.
		mOnPosterIcon.setImageResource(showRentIcon ? R.drawable.large_poster_play_icon : R.drawable.buy_icon);

		mCountryYear = new InfoItem(null);
		mCountryYear.setInfo(
			TextHelper.upperCaseString(mVODItem.country), TextHelper.upperCaseString(String.valueOf(mVODItem.year)));

		mScrollView = new ScrollGroup(null);
		mScrollView.setMargin(MiscHelper.getPixelDimen(R.dimen.vod_asset_rent_info_left_margin), 0, 0, 0);
		// The width is what remains to the right of the poster: screen width minus both side
		// margins, the poster width and the column's own left margin. For example, 1920 - 2*60 -
		// 300 - 40 = 1460. The height matches the poster.
		mScrollView.setDesiredSize(
			glListener.getWidth() - LEFT_RIGHT_MARGIN * 2 - POSTER_WIDTH - mScrollView.getLeftMargin(), POSTER_HEIGHT);

		mInfoGroup = new LinearGroup(null);
		mInfoGroup.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mInfoGroup.setOrientation(LinearGroup.VERTICAL);
		mInfoGroup.setDividerSize(DEFAULT_MARGIN);
		mInfoGroup.setGravity(Gravity.TOP);
		// mInfoGroup must exist before the setInfo calls below, because each call appends a row to
		// it.
		mScrollView.setContent(mInfoGroup);

		// The content provider row is only added when a service is given and its service info asks
		// for it.
		if ( service != null && service.getServiceInfo().isShowContentProvider() ) {
			setInfo(
					TextHelper.getString(R.string.vod_content_provider),
					TextHelper.upperCaseString(mVODItem.contentProvider));
		}

		// Rows appear in call order: content provider (when shown), director, then actors. Each
		// row is added even when its value is empty.
		setInfo(
			TextHelper.getString(R.string.vod_director),
			TextHelper.upperCaseString(splitAndCombineDirectors(mVODItem)));
		setInfo(
			TextHelper.getString(R.string.vod_actor),
			TextHelper.upperCaseString(combineActors(mVODItem)));

		mAdditionalInfo = new TextActor(null);
		mAdditionalInfo.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		mAdditionalInfo.setGravity(Gravity.CENTER_HORIZONTAL);
		mAdditionalInfo.setMargin(0, 0, 0, DEFAULT_MARGIN);
		mAdditionalInfo.setFontStyle(TextActor.FontStyle.BOOK);
		mAdditionalInfo.setResourceFontSize(R.dimen.vod_asset_rent_info_font_size);
		// Trailers show the trailer duration; everything else shows the full duration.
		mAdditionalInfo.setText(TextHelper.upperCaseString(isTrailer ? mVODItem.formatTrailerDuration() : mVODItem.formatDuration()));


		// After the base layout runs, HD is placed to the right of SD. This reads mHDImage and
		// mSDImage at layout time, so both must be assigned before the first layout.
		mIcons = new LayoutGroup(null) {
			@Override
			public void onLayout(int w, int h) {
				super.onLayout(w, h);

				Actor.getLayouter(mHDImage).toRightOf(mSDImage);
			}
		};
		mIcons.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
		mIcons.setLayoutWithGravity(true);
		mIcons.setMargin(0, 0, 0, DEFAULT_MARGIN);

		mPRImage = new ImageActor(null);
		mPRImage.setDesiredSize(ADDITIONAL_INFO_ICON_SIZE, ADDITIONAL_INFO_ICON_SIZE);
		MiscHelper.setColorFrom(mPRImage.color, R.color.pr_icon_tint_color);
		mPRImage.setGravity(Gravity.RIGHT);
		// All three icons start hidden; updateIcons decides which are shown.
		mPRImage.setVisibility(Actor.INVISIBLE);
		mIcons.addActor(mPRImage);

		mSDImage = new ImageActor(null);
		mSDImage.setDesiredSize(ADDITIONAL_INFO_ICON_SIZE, ADDITIONAL_INFO_ICON_SIZE);
		mSDImage.setImageResource(R.drawable.sd_icon);
		MiscHelper.setColorFrom(mSDImage.color, R.color.hd_icon_tint_color);
		mSDImage.setVisibility(Actor.INVISIBLE);
		mIcons.addActor(mSDImage);

		mHDImage = new ImageActor(null);
		mHDImage.setDesiredSize(ADDITIONAL_INFO_ICON_SIZE, ADDITIONAL_INFO_ICON_SIZE);
		mHDImage.setImageResource(R.drawable.hd_icon);
		MiscHelper.setColorFrom(mHDImage.color, R.color.hd_icon_tint_color);
		mHDImage.setVisibility(Actor.INVISIBLE);
		mIcons.addActor(mHDImage);

		// Must run after all three icon actors exist, since it sets their images, visibility and
		// margins.
		updateIcons();

		// assemble
		addActor(mMainGroup);

		mMainGroup.addActor(mPoster);
		mMainGroup.addActor(mTopDecoratorLine);
		mMainGroup.addActor(mBottomDecoratorLine);
		// The on-poster icon is only attached on devices that are not set-top boxes or TVs, though
		// onLayout still positions it.
		if (!DeviceTypeChecker.INSTANCE.isStbOrTv()) {
			mMainGroup.addActor(mOnPosterIcon);
		}
		mMainGroup.addActor(mCountryYear);
		mMainGroup.addActor(mScrollView);
		mMainGroup.addActor(mAdditionalInfo);
		mMainGroup.addActor(mIcons);
	}

	private void setInfo(String title, String info) {
		InfoItem infoItem = new InfoItem(null);
		infoItem.setInfo(title, info);
		mInfoGroup.addActor(infoItem);
	}

	/**
	 * Returns "" for a null item or an empty director field. Text without a comma is returned
	 * unchanged. Otherwise each comma-separated name is trimmed and the names are joined with
	 * "\n". For example, "X, Y" gives "X\nY".
	 */
	private String splitAndCombineDirectors(VODItemModel vodItem) {
		if (vodItem == null || TextUtils.isEmpty(vodItem.director)) {
			return "";
		}

		// this works if only one director or if they already separated by \n
		String[] directors = vodItem.director.split(",");
		if (directors.length <= 1) {
			return vodItem.director;	// no need to modify
		}

		StringBuilder builder = new StringBuilder();
		for (String s : directors) {
			builder.append(s.trim());
			builder.append("\n");
		}
		// remove last "\n"
		builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	/**
	 * Joins the main actors one per line, without trimming, so {"A","B"} gives "A\nB". A null
	 * item, null array or empty array gives "".
	 */
	private String combineActors(VODItemModel vodItem) {
		if ( ( vodItem == null ) || ( vodItem.mainActorList == null ) || ( vodItem.mainActorList.length <= 0 ) ) {
			return "";
		}

		StringBuilder builder = new StringBuilder();
		for (String s : vodItem.mainActorList) {
			builder.append(s);
			builder.append("\n");
		}

		// remove last "\n"
		builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	private void updateIcons() {
		mPRImage.setImageResource(MiscHelper.getPrLevelDrawableResId(mVODItem.prLevel));
		// prLevel -1 means no rating icon. Any other value shows the drawable MiscHelper maps it
		// to.
		mPRImage.setVisibility(mVODItem.prLevel != -1 ? Actor.VISIBLE : Actor.INVISIBLE);
		mPRImage.requestLayout();

		boolean sdExists = isSDVisible();
		mSDImage.setVisibility(sdExists ? Actor.VISIBLE : Actor.INVISIBLE);
		mSDImage.requestLayout();

		// HD only gets a gap when the SD icon is shown beside it. Otherwise it sits directly where
		// it is laid out to the right of SD.
		mHDImage.setMargin(sdExists ? DEFAULT_MARGIN : 0, 0, 0, 0);
		mHDImage.setVisibility(mVODItem.isHD == 1 ? Actor.VISIBLE : Actor.INVISIBLE);
		mHDImage.requestLayout();
	}

	private boolean isSDVisible() {
		// The SD icon is only considered for HD items, so an SD-only item shows neither SD nor HD.
		if (mVODItem.isHD != 1) {
			return false;
		}

		boolean sdExists = false;
		// in case we have no elements in list - return false
		for (PricingMatrix pm : mVODItem.pricingMatrixList) {
			sdExists = pm.getQuality() == PricingMatrix.Quality.SD;
			// Stops at the first pricing entry with SD quality.
			if (sdExists) break;
		}
		return sdExists;
	}

	/**
	 * Loads the poster from the configured server URL plus the relative path, sized to the poster,
	 * centre-cropped and never scaled up. The texture listener repeats the same load whenever the
	 * ImageActor reports it needs its texture again. An empty URL drops the listener and clears
	 * the image.
	 */
	private static void updatePosterImage(final WebImage image, final String url) {
		if (!TextUtils.isEmpty(url)) {
			image.refresh(TheApplication.getPicasso().load(TheApplication.getConfigManager().getServerUrl() + url).resize(POSTER_WIDTH, POSTER_HEIGHT).onlyScaleDown().centerCrop());
			image.setTextureUpdateListener(new ImageActor.TextureListener() {
				@Override
				public void onImageActorTextureNeeded(ImageActor imageActor) {
					updatePosterImage((WebImage) imageActor, url);
				}
			});
		} else {
			// reset current image
			image.setTextureUpdateListener(null);
			image.refresh(null);
		}
	}

	// ================================= Events overriding ====================================
	@Override
	public boolean keyDown(int keycode, int modifiers) {
		if (AndroidKeys.isVerticalKey(keycode)) {
			// The info column gets vertical keys first. Only keys it does not consume reach the
			// base class.
			if (GdxHelper.keyDown(mScrollView, keycode, modifiers)) {
				return true;
			}
		}
		return super.keyDown(keycode, modifiers);
	}

	@Override
	public boolean keyUp(int keycode) {
		// mPoster is always set by the constructor, so any OK release acts as a poster click on
		// every device type. The key is consumed even when no PosterClickListener is set.
		if ( mPoster != null && AndroidKeys.isOkKey(keycode) ) {
			mPoster.getActorClickListener().onActorClicked(mPoster);
			return true;
		}
		return super.keyUp(keycode);
	}

	@Override
	public void onLayout(int width, int height) {
		// Runs after the base layout so the poster's position is known. Every other actor is then
		// placed relative to the poster or to the decorator lines.
		super.onLayout(width, height);

		Actor.getLayouter(mTopDecoratorLine).aboveWithMargins(mPoster);
		Actor.getLayouter(mBottomDecoratorLine).belowWithMargins(mPoster);

		Actor.getLayouter(mOnPosterIcon).alignExternalCenter(mPoster);

		// Duration text and the icon row share the space under the bottom line. The duration is
		// centred horizontally, while the icon row spans the width and keeps the rating icon at
		// its right edge.
		Actor.getLayouter(mAdditionalInfo).belowWithMargins(mBottomDecoratorLine);
		Actor.getLayouter(mIcons).belowWithMargins(mBottomDecoratorLine);

		Actor.getLayouter(mCountryYear).aboveWithMargins(mTopDecoratorLine);

		// The info column sits right of the poster with its top aligned to the poster's top.
		Actor.getLayouter(mScrollView).toRightOf(mPoster).alignExternalTop(mPoster);
	}

	@Override
	public void onTabShown() {}

	@Override
	public void onTabHide() {}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	public void setPosterClickListener(PosterClickListener posterClickListener) {
		this.mPosterClickListener = posterClickListener;
	}
}
