/*
 * Draws a horizontal seek bar from four rectangle shapes: a full-width duration track, a progress
 * segment, an optional limit segment and a thumb, all scaled from value units to pixels by width /
 * duration. Progress from setProgress or from touch goes through refreshProgress, which clamps it
 * into [0, duration] and then into [minLimit, maxLimit]. The listener is notified only when the
 * stored value actually changes. draw recomputes the segment widths every frame from the current
 * measured width, so they follow layout changes. setDuration resets maxLimit, so limits must be
 * set after the duration.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;

public final class TimeLine extends Actor {
	
	/**
	 * Both callbacks receive the owning TimeLine; fromUser is true for touch-driven updates and
	 * for setProgress(p, true).
	 */
	public interface TimeLineChangeListener {
		void onProgressChanges(TimeLine timeLine, float progress, boolean fromUser);
		void onTrackingTouchChanged(TimeLine timeLine, boolean beginTracking);
	}

	/**
	 * Pixel sizes are read once from dimension resources in the static block and rounded to whole
	 * pixels.
	 */
	private static final int DURATION_HEIGHT;
	private static final int PROGRESS_HEIGHT;
	private static final int THUMB_WIDTH;
	private static final int THUMB_HEIGHT;
	
	public static final float DEFAULT_MIN = 0f;
	public static final float DEFAULT_MAX = 100f;
	
	static {
		DURATION_HEIGHT = Math.round(MiscHelper.getDimen(R.dimen.timeline_duration_height));
		PROGRESS_HEIGHT = Math.round(MiscHelper.getDimen(R.dimen.timeline_progress_height));
		THUMB_WIDTH = Math.round(MiscHelper.getDimen(R.dimen.timeline_thumb_width));
		// The thumb is twice the progress height and is drawn from the same bottom edge as the
		// bar, so it rises above it.
		THUMB_HEIGHT = PROGRESS_HEIGHT * 2;
	}
	
	private static final com.badlogic.gdx.graphics.Color PROGRESS_COLOR = MiscHelper.colorFrom(R.color.active_color);
	private static final com.badlogic.gdx.graphics.Color LIMIT_COLOR = MiscHelper.colorFrom(200, 200, 200, 0xff);
	private static final com.badlogic.gdx.graphics.Color THUMB_COLOR = PROGRESS_COLOR;
	private final RectangleShape durationLine = new RectangleShape(null);
	private final RectangleShape progressLine = new RectangleShape(null);
	private final RectangleShape limitLine = new RectangleShape(null);
	private final RectangleShape thumb = new RectangleShape(null);

	/**
	 * When true, draw sizes and paints the limit segment from minLimit to maxLimit underneath the
	 * progress segment.
	 */
	private boolean drawLimitLime;
	
	/**
	 * All four values are in value units, not pixels: by default duration is 100, progress is 0
	 * and the limits span the whole duration.
	 */
	private float duration = DEFAULT_MAX;
	private float progress = DEFAULT_MIN;
	private float minLimit = DEFAULT_MIN;
	private float maxLimit = DEFAULT_MAX;
	
	/**
	 * Gates touch handling only; the public isSeekable() additionally requires a positive
	 * duration.
	 */
	private boolean isSeekable = true;
	private boolean isTrackTouched;
	
	private int durationHeight = DURATION_HEIGHT;
	
	private TimeLineChangeListener changeListener;
	
	public TimeLine(String name) {
		this(name, com.badlogic.gdx.graphics.Color.WHITE, DURATION_HEIGHT);
	}
	
	public TimeLine(String name, com.badlogic.gdx.graphics.Color durationColor, int durationHeight) {
		super(name);
		
		setShouldBeInLayoutProcess(true);
		
		// Minimum height comes from the touch minimum size, and onMeasure never goes below it even
		// though the bar itself is thinner.
		setMinimumSize(0, MiscHelper.getTouchMinSize());
		
		progressLine.setColor(PROGRESS_COLOR);
		limitLine.setColor(LIMIT_COLOR);
		
		durationLine.setColor(durationColor);
		thumb.setColor(THUMB_COLOR);
		thumb.setVisibility(Actor.GONE);
		
		// Progress still equals its initial 0, which clamps to 0, so refreshProgress changes
		// nothing here and fires no callback.
		setProgress(progress);
		
		// Assigned after the shapes are set up; it is read only in onMeasure, when the duration
		// track is sized.
		this.durationHeight = durationHeight;
	}
	
	/**
	 * The limits are applied last, so they win over the duration range. For example, with duration
	 * 100 and limits 20..80, 95 stays 95 and then becomes 80, while -5 becomes 0 and then 20.
	 */
	private float clapmValue(float progress) {
		progress = Math.min(Math.max(DEFAULT_MIN, progress), duration);
		progress = Math.min(Math.max(minLimit, progress), maxLimit);
		
		return progress;
	}
	
	private void onProgressChanged(boolean fromUser) {
		if (changeListener != null) {
			changeListener.onProgressChanges(this, progress, fromUser);
		}
	}
	
	private void onTrackTouch(boolean beginTracking) {
		isTrackTouched = beginTracking;
		if (changeListener != null) {
			changeListener.onTrackingTouchChanged(this, beginTracking);
		}
	}
	
	/**
	 * The progress segment starts at the minLimit pixel offset, so its width is measured from
	 * there. For example, with width 200, duration 100, minLimit 20 and progress 50: 100 - 40 = 60
	 * px. A zero duration gives width 0 to avoid dividing by zero.
	 */
	private void refreshProgress(float progress, boolean fromUser) {
		progress = clapmValue(progress);
		// An unchanged value skips both the resize and the listener, so dragging over the same
		// point does not repeat callbacks.
		if (progress != this.progress) {
			this.progress = progress;
			if (duration != 0) {
				float width = getMeasuredWidth();
				float xMin = minLimit * width;
				int progressWidth = (int) (progress * width / duration) - (int) (xMin / duration);
				progressLine.setSize(progressWidth, PROGRESS_HEIGHT);
			} else {
				progressLine.setSize(0, PROGRESS_HEIGHT);
			}
			onProgressChanged(fromUser);
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Pixel offset of minLimit, where both coloured segments start; it is 0 when duration is 0
		// to avoid dividing by zero.
		int xMin = duration != 0 ? (int) (minLimit * width / duration) : 0;
		
		//pre-calculate width
		if (duration != 0) {
			progressLine.setSize((int) (progress * width / duration) - xMin, PROGRESS_HEIGHT);
		} else {
			progressLine.setSize(0, PROGRESS_HEIGHT);
		}
		if (drawLimitLime) {
			if (duration != 0) {
				// Width from minLimit to maxLimit: with width 200, duration 100 and limits 20..80,
				// this is 160 - 40 = 120 px.
				limitLine.setSize((int) (maxLimit * width / duration) - xMin, PROGRESS_HEIGHT);
			} else {
				limitLine.setSize(0, PROGRESS_HEIGHT);
			}
		}
		
		// redraw all sub shapes
		int yMargin = (height - progressLine.getMeasuredHeight()) / 2;
		// Multiplying in this actor's own alpha makes the sub-shapes fade together with it.
		float newParentAlpha = color.a * parentAlpha;
		int left = getLeft();
		durationLine.setPosition(left, getBottom() + yMargin);
		durationLine.draw(batch, newParentAlpha);
		// Without a positive duration only the duration track is drawn.
		if (DEFAULT_MIN < duration) {
			if (drawLimitLime) {
				limitLine.setPosition(left + xMin, getBottom() + yMargin);
				limitLine.draw(batch, newParentAlpha);
			}
			progressLine.setPosition(left + xMin, getBottom() + yMargin);
			progressLine.draw(batch, newParentAlpha);
			if (thumb.visible && thumb.isVisible()) {
				thumb.setPosition(getThumbLeft(), getBottom() + yMargin);
				thumb.draw(batch, newParentAlpha);
			}
		}
	}
	
	public float getDuration() {
		return duration;
	}
	
	public float getMaxLimit() {
		return maxLimit;
	}
	
	public float getMinLimit() {
		return minLimit;
	}
	
	public float getProgress() {
		return progress;
	}
	
	public int getThumbCenterX() {
		return getThumbLeft() + thumb.getMeasuredWidth() / 2;
	}
	
	public int getThumbLeft() {
		// The thumb's right edge sits at the end of the progress segment, but it never starts
		// before the minLimit offset. For example, with left 10, width 200, duration 100, minLimit
		// 20, a 60 px progress and an 8 px thumb: 10 + 40 + 52 = 102.
		return duration == 0 ? getLeft() : (int) (getLeft() + minLimit * getMeasuredWidth() / duration + Math.max(0, progressLine.getMeasuredWidth() - thumb.getMeasuredWidth()));
	}
	
	public boolean isSeekable() {
		return isSeekable && DEFAULT_MIN < duration;
	}
	
	public boolean isThumbVisible() {
		return thumb.visible && thumb.isVisible() && DEFAULT_MIN < duration;
	}
	
	public boolean isTrackTouched() {
		return isTrackTouched;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The duration track spans the full measured width at the height given to the constructor.
		durationLine.setSize(getMeasuredWidth(), durationHeight);
		thumb.setSize(THUMB_WIDTH, THUMB_HEIGHT);
		// The height is the progress height, or the thumb height while the thumb is visible, and
		// at least the minimum height; it is then resolved against the spec.
		int measuredHeight = PROGRESS_HEIGHT;
		if (thumb.isVisible()) {
			measuredHeight = Math.max(THUMB_HEIGHT, PROGRESS_HEIGHT);
		}
		measuredHeight = Math.max(getMinimumHeight(), measuredHeight);
		setSize(
				resolveSize(getMeasuredWidth(), widthMeasureSpec), 
				resolveSize(measuredHeight, heightMeasureSpec));
	}
	
	@Override
	public void onTouchEvent(Actor.TouchEvent event) {
		if (isSeekable) {
			switch (event.type) {
			// DOWN starts tracking, then falls through so the touched point also becomes the
			// progress.
			case Actor.TouchEvent.DOWN:
				onTrackTouch(true);
				// falls through to update the progress
			case Actor.TouchEvent.DRAGGED:
			case 4:
				// event.x becomes a fraction of the width, then value units; refreshProgress
				// clamps it, so touches past either end pin to the limits. For example, x 50 on a
				// 200 px bar with duration 100 gives 25.
				float percentage = event.x / getMeasuredWidth();
				float duration = this.duration;
				refreshProgress(percentage * duration, true);
				break;
				
			case Actor.TouchEvent.UP:
			case 3:
				// Ends tracking only; the progress keeps the last dragged value.
				onTrackTouch(false);
				break;
			}
		}
	}

	public void setChangeListener(TimeLineChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public void setDrawLimitLime(boolean drawLimitLime) {
		this.drawLimitLime = drawLimitLime;
	}
	
	public void setDuration(float duration) {
		// Also resets maxLimit to the new duration, overwriting any earlier setLimit; the progress
		// is not re-clamped until the next set.
		this.duration = duration;
		setMaxLimit(duration);
	}
	
	public void setLimit(float min, float max) {
		setMinLimit(min);
		setMaxLimit(max);
	}
	
	public void setMaxLimit(float maxLimit) {
		// Capped at the current duration, so a larger duration set afterwards does not raise it.
		this.maxLimit = Math.min(maxLimit, duration);
	}
	
	public void setMinLimit(float minValue) {
		// Floored at 0; it is not checked against maxLimit or duration.
		this.minLimit = Math.max(minValue, DEFAULT_MIN);
	}
	
	public void setProgress(float progress) {
		setProgress(progress, false);
	}
	
	public void setProgress(float progress, boolean fromUser) {
		refreshProgress(progress, fromUser);
	}
	
	public void setSeekable(boolean isSeekable) {
		this.isSeekable = isSeekable;
	}
	
	public void setThumbVisible(boolean visible) {
		thumb.setVisibility(visible ? Actor.VISIBLE : Actor.GONE);
		// Layout is requested because onMeasure's height depends on whether the thumb is visible.
		requestLayout();
	}
}
