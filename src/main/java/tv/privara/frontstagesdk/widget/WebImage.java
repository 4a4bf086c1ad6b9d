/*
 * Shows a remote picture loaded through Picasso, with this actor as the Target.
 * refresh(RequestCreator) starts a load, and the callbacks put the bitmap on the texture. Failed
 * or invalid loads are retried up to MAX_REFRESH_RETRIES times before falling back to a
 * placeholder, the error bitmap or the shared no-image texture. refreshRequestCreator and
 * refreshRetry track the pending request and are reset when a load ends, finally fails, is cleared
 * or is recycled. A centred spinner shows while there is no valid texture, and a first image fades
 * in.
 */
package tv.privara.frontstagesdk.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import tv.privara.frontstagesdk.TheApplication;
import tv.privara.frontstagesdk.cache.TextureCache;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.util.Log;
import tv.privara.frontstagesdk.util.Logger;
import tv.privara.frontstagesdk.util.MiscHelper;

public class WebImage extends ImageActor implements Target {
	
	public static final float FADE_ANIMATION_DURATION = 0.15f;
	/**
	 * Static and non-final, so it applies to every instance at once.
	 */
	public static int MAX_REFRESH_RETRIES = 3;
	/**
	 * Paint alpha on the 0..255 scale; 125 draws the bitmap at roughly half opacity.
	 */
	private static final int TRANSPARENCY = 125;
	
	protected final Spinner spinner;

	private Action fadeInAction;
	private RequestCreator refreshRequestCreator;
	/**
	 * The caller's chosen scale type; updateImage restores it because the no-image fallback
	 * switches to CENTER_INSIDE through super.setScaleType, which bypasses the override that
	 * records it.
	 */
	private int constScaleType;
	private int spinnerXOffset;
	private int spinnerYOffset;

	private boolean makeTransparency;
	private boolean useFadeAnimation = true;
	
	private int placeHolderResId;
	private int refreshRetry;
	
	public WebImage(String name) {
		super(name);
		
		placeHolderResId = 0;
		touchable = false;
		
		constScaleType = getScaleType();
		
		spinner = new Spinner(null);
		spinner.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
		spinner.setSpinnerStyle(Spinner.Style.MEDIUM);
	}
	
	private void fadeInImage() {
		if (useFadeAnimation) {
			color.a = 0f;
			// Removes any previous fade so two fades never run at once on the alpha just reset to
			// 0.
			if (fadeInAction != null) {
				removeAction(fadeInAction, true);
			}
			fadeInAction = com.badlogic.gdx.scenes.scene2d.actions.FadeIn.$(FADE_ANIMATION_DURATION);
			action(fadeInAction);
		}
	}
	
	private static Bitmap makeTransparentBitmap(Bitmap src, int value) {
		// Copies the picture into a new ARGB_8888 bitmap, drawn with the reduced paint alpha.
		Bitmap transBitmap = Bitmap.createBitmap(
				src.getWidth(),
				src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(transBitmap);
		Paint paint = new Paint();
		paint.setAlpha(value);
		canvas.drawBitmap(src, 0, 0, paint);
		return transBitmap;
	}
	
	private void refresh() {
		// Cancelling first ensures a result from an earlier request for this target is not
		// delivered after the new one starts.
		TheApplication.getPicasso().cancelRequest(this);
		refreshRequestCreator.into(this);
	}
	
	private boolean retryRefresh() {
		// With a limit of 3, retries happen while refreshRetry is 0, 1 or 2, so a failing picture
		// is loaded at most four times.
		if (MAX_REFRESH_RETRIES > refreshRetry && refreshRequestCreator != null) {
			refreshRetry++;
			refresh();
			return true;
		}
		return false;
	}
	
	private void updateImage(Bitmap bitmap) {
		setScaleType(constScaleType);
		if (BitmapFactory.isNotEmpty(bitmap)) {
			// Fades only when no valid texture is shown yet, so replacing an existing picture does
			// not flash through transparency.
			if (!texture.isValid()) {
				fadeInImage();
			}
			setBitmap(bitmap);
		} else {
			// An empty bitmap shows the placeholder resource if one is set, otherwise the shared
			// no-image texture.
			if (placeHolderResId != 0) {
				setImageResource(placeHolderResId);
				fadeInImage();
			} else {
				super.setScaleType(ImageActor.ScaleType.CENTER_INSIDE);
				setTexture(TextureCache.getInstance().getTextureNoImage(hasMipmap()));
			}
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (spinner.isVisible()) {
			// The spinner is drawn over the picture at the centring offsets computed in onLayout.
			spinner.setPosition(getLeft() + spinnerXOffset, getBottom() + spinnerYOffset);
			spinner.draw(batch, parentAlpha);
		}
	}
	
	@Override
	public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		Log.e(Logger.GL, Log.printRef(this), e, refreshRequestCreator);
		// Once retries are exhausted, the request state is cleared before the fallback image is
		// applied.
		if (!retryRefresh()) {
			refreshRequestCreator = null;
			refreshRetry = 0;
			// The request's error drawable, when it has one, is used as the fallback image.
			updateImage(errorDrawable instanceof BitmapDrawable ? ((BitmapDrawable) errorDrawable).getBitmap() : null);
		}
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		if (BitmapFactory.isValid(bitmap)) {
			if (makeTransparency) {
				bitmap = makeTransparentBitmap(bitmap, TRANSPARENCY);
			}
			updateImage(bitmap);
		} else {
			Log.e(Logger.GL, Log.printRef(this), "from:", from, refreshRequestCreator);
			// An invalid bitmap is handled like a failure: returning here keeps the pending
			// creator and retry count for the new attempt.
			if (retryRefresh()) {
				return;
			}
			updateImage(null);
		}
		// Reached after a success or the final fallback, so the next refresh starts with a fresh
		// retry count.
		refreshRequestCreator = null;
		refreshRetry = 0;
	}
	
	@Override
	public void onLayout(int width, int height) {
		super.onLayout(width, height);
		spinner.layoutingMeasured();
		// Centres the spinner: for example, a 200 px wide actor with a 48 px spinner gives an
		// offset of 76.
		spinnerXOffset = Math.round(0.5f * (getMeasuredWidth() - spinner.getMeasuredWidth()));
		spinnerYOffset = Math.round(0.5f * (getMeasuredHeight() - spinner.getMeasuredHeight()));
	}
	
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// The spinner may not measure larger than this actor.
		spinner.measure(
				com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.AT_MOST), 
				com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), com.badlogic.gdx.scenes.scene2d.Actor.MeasureSpec.AT_MOST));
	}
	
	@Override
	public void onPrepareLoad(Drawable drawable) {
		// Picasso 2.71828 reports a request without an image only through this call, with no
		// way to tell it from a normal start, so nothing is done here.
	}
	
	@Override
	public void recycle() {
		// Cancelling first keeps a late Picasso callback from reaching an actor that is being
		// recycled.
		TheApplication.getPicasso().cancelRequest(this);
		refreshRequestCreator = null;
		refreshRetry = 0;
		super.recycle();
	}
	
	public final void refresh(RequestCreator requestCreator) {
		if (requestCreator == null) {
			Log.trace(Logger.GL, Log.printRef(this), "null request creator");
			TheApplication.getPicasso().cancelRequest(this);
			refreshRequestCreator = null;
			refreshRetry = 0;
			// A null creator clears any pending load and shows the empty fallback right away.
			updateImage(null);
			return;
		}
		// An equal creator (the same picture at the same size) does not restart the load and keeps its retry count.
		if (!request(requestCreator).equals(request(refreshRequestCreator))) {
			// When nothing is pending, the other side is null, so equals is false and the load
			// starts.
			refreshRequestCreator = requestCreator;
			refreshRetry = 0;
			refresh();
		}
	}
	
	/**
	 * What the creator asks for, as Picasso's Request describes it (picture, size, transformations); RequestCreator
	 * has no equality of its own and keeps its request private.
	 */
	private static String request(RequestCreator creator) {
		try {
			// Reads the creator's private "data" builder by reflection; a reflection failure
			// surfaces as IllegalStateException.
			return creator == null ? null : ((Request.Builder) MiscHelper.retrieveField(creator, "data").get(creator)).build().toString();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
	
	public void setMakeTransparency(boolean flag) {
		makeTransparency = flag;
	}
	
	public void setPlaceHolderResId(int placeHolderResId) {
		this.placeHolderResId = placeHolderResId;
	}
	
	@Override
	public void setScaleType(int scaleType) {
		// Recorded so updateImage can restore it after the no-image fallback changes the scale
		// type.
		this.constScaleType = scaleType;
		super.setScaleType(scaleType);
	}
	
	@Override
	protected void setTexture(TextureCache.CachedTexture texture, boolean disposePrevius) {
		super.setTexture(texture, disposePrevius);
		// Every texture change re-evaluates the spinner, so a valid texture hides it and an
		// invalid one shows it.
		updateSpinnerVisibility();
	}
	
	public void setUseFadeAnimation(boolean useFadeAnimation) {
		this.useFadeAnimation = useFadeAnimation;
	}
	
	protected void updateSpinnerVisibility() {
		spinner.setVisibility(texture.isValid() ? Actor.GONE : Actor.VISIBLE);
	}
}
