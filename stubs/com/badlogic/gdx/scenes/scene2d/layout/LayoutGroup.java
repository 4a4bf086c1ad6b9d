// Stand-in for the LayoutGroup of the TV UI's libGDX fork: a group that measures its children from
// their desired sizes and margins (Android-style measure specs) and, with gravity layout on, places
// each child in its frame by the child's gravity (android.view.Gravity values, y upwards; none is
// bottom left).
package com.badlogic.gdx.scenes.scene2d.layout;

import android.view.Gravity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class LayoutGroup extends Group {
	private boolean layoutWithGravity;

	public LayoutGroup() {
		this(null);
	}

	public LayoutGroup(String name) {
		super(name);
		transform = false;
	}

	public void setLayoutWithGravity(boolean layoutWithGravity) {
		this.layoutWithGravity = layoutWithGravity;
		requestLayout();
	}

	public boolean isLayoutWithGravity() {
		return layoutWithGravity;
	}

	/** Measures the children; a wrapped size is the largest child with its margins (a frame). */
	public void onMeasure(int widthSpec, int heightSpec) {
		int desiredW = getDesiredWidth(), desiredH = getDesiredHeight();
		int ownWidthSpec = desiredW >= 0 ? MeasureSpec.makeMeasureSpec(desiredW, MeasureSpec.EXACTLY) : widthSpec;
		int ownHeightSpec = desiredH >= 0 ? MeasureSpec.makeMeasureSpec(desiredH, MeasureSpec.EXACTLY) : heightSpec;
		int maxW = 0, maxH = 0;
		for (Actor child : getActors()) {
			if (child.getVisibility() == GONE) continue;
			measureChild(child, ownWidthSpec, ownHeightSpec);
			maxW = Math.max(maxW, child.getMeasuredWidth() + child.getLeftMargin() + child.getRightMargin());
			maxH = Math.max(maxH, child.getMeasuredHeight() + child.getTopMargin() + child.getBottomMargin());
		}
		setMeasuredDimension(resolveDesired(desiredW, maxW, widthSpec), resolveDesired(desiredH, maxH, heightSpec));
	}

	/** Gives each child its measured size and, with gravity layout on, its place by gravity. */
	public void onLayout(int width, int height) {
		for (Actor child : getActors()) {
			if (child.getVisibility() == GONE) continue;
			if (layoutWithGravity) layoutByGravity(child, width, height);
			child.layoutingMeasured();
		}
	}

	public static void layoutByGravity(Actor child, int width, int height) {
		int gravity = child.getGravity();
		int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
		float x, y;
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				x = (width - w) / 2 + (child.getLeftMargin() - child.getRightMargin()) / 2;
				break;
			case Gravity.RIGHT:
				x = width - w - child.getRightMargin();
				break;
			default:
				x = child.getLeftMargin();
		}
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				y = (height - h) / 2 + (child.getBottomMargin() - child.getTopMargin()) / 2;
				break;
			case Gravity.TOP:
				y = height - h - child.getTopMargin();
				break;
			default:
				// as libGDX's origin: without a vertical gravity an actor sits at the bottom (AdvancedLoginScreen's
				// forgot-password button, with left and bottom margins; PagerScreen's pager, the header above it)
				y = child.getBottomMargin();
		}
		child.setPosition(x, y);
	}
}
