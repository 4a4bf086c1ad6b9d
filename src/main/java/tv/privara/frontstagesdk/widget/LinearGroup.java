/*
 * Places its children in one row or one column, in child order, with a fixed divider gap between
 * neighbours. onMeasure and onLayout dispatch on the orientation to a measure method and a layout
 * method for that axis. The measure methods sum child sizes and dividers along the axis and take
 * the largest child size across it. Children whose visibility is 2 are skipped in both passes.
 * Adding or removing a child and changing the orientation request a layout; the divider and
 * alignment setters do not.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class LinearGroup extends com.badlogic.gdx.scenes.scene2d.Group {

	public static final int HORIZONTAL = 0;

	public static final int VERTICAL = 1;

	/**
	 * When true, children are centred across the axis instead of being placed at their margin.
	 */
	private boolean mBaseLineAligned = false;

	private int mDividerSize = 0;

	private int mOrientation = HORIZONTAL;

	public LinearGroup(String name) {
		super(name);
		transform = false;
		setShouldBeInLayoutProcess(true);
	}

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		requestLayout();
	}

	@Override
	public void addActorAfter(Actor actorAfter, Actor actor) {
		super.addActorAfter(actorAfter, actor);
		requestLayout();
	}

	@Override
	public void addActorAt(int index, Actor actor) {
		super.addActorAt(index, actor);
		requestLayout();
	}

	@Override
	public void addActorBefore(Actor actorBefore, Actor actor) {
		super.addActorBefore(actorBefore, actor);
		requestLayout();
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public int getDividerSize() {
		return mDividerSize;
	}

	public int getOrientation() {
		return mOrientation;
	}

	public boolean isBaseLineAligned() {
		return mBaseLineAligned;
	}

	/**
	 * Starts x at 0 and advances it after each child by the child's width, left margin and
	 * divider. Example: widths 50 and 30 with divider 10 and no margins place the children at x 0
	 * and x 60.
	 */
	protected void layoutHorizontal(int w, int h) {
		int x = 0;
		int size = getChildCount();
		for (int i = 0; i < size; ++i) {
			Actor child = children.get(i);
			int visibility = child.getVisibility();
			// 2 means the child is gone
			if (visibility == 2) {
				continue;
			}
			child.layoutingMeasured();
			int topptr = child.getBottomMargin();
			if (mBaseLineAligned) {
				int childHeight = child.getMeasuredHeight();
				// Centred case: half the free height, rounded, plus the bottom margin minus the
				// top margin. Example: h 100 and a child height of 40 give 30.
				topptr = child.getBottomMargin()
						- child.getTopMargin()
						+ Math.round((h - childHeight) * 0.5f);
			}
			child.setPosition(x, topptr);
			x += (child.getMeasuredWidth() + child.getLeftMargin() + mDividerSize);
		}
	}

	/**
	 * Stacks children from the top: y starts at h and drops by each child's height and top margin,
	 * plus the divider for every child after the first. Example: h 200, heights 50 and 30, divider
	 * 10 give y 150 and then y 110.
	 */
	protected void layoutVertical(int w, int h) {
		int size = getChildCount();
		for (int i = 0; i < size; ++i) {
			Actor child = children.get(i);
			int visibility = child.getVisibility();
			// Children with visibility 2 are skipped here too.
			if (visibility == 2) {
				continue;
			}
			child.layoutingMeasured();
			int leftptr = child.getLeftMargin();
			if (mBaseLineAligned) {
				int childWidth = child.getMeasuredWidth();
				leftptr = child.getLeftMargin() - child.getRightMargin()
						+ Math.round((w - childWidth) * 0.5f);
			}
			h -= (child.getMeasuredHeight() + child.getTopMargin());
			if (i != 0) {
				h -= mDividerSize;
			}
			child.setPosition(leftptr, h);
		}
	}

	/**
	 * The width is each visible child's width plus divider plus left margin, minus one trailing
	 * divider; the height is the tallest child's height.
	 */
	protected void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
		int size = getChildCount();
		int maxHeight = 0;
		int maxWidth = 0;
		for (int i = 0; i < size; ++i) {
			Actor child = children.get(i);
			// The visible flag is refreshed before the skip check, so skipped children are updated
			// too.
			child.visible = child.isVisible();
			int visibility = child.getVisibility();
			if (visibility == 2) {
				continue;
			}
			int rightMargin = child.getRightMargin();
			// A non-zero right margin throws IllegalArgumentException; spacing comes from the
			// divider instead.
			if (rightMargin != 0) {
				throw new IllegalArgumentException(
						"Margins is not yet supported in LinearGroup, use divider");
			}
			measureChildWithMargins(child, widthMeasureSpec, 0,
					heightMeasureSpec, 0);
			maxWidth += (child.getMeasuredWidth() + mDividerSize + child
					.getLeftMargin());
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		maxWidth -= mDividerSize;

		int resolveSize = resolveSize(maxWidth, widthMeasureSpec);
		int resolveSize2 = resolveSize(maxHeight, heightMeasureSpec);
		setSize(resolveSize, resolveSize2);
	}

	/**
	 * The height sums each visible child's height, divider and top margin, and the extra divider
	 * is taken off when the size is resolved; the width is the widest child's width.
	 */
	protected void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
		int size = getChildCount();
		int maxHeight = 0;
		int maxWidth = 0;
		for (int i = 0; i < size; ++i) {
			Actor child = children.get(i);
			child.visible = child.isVisible();
			int visibility = child.getVisibility();
			if (visibility == 2) {
				continue;
			}

			int bottomMargin = child.getBottomMargin();
			// A non-zero bottom margin throws IllegalArgumentException.
			if (bottomMargin != 0) {
				throw new IllegalArgumentException(
						"Bottom margin is not yet supported in LinearGroup");
			}
			measureChildWithMargins(child, widthMeasureSpec, 0,
					heightMeasureSpec, 0);
			maxHeight += (child.getMeasuredHeight() + mDividerSize + child
					.getTopMargin());
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
		}
		int resolveSize = resolveSize(maxWidth, widthMeasureSpec);
		int resolveSize2 = resolveSize(maxHeight - mDividerSize,
				heightMeasureSpec);
		setSize(resolveSize, resolveSize2);
	}

	public void onLayout(int w, int h) {
		// Any orientation other than HORIZONTAL is laid out vertically.
		if (mOrientation == HORIZONTAL) {
			layoutHorizontal(w, h);
		} else {
			layoutVertical(w, h);
		}
	}

	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (mOrientation == HORIZONTAL) {
			measureHorizontal(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureVertical(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void removeActor(Actor actor) {
		super.removeActor(actor);
		requestLayout();
	}

	@Override
	public void removeActorRecursive(Actor actor) {
		super.removeActorRecursive(actor);
		requestLayout();
	}

	public void setBaseLineAligned(final boolean baseLineAligned) {
		this.mBaseLineAligned = baseLineAligned;
	}

	/**
	 * No layout is requested here; the new gap applies from the next measure and layout pass.
	 */
	public void setDividerSize(final int dividerSize) {
		mDividerSize = dividerSize;
	}

	/**
	 * Requests a layout so the children are placed on the new axis.
	 */
	public void setOrientation(int orientation) {
		mOrientation = orientation;
		requestLayout();
	}

}
