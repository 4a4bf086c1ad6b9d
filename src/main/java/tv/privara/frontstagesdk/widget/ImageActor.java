/*
 * Shows one cached texture as an actor, fitted into its measured size by one of four scale modes.
 * A bitmap, a resource id or a cached texture becomes the current texture through setTexture,
 * which resets the source region and calls calculateBounds. calculateBounds only fills the
 * destination rect once onLayout has run, so a layout pass must come before a correct draw. draw
 * and onMeasure both call maybeUpdateTexture first, which reloads the stored resource id when the
 * texture is invalid and otherwise asks the texture listener for one. onMeasure sizes the actor
 * from the region and can keep its aspect ratio along one axis, and touches reach a listener
 * through one reused event object.
 */
package tv.privara.frontstagesdk.widget;

import android.graphics.Bitmap;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.privara.frontstagesdk.cache.TextureCache;
import tv.privara.frontstagesdk.util.BitmapFactory;
import tv.privara.frontstagesdk.util.MutIntegral;

public class ImageActor extends Actor {

	/**
	 * These are plain int constants checked only at source level; calculateBounds treats any
	 * unlisted value like FIT_CENTER.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ScaleType {
		int FIT_XY = 0;
		int FIT_CENTER = 1;
		int CENTER_CROP = 2;
		int CENTER_INSIDE = 3;
	}

	/**
	 * Picks which side onMeasure derives from the other: Horizontal derives the width from the
	 * height, and Vertical derives the height from the width.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface KeepAspect {
		int None = 0;
		int Horizontal = 1;
		int Vertical = 2;
	}

	/**
	 * Called from maybeUpdateTexture when the texture is invalid and reloading the stored resource
	 * id did not give a valid one, so the owner can supply a texture.
	 */
	public interface TextureListener {
		void onImageActorTextureNeeded(ImageActor imageActor);
	}

	public interface TouchListener {
		void onImageActorTouchEvent(TouchEvent touchEvent);

		/**
		 * setTouchListener makes one instance, and that instance is overwritten on every touch, so
		 * a listener must copy any value it keeps past the callback.
		 */
		public static final class TouchEvent extends Actor.TouchEvent {

			private long downEpoch;
			private long epoch;

			private TouchEvent() {
				// Starting with type 3 makes a fresh event report isFinished as true and isStarted
				// as false.
				super(3, 0f, 0f, 0);
			}
			
			/**
			 * A start event sets both timestamps, and any other event sets only epoch, so the
			 * duration is counted from the latest start.
			 */
			private void update(Actor.TouchEvent e) {
				this.x = e.x;
				this.y = e.y;
				this.type = e.type;
				this.pointer = e.pointer;
				if (isStarted()) {
					this.downEpoch = this.epoch = System.currentTimeMillis();
				} else {
					this.epoch = System.currentTimeMillis();
				}
			}

			public long getDurationMs() {
				// Time from the latest start event to the latest event; it is 0 right after a
				// start.
				return Math.abs(epoch - downEpoch);
			}

			public boolean isFinished() {
				return 1 == type || 3 == type;
			}

			public boolean isStarted() {
				return 0 == type;
			}

		}
	}

	/**
	 * setBitmap calls this only when the bitmap produced a new texture.
	 */
	public interface BitmapListener {
		void onBitmap(Bitmap bm);
	}

	/**
	 * When true, draw first paints a half-transparent magenta rectangle over the measured bounds.
	 */
	public boolean debugLayout;
    /**
     * Part of the texture that is drawn: setTexture sets it to the whole texture, and CENTER_CROP
     * narrows it to the cropped part.
     */
    private final com.badlogic.gdx.graphics.g2d.TextureRegion region = new com.badlogic.gdx.graphics.g2d.TextureRegion();
    
	/**
     * The image dest rect
     */
	private final Rectangle rect = new Rectangle();
	protected static final MutIntegral.Long T1 = new MutIntegral.Long(),
			T2 = new MutIntegral.Long();

	private static final TextureCache.CachedTexture NULL_TEXTURE = TextureCache.NULL_TEXTURE;

	/**
	 * setTexture stores NULL_TEXTURE in place of null, so the isValid and equals calls on this
	 * field need no null check.
	 */
	protected TextureCache.CachedTexture texture = NULL_TEXTURE;
	/** Set once the actor has been laid out */
	private boolean isLayouted;

	@ScaleType
	private int scale = ScaleType.FIT_CENTER;
	@KeepAspect
	private int aspect = KeepAspect.None;
	/**
	 * Resource id that maybeUpdateTexture reloads from; setBitmap and the public setTexture reset
	 * it to 0.
	 */
	private int resId;
	/**
	 * Passed to the texture cache when setBitmap turns a bitmap into a texture.
	 */
	private boolean hasMipmap;
	private RectangleShape shape;

	private TouchListener touchListener;
	private TextureListener textureListener;
	private BitmapListener bitmapListener;

	private TouchListener.TouchEvent touchEvent;

	public ImageActor(String name) {
		super(name);
		setShouldBeInLayoutProcess(true);
	}

	/**
	 * Does nothing until there is a valid texture and onLayout has run, so rect and region keep
	 * their old values until then.
	 */
	private void calculateBounds() {
		if (texture.isValid() && isLayouted) {
			region.setRegion(0, 0, texture.getWidth(), texture.getHeight());
			originX = texture.getWidth() / 2f;
			originY = texture.getHeight() / 2f;
			float maxHeight = getContentHeight();
			float maxWidth = getContentWidth();
			int w = texture.getWidth();
			int h = texture.getHeight();
			float imageProp = (float) w / h;
			float itemProp = maxWidth / maxHeight;
			switch (this.scale) {
			case ScaleType.FIT_XY:
				rect.set(getContentLeft(), getContentBottom(), maxWidth, maxHeight);
				break;
			case ScaleType.CENTER_CROP:
				// Cross-multiplying compares the two aspect ratios without division. When the box
				// is relatively taller, the height is matched and the width cropped. Example: a
				// 200x100 image in a 100x100 box gives 10000 > 20000 false... no: 100*200=20000 >
				// 100*100=10000, scale 1, crop 100x100 at x 50.
				if ((int) maxHeight * w > (int) maxWidth * h) {
                    float scale = maxHeight / h;
                    // scaled image size
					int width = Math.round(w * scale);
					int height = Math.round(h * scale);
					// crop source region
					int cropWidth = Math.round(w * maxWidth / width);
					int cropHeight = Math.round(h * maxHeight / height);
					int x = Math.round((w - cropWidth) * 0.5f);
					int y = Math.round((h - cropHeight) * 0.5f);
					region.setRegion(x, y, cropWidth, cropHeight);
					// dest rect
					rect.set(0, 0, maxWidth, maxHeight);
				} else {

					// Here the width is matched and the height cropped. Example: a 100x200 image
					// in a 100x100 box gives scale 1, crop 100x100 at y 50.
					float scale = maxWidth / w;
					// scaled image size
					int width = Math.round(w * scale);
					int height = Math.round(h * scale);
					// crop source region
					int cropWidth = Math.round(w * maxWidth / width);
					int cropHeight = Math.round(h * maxHeight / height);
					int x = Math.round((w - cropWidth) * 0.5f);
					int y = Math.round((h - cropHeight) * 0.5f);
					region.setRegion(x, y, cropWidth, cropHeight);
					// dest rect
					rect.set(0, 0, maxWidth, maxHeight);
                }
				break;
			case ScaleType.FIT_CENTER:
			default:
				float widthAspect, heightAspect;
				widthAspect = maxWidth / (float) w;
				heightAspect = maxHeight / (float) h;
				float aspect;
				// An image that is relatively wider than the box is fitted to the width. Example:
				// a 400x200 image in a 100x100 box gives aspect 0.25, size 100x50, left 0 and top
				// 25.
				if (imageProp >= itemProp) {
					aspect = widthAspect;
                }
                else {
					aspect = heightAspect;
                }
				float width = aspect * w;
				float height = aspect * h;
				int cWidth = Math.round(width);
				int cHeight = Math.round(height);
				float left = Math.round((maxWidth - cWidth) / 2f);
				float top = Math.round((maxHeight - cHeight) / 2f);
				rect.set(left, top, cWidth, cHeight);
				break;
			case ScaleType.CENTER_INSIDE:
				// Never scales up: aspect stays 1 unless the image is larger than the box on a
				// side. Example: a 50x40 image in a 100x100 box gives left 25.5, cast to 25, and
				// top 30.5, cast to 30, so adding .5 before the cast rounds.
				aspect = 1;
				if (w > maxWidth || h > maxHeight) {
					aspect = Math.min(maxWidth / (float) w, maxHeight / (float) h);
				}
				width = aspect * w;
				height = aspect * h;
				cWidth = Math.round(width);
				cHeight = Math.round(height);
				left = (maxWidth - width) * .5f + .5f;
				top = (maxHeight - height) * .5f + .5f;
				rect.set((int) left, (int) top, cWidth, cHeight);
				break;
			}
		}
	}

	/**
	 * setImageResource with resId 0 loads nothing, so only a listener can supply the texture in
	 * that case.
	 */
	private void maybeUpdateTexture() {
		if (!texture.isValid()) {
			setImageResource(resId);
			if (!texture.isValid() && null != textureListener) {
				textureListener.onImageActorTextureNeeded(this);
			}
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
		if (debugLayout) {
			if (null == shape) {
				shape = new RectangleShape(null);
				shape.setColor(new com.badlogic.gdx.graphics.Color(1.0f, 0, 1.0f,
						0.5f));
			}
			shape.setPosition((int) x, (int) y);
			shape.setSize(getMeasuredWidth(), getMeasuredHeight());
			shape.draw(batch, color.a * parentAlpha);
		}
		maybeUpdateTexture();
		if (texture.isValid()) {
			com.badlogic.gdx.graphics.Color g = color;
			batch.setColor(g.r, g.g, g.b, g.a * parentAlpha);
			// With no scale or rotation, the plain draw call is used; otherwise scale and rotation
			// pivot on the centre of rect.
			if ((1f == scaleX) && (1f == scaleY) && (0f == rotation)) {
				batch.draw(region, x + rect.getX(), y + rect.getY(), rect.getWidth(), rect.getHeight());
			} else {
				batch.draw(region, x + rect.getX(), y + rect.getY(), rect.getWidth() * .5f,
						rect.getHeight() * .5f, rect.getWidth(), rect.getHeight(), scaleX, scaleY,
						rotation);
			}
		}
	}

	/**
	 * These four hooks define the content box that calculateBounds fits into; by default it is the
	 * whole measured area at the origin.
	 */
	protected float getContentBottom() {
		return 0;
	}

	protected int getContentHeight() {
		return getMeasuredHeight();
	}

	protected float getContentLeft() {
		return 0;
	}

	protected int getContentWidth() {
		return getMeasuredWidth();
	}

	public @KeepAspect int getKeepAspect(){
		return aspect;
	}

	public int getResourceId() {
		return resId;
	}

	public @ScaleType int getScaleType() {
	    return scale;
    }

	public final boolean hasMipmap() {
		return hasMipmap;
	}

	@Override
	public void onLayout(int w, int h) {
		// Must be set before calculateBounds, which skips its work until this flag is true.
		isLayouted = true;
		calculateBounds();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The minimum sizes are lower bounds. The region size only counts once a valid texture is
		// set; one the texture cache released is made again first, as draw does.
		maybeUpdateTexture();
		int textureWidth = this.getMinimumWidth();
		int textureHeight = this.getMinimumHeight();
		if (this.texture.isValid()) {
			textureWidth = Math.max(textureWidth, this.region.getRegionWidth());
			textureHeight = Math.max(textureHeight, this.region.getRegionHeight());
		}
		final int widthSpecMode = Actor.MeasureSpec.getMode(widthMeasureSpec);
		final int heightSpecMode = Actor.MeasureSpec.getMode(heightMeasureSpec);
		int width;
		int height;
		// One side is resolved and the other follows the region's aspect ratio. Example: a 400x200
		// region at height 100 gives width 200. This is skipped when the spec mode is
		// MeasureSpec.EXACTLY.
		if (this.aspect == KeepAspect.Horizontal &&
			widthSpecMode != Actor.MeasureSpec.EXACTLY &&
			this.region.getTexture() != null) {
			// Uses the current region, so after a CENTER_CROP layout this is the ratio of the
			// cropped part, not of the whole texture.
			float aspect = (float)region.getRegionWidth() / region.getRegionHeight();
			height = Actor.resolveSize(textureHeight, heightMeasureSpec);
			width = Math.max(getMinimumWidth(), Math.round(height * aspect));
		} else if (this.aspect == KeepAspect.Vertical &&
			heightSpecMode != Actor.MeasureSpec.EXACTLY &&
			this.region.getTexture() != null) {
			float aspect = (float)region.getRegionWidth() / region.getRegionHeight();
			width = Actor.resolveSize(textureWidth, widthMeasureSpec);
			height = Math.max(getMinimumHeight(), Math.round(width / aspect));
		} else {
			width = Actor.resolveSize(textureWidth, widthMeasureSpec);
			height = Actor.resolveSize(textureHeight, heightMeasureSpec);
		}
		this.setSize(width, height);
	}

	@Override
	public void onTouchEvent(Actor.TouchEvent event) {
		super.onTouchEvent(event);
		if (null != touchListener) {
			// touchEvent is non-null here because setTouchListener sets it together with
			// touchListener.
			touchEvent.update(event);
			touchListener.onImageActorTouchEvent(touchEvent);
		}
	}

	/**
	 * Drops the texture without requesting a layout; clearing resId stops maybeUpdateTexture from
	 * reloading the old resource.
	 */
	public void recycle() {
		resId = 0;
		bitmapListener = null;
		textureListener = null;
		setTexture(null, false);
	}

	public final void setBitmap(Bitmap bm) {
		resId = 0;
		// A bitmap that equalsById reports as the current texture is not uploaded again, and the
		// listener is not called.
		boolean isNewBitmap = !texture.equalsById(bm);
		boolean needCallListener = false;
		if (isNewBitmap) {
			// Clears the old image first, so an empty bitmap leaves the actor without a texture.
			setTexture(null, false);
			if (BitmapFactory.isNotEmpty(bm)) {
				setTexture(TextureCache.getInstance().getTexture(bm, hasMipmap),
						false);
				needCallListener = true;
			}
			// A layout is requested only for a valid new texture whose measured size differs from
			// the desired size.
			boolean needLayout = texture.isValid()
					&& (mMeasuredWidth != getDesiredWidth()
							|| mMeasuredHeight != getDesiredHeight());
			if (needLayout) {
				requestLayout();
			}
		}
		if (needCallListener && null != bitmapListener) {
			bitmapListener.onBitmap(bm);
		}
	}

	public final void setBitmapListener(BitmapListener l) {
		bitmapListener = l;
	}

	public void setHasMipmap(boolean has) {
		hasMipmap = has;
	}

	public final void setImageResource(int resourceId) {
        if (!texture.isValid() || resId != resourceId) {
			if (resourceId != 0) {
				Bitmap bm = BitmapFactory.getBitmapFromResource(resourceId);
				setBitmap(bm);
				// The bitmap is recycled once setBitmap has handed it to the texture cache.
				if (BitmapFactory.isValid(bm)) {
					bm.recycle();
				}
			}
            // Stored after setBitmap, because setBitmap resets resId to 0.
            this.resId = resourceId;
		}
	}

	public void setKeepAspect(@KeepAspect int aspect) {
		this.aspect = aspect;
	}

	public void setScaleType(@ScaleType int scaleType) {
		// Only a real change triggers a layout.
		if (scale != scaleType) {
			scale = scaleType;
			requestLayout();
		}
	}

	public final void setTexture(TextureCache.CachedTexture value) {
		// Clearing resId makes maybeUpdateTexture reload nothing if this texture later becomes
		// invalid.
		resId = 0;
		setTexture(value, true);
	}

	protected void setTexture(TextureCache.CachedTexture value,
			boolean requestLayout) {
		// Equal textures change nothing; a null value and NULL_TEXTURE both clear the region's
		// texture. calculateBounds runs right away, so an actor that is already laid out gets the
		// new bounds.
		if (!texture.equals(value)) {
			if ((null == value) || (value == NULL_TEXTURE)) {
				texture = NULL_TEXTURE;
				region.setTexture(null);
			} else {
				com.badlogic.gdx.graphics.g2d.TextureRegion region = this.region;
				this.texture = value;
				region.setRegion(value);
			}
            calculateBounds();
			if (requestLayout) {
				requestLayout();
			}
		}
	}

	public final void setTextureUpdateListener(TextureListener l) {
		textureListener = l;
	}

	public final void setTouchListener(TouchListener l) {
		// Each new listener gets a fresh event object, and removing the listener drops it.
		touchEvent = (null != l ? (new TouchListener.TouchEvent()) : null);
		touchListener = l;
	}

}
