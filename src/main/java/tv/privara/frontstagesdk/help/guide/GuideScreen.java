/*
 * Shows a paged help guide whose inner pages are remote images, framed by a special first and last
 * slide. Static fields read once from resources decide the guide type (STB or mobile), the
 * available slide heights and the page count. onCreate picks the slide height closest to the
 * screen height and adds a background image. It then adds an ActorPager whose adapter builds or
 * reuses each page and starts its image load, while a recycler listener releases the images of
 * dropped pages. Keys let the pager handle navigation, step or close on OK, and close on BACK;
 * closing notifies the configured ResultListener.
 */
package tv.privara.frontstagesdk.help.guide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.android.AndroidKeys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Locale;

import tv.privara.frontstagesdk.AbstractScreen;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.util.DeviceBrandHelper;
import tv.privara.frontstagesdk.util.DeviceTypeChecker;
import tv.privara.frontstagesdk.util.GdxHelper;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.ImageActor;
import tv.privara.frontstagesdk.widget.RectangleShape;
import tv.privara.frontstagesdk.widget.WebImage;
import tv.privara.frontstagesdk.widget.list.AbsList;
import tv.privara.frontstagesdk.widget.pager.ActorPager;
import tv.privara.frontstagesdk.widget.pager.ActorPagerAdapter;

import com.badlogic.gdx.scenes.scene2d.layout.LayoutGroup;

public final class GuideScreen extends AbstractScreen {
	
	private static final String WEB_IMAGE_NAME = "web_image";
	private static final String BACKGROUND_PREFIX = "guide_background_";
	
	public interface ResultListener {
		void onGudeScreenFinished();
	}
	
	public static ScreenConfigurator getConfigurator() {
		return new ScreenConfigurator();
	}
	
	/**
	 * Carries the caller's options into the screen: onCreate reads the first-start flag, and close
	 * reads the listener, which may be null.
	 */
	public static class ScreenConfigurator implements AbstractScreen.ScreenConfigurator {
		private ResultListener listener;
		
		private boolean mFirstStart;
		
		public ResultListener getListener() {
			return listener;
		}
		
		public boolean isFirstStart() {
			return mFirstStart;
		}
		
		public ScreenConfigurator setFirstStart(boolean firstStart) {
			mFirstStart = firstStart;
			return this;
		}
		
		public ScreenConfigurator setListener(ResultListener listener) {
			this.listener = listener;
			return this;
		}
	}
	
	private static final int INVALID_SIZE = -1;
	/**
	 * The first and last pager positions are reserved for the opening and closing slides.
	 */
	private static final int SPECIAL_SLIDE_COUNT = 2;
	private static final String GUIDE_URL = TextHelper.getString(R.string.guide_url);
	private static final String GUIDE_APP = TextHelper.getString(R.string.guide_app);
	private static final String GUIDE_SLIDE_PREFIX = TextHelper.getString(R.string.guide_slide_prefix);
	private static final String GUIDE_SLIDE_SUFFIX = TextHelper.getString(R.string.guide_slide_suffix);
	private static final String GUIDE_MOBILE_TYPE = TextHelper.getString(R.string.guide_mobile_type);
	private static final String GUIDE_STB_TYPE = TextHelper.getString(R.string.guide_stb_type);
	
	private static final boolean GUIDE_HAS_STB = MiscHelper.getBoolean(R.bool.guide_has_stb);
	
	private static final int GUIDE_MOBILE_COUNT = MiscHelper.getInt(R.integer.guide_mobile_count);
	private static final int GUIDE_STB_COUNT = MiscHelper.getInt(R.integer.guide_stb_count);
	
	private static final boolean isSTB = DeviceTypeChecker.INSTANCE.isStbOrTv();
	
	private static final boolean STB_BY_BRANDS = MiscHelper.getBoolean(R.bool.stb_with_brands);
	
	/**
	 * The STB guide is used only when the device is an STB or TV and the resources say an STB
	 * guide exists; otherwise the mobile guide is used, even on a TV.
	 */
	private static final String GUIDE_TYPE = isSTB && GUIDE_HAS_STB ? GUIDE_STB_TYPE : GUIDE_MOBILE_TYPE;
	private static final boolean IS_STB_GUIDE_TYPE = GUIDE_TYPE.equalsIgnoreCase(GUIDE_STB_TYPE);
	private static final int[] GUIDE_SLIDE_HEIGHTS = MiscHelper.getIntArray(IS_STB_GUIDE_TYPE ? R.array.guide_stb_sizes : R.array.guide_mobile_sizes);
	
	/**
	 * For example, a mobile count of 5 gives 7 positions: 0 and 6 are the special slides, and 1 to
	 * 5 are the content pages.
	 */
	private static final int SLIDE_COUNT = (IS_STB_GUIDE_TYPE ? GUIDE_STB_COUNT : GUIDE_MOBILE_COUNT) + SPECIAL_SLIDE_COUNT; 
	
	private ActorPager mTutoriaslScreens;
	private boolean mIsFirstLaunch;
	/**
	 * Stays INVALID_SIZE until onCreate; if no heights are configured it remains -1, and that
	 * value reaches the background lookup and every slide URL.
	 */
	private int mProperSlideSize = INVALID_SIZE;
	private ImageActor mBackground;
	
	public GuideScreen(GLListener glListener) {
		super(glListener, false);
	}
	
	/**
	 * Finds the image to load or recycle. It returns the actor itself when that is a WebImage, or
	 * a group's child named WEB_IMAGE_NAME; otherwise it returns null.
	 */
	private WebImage findWebImage(Actor actor) {
		if(actor instanceof WebImage) {
			return (WebImage) actor;
		} else if(actor instanceof Group) {
			return (WebImage) ((Group) actor).findActor(WEB_IMAGE_NAME);
		} else {
			return null;
		}
	}
	
	private static int getBackgroundDrawableResId(int size) {
		// For example, size 720 looks up guide_background_720. A result of 0 falls back to the
		// 1080 background, and the same lookup-and-fallback applies to a size of -1.
		int result = MiscHelper.getDrawableResId(BACKGROUND_PREFIX + String.valueOf(size));
		return result != 0 ? result : R.drawable.guide_background_1080;
	}
	
	private static String getGuideType() {
		// For an STB guide with brand-specific content enabled, the known TV brand replaces the
		// type in the URL; an empty brand falls back to GUIDE_TYPE.
		if(IS_STB_GUIDE_TYPE && STB_BY_BRANDS) {
			String brand = DeviceBrandHelper.getKnownTVBrand();
			if(!TextHelper.isEmpty(brand)) {
				return brand;
			}
		}
		
		return GUIDE_TYPE;
	}
	
	// Выбирает из доступных размеров слайдов ближайший к высоте экрана
	private static int getProperSize(int screenHeight) {
		// No configured heights give INVALID_SIZE; a single height is used whatever the screen
		// height.
		if(GUIDE_SLIDE_HEIGHTS == null || GUIDE_SLIDE_HEIGHTS.length < 1) {
			Log.e(Logger.GL, "No valid sizes for guide");
			return INVALID_SIZE;
		} else if(GUIDE_SLIDE_HEIGHTS.length == 1) {
			return GUIDE_SLIDE_HEIGHTS[0];
		}
		
		int currentSize = GUIDE_SLIDE_HEIGHTS[0];
		int minDelta = Math.abs(currentSize - screenHeight);
		for(int i = 1; i < GUIDE_SLIDE_HEIGHTS.length; i++) {
			int nextSize = GUIDE_SLIDE_HEIGHTS[i];
			int nextDelta = Math.abs(nextSize - screenHeight);
			// The strict comparison keeps the earlier entry on a tie. With heights {720, 1080} and
			// a 900 px screen, both deltas are 180, so 720 is kept. A 1000 px screen gives deltas
			// of 280 and 80 and picks 1080.
			if(nextDelta < minDelta) {
				currentSize = nextSize;
				minDelta = nextDelta;
			}
		}
		
		return currentSize;
	}
	
	private static String getUrlForSlide(int slide, int properSize) {
		// Read on every call, so each URL follows the current default locale language.
		String slideLanguage = Locale.getDefault().getLanguage();
		
		String size = String.valueOf(properSize);
		String slideBaseName = GUIDE_SLIDE_PREFIX + String.valueOf(slide) + GUIDE_SLIDE_SUFFIX;
		
		// Builds GUIDE_URL/GUIDE_APP/type/language/size/name, where name is prefix + slide index +
		// suffix; Uri.Builder encodes each appended segment.
		return Uri.parse(GUIDE_URL).buildUpon()
			.appendPath(GUIDE_APP)
			.appendPath(getGuideType())
			.appendPath(slideLanguage)
			.appendPath(size)
			.appendPath(slideBaseName)
			.build().toString();
	}
	
	private static void updateSliderImage(final WebImage image, final int width, final int height, final String url) {
		if(!TextUtils.isEmpty(url)) {
			// centerInside with onlyScaleDown fits the image within width by height without
			// enlarging images that are already smaller.
			image.refresh(TheApplication.getPicasso().load(url).resize(width, height).centerInside().onlyScaleDown());
			// Whenever the actor asks for its texture again, the listener repeats the same load
			// with the same size and URL.
			image.setTextureUpdateListener(new ImageActor.TextureListener() {
				
				@Override
				public void onImageActorTextureNeeded(ImageActor actor) {
					updateSliderImage((WebImage) actor, width, height, url);
				}
			});
		} else {
			// An empty or null URL clears both the reload listener and the image.
			image.setTextureUpdateListener(null);
			image.refresh(null);
		}
	}

	@Override
	public void close() {
		// The listener is told the guide finished before the base close runs.
		if(getScreenConfiguration().getListener() != null) {
			getScreenConfiguration().getListener().onGudeScreenFinished();
		}
		
		super.close();
	}

	@Override
	protected ScreenConfigurator getScreenConfiguration() {
		return (ScreenConfigurator) super.getScreenConfiguration();
	}

	@Override
	public boolean keyDown(int keyCode, int event) {
		// Navigation keys go to the pager first, and only keys it does not consume reach the base
		// screen.
		if (AndroidKeys.isNavigationKey(keyCode) && GdxHelper.keyDown(mTutoriaslScreens, keyCode, event)) {
			return true;
		} else {
			return super.keyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean keyUp(int keycode) {
		if(AndroidKeys.isOkKey(keycode)) {
			int index = mTutoriaslScreens.getActiveIndex();
			// OK on the first page moves to the first content page, and OK on the last page
			// closes; on any other page OK falls through to the base handler.
			if(index == 0) {
				mTutoriaslScreens.smoothScrollToIndex(1);
				return true;
			} else if(index == SLIDE_COUNT - 1) {
				close();
				return true;
			}
		} else if(keycode == Keys.BACK) {
			close();
			return true;
		}
		return super.keyUp(keycode);
	}

	@Override
	public void onCreate(GLIntent intent) {
		super.onCreate(intent);
		
		showTime(false);
		
		// Read before the adapter is set, because the adapter passes this flag to the special
		// slides it creates.
		mIsFirstLaunch = getScreenConfiguration().isFirstStart();
		
		// The size chosen here also drives the background lookup and every slide URL.
		mProperSlideSize = getProperSize(getHeight());
		Bitmap bitmap = BitmapFactory.getBitmapFromResource(getBackgroundDrawableResId(mProperSlideSize), Bitmap.Config.RGB_565);
		mBackground = new ImageActor(null);
		mBackground.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		mBackground.setScaleType(2);
		mBackground.setBitmap(bitmap);
		bitmap.recycle();
		addActor(mBackground);
		
		mTutoriaslScreens = new ActorPager(null, 0, mListener.getKeyboardController());
		mTutoriaslScreens.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
		mTutoriaslScreens.setAdapter(new ActorPagerAdapter() {
			
			@Override
			public int getItemCount() {
				return SLIDE_COUNT;
			}
			
			@Override
			public String getPageTitle(int position) {
				return "";
			}
			
			@Override
			public Actor getActor(int position, Actor reusedActor) {
				// Positions 0 and SLIDE_COUNT - 1 are special. On a mobile guide they are
				// FirstSlide or LastSlide actors and return without loading an image. On an STB
				// guide they become a black group holding a named WebImage and then fall through
				// to load that position's image like any other page.
				if(position == 0
						|| position == SLIDE_COUNT - 1) {
					if(!IS_STB_GUIDE_TYPE) {
						SpecialSlide slide = (SpecialSlide) reusedActor;
						
						// Setup runs only for a new slide; a reused slide keeps the callback and
						// mode it already has.
						if(reusedActor == null) {
							slide = position == 0 
								    ? new FirstSlide(null)
								    : new LastSlide(null);
						    slide.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
						    // Skip and the last slide's close button or background end the guide,
						    // next goes to the first content page, and repeat returns to the
						    // opening slide.
						    slide.setCallback(new SpecialSlide.SlideCallback() {
					
						    	@Override
						    	public void onCloseClick() {
						    		close();
						    	}
						    
						    	@Override
						    	public void onNextClick() {
						    		mTutoriaslScreens.smoothScrollToIndex(1);
						    	}
						    
						    	@Override
						    	public void onRepeatClick() {
						    		mTutoriaslScreens.smoothScrollToIndex(0);
						    	}
						    });
					    
						    // setMode refreshes the slide only when this flag differs from the
						    // slide's initial false.
						    slide.setMode(mIsFirstLaunch);
						}
						
						return slide;
					} else {
						// Throws if the reused actor is not a LayoutGroup.
						reusedActor = (LayoutGroup) reusedActor;
						if(reusedActor == null) {
							LayoutGroup content = new LayoutGroup(null);
							reusedActor = content;
							content.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
						    content.setLayoutWithGravity(true);
						    
						    RectangleShape shape = new RectangleShape(null);
						    shape.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
						    shape.setColor(Color.BLACK);
						    content.addActor(shape);
						    
						    WebImage image = new WebImage(WEB_IMAGE_NAME);
						    image.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
						    content.addActor(image);
						}
					}
				}
				
				// Other pages reuse the WebImage that the recycled actor holds, or get a new
				// full-size WebImage when it has none.
				WebImage image = findWebImage(reusedActor);
				if(image == null) {
					image = new WebImage(null);
					image.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
					reusedActor = image;
				}
				
				String urlForSlide = getUrlForSlide(position, mProperSlideSize);
				Log.trace(Logger.GL, "urlForSlide:", urlForSlide);
				
				// Every page image is requested at the screen's width and height.
				updateSliderImage(image, GuideScreen.this.getWidth(), GuideScreen.this.getHeight(), urlForSlide);
				
				return reusedActor;
			}
		});
		
		mTutoriaslScreens.setActorRecyclerListener(new AbsList.ActorRecyclerListener() {
			
			@Override
			public void onActorRecycled(AbsList pager, Actor actor) {
				// FirstSlide and LastSlide hold no child named WEB_IMAGE_NAME, so nothing is
				// recycled for them.
				WebImage image = findWebImage(actor);
				if(image != null) {
					image.recycle();
				}
			}
		});
		
		addActor(mTutoriaslScreens);
	}

	@Override
	public void onDestroy() {
		// Reports the first-launch flag to the GL listener before the base teardown.
		getGlListener().onHelpFinished(mIsFirstLaunch);
		super.onDestroy();
	}
}
