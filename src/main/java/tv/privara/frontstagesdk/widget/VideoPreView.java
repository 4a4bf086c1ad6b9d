/*
 * WebImage that can paint a solid background and a four-strip border frame around the picture. The
 * content area shrinks by the border thickness on each side, so the picture sits inside the frame.
 * It can also keep the loading spinner hidden.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;

public final class VideoPreView extends WebImage {
	
	private final RectangleShape border;

	private final RectangleShape background;
	
	private final int borderThikness;

	private boolean spinnerDisabled;
	
	public VideoPreView(
			String name,
			boolean drawBorder,
			Color borderColor,
			int borderThikness,
			Color backgroundColor) {
		super(name);
		if (drawBorder) {
			// A non-positive thickness falls back to the dimension resource; a null borderColor
			// becomes white.
			this.borderThikness = borderThikness > 0 ? borderThikness : Math.round(MiscHelper.getDimen(R.dimen.webimage_border_thikness));
			border = new RectangleShape(null);
			border.setColor(borderColor == null ? Color.WHITE : borderColor);
		} else {
			this.borderThikness = 0;
			this.border = null;
		}
		if (backgroundColor != null) {
			background = new RectangleShape(null);
			background.setColor(backgroundColor);
		} else {
			background = null;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
		// Paint order is background, then border, then the picture on top through super.draw.
		float alpha = color.a * parentAlpha;
		
		if (background != null) {
			background.setPosition(getLeft(), getBottom());
			background.draw(batch, alpha);
		}
		
		if (border != null) {
			// A single shape is reused: first as a full-width horizontal strip for the top and
			// bottom, then as a full-height vertical strip for the left and right, so the corners
			// overlap.
			border.setSize(getMeasuredWidth(), borderThikness);
			border.setPosition(getLeft(), getTop() - borderThikness);
			border.draw(batch, alpha);
			border.setPosition(getLeft(), getBottom());
			border.draw(batch, alpha);
			
			border.setSize(borderThikness, getMeasuredHeight());
			border.setPosition(getLeft(), getBottom());
			border.draw(batch, alpha);
			border.setPosition(getRight() - borderThikness, getBottom());
			border.draw(batch, alpha);
		}
		
		super.draw(batch, parentAlpha);
	}
	
	public void enableSpinner(boolean enable) {
		this.spinnerDisabled = !enable;
	}
	
	@Override
	protected float getContentBottom() {
		// Content is inset on each side. For example, a 100x60 view with thickness 2 gives 96x56
		// content starting 2 px in.
		return super.getContentBottom() + borderThikness;
	}
	
	@Override
	protected int getContentHeight() {
		return super.getContentHeight() - 2 * borderThikness;
	}
	
	@Override
	protected float getContentLeft() {
		return super.getContentLeft() + borderThikness;	
	}
	
	@Override
	protected int getContentWidth() {
		return super.getContentWidth() - 2 * borderThikness;
	}
	
	public boolean hasMeasuredSize() {
		// Uses the content height, so a view no taller than twice its border counts as unmeasured.
		// For example, height 4 with border 2 gives 0, which returns false.
		return getMeasuredWidth() > 0 && getContentHeight() > 0;
	}
	
	@Override
	public void onLayout(int width, int height) {
		super.onLayout(width, height);
		if (background != null) {
			// The background is sized only here, so it has no size before the first layout.
			background.setSize(getMeasuredWidth(), getMeasuredHeight());
		}
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(32);
		b.append(VideoPreView.class.getSimpleName()).append('(');
		b.append(isVisible() ? "visible" : "invisible").append('|');
		b.append(getMeasuredWidth()).append('x');
		b.append(getMeasuredHeight()).append(')');
		return b.toString();
	}
	
	@Override
	protected void updateSpinnerVisibility() {
		// WebImage calls this after every texture change; while disabled, the spinner stays GONE
		// whatever the texture state.
		if (!spinnerDisabled) {
			super.updateSpinnerVisibility();
		} else {
			spinner.setVisibility(Actor.GONE);
		}
	}
}
