package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;

import com.badlogic.gdx.scenes.scene2d.actions.ActionPool;

/**
 * Представляет постер
 */
public final class PosterView extends WebImage {
	
	public static final float DEFAULT_SHOWN_ALPHA = 1.0f;
	public static final float DEFAULT_HIDDEN_ALPHA = 0.5f;
	public static final float FADE_ANIMATION_DURATION = 0.15f;
	
	private RectangleShape mBlackBackground;
	private float mHighlightAlpha = DEFAULT_SHOWN_ALPHA;

	public PosterView(String name) { super(name); setScaleType(ImageActor.ScaleType.CENTER_CROP); }
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		if (mBlackBackground != null) {
			// The background follows the actor's current position and measured size on every
			// frame.
			mBlackBackground.setPosition((int)x, (int)y);
			mBlackBackground.setSize(getMeasuredWidth(), getMeasuredHeight());
			// The background uses only the actor alpha, so at highlight alpha 0.5 the poster shows
			// half-transparent over opaque black.
			mBlackBackground.draw(batch, color.a * parentAlpha);
		}
		
		// Example: parentAlpha 1 and highlight alpha 0.5 draw the image at 0.5.
		super.draw(batch, parentAlpha * mHighlightAlpha);
	}
	
	/** Highlight action */
	private Action mHighlightAction;
	
	/**
	 * Задает альфу-канал
	 * @param alpha значение альфы
	 * @param animate нужно ли включить анимацию
	 */
	public void setAlpha(float alpha, boolean animate) {
		if (animate) {	// анимация
			// Removes the running fade so two fades don't both write mHighlightAlpha.
			if (mHighlightAction != null) {
				removeAction(mHighlightAction, true);
			}
			mHighlightAction = HighlightFadeTo.$(alpha, FADE_ANIMATION_DURATION);
			action(mHighlightAction);
			
		} else {	// без анимации
			mHighlightAlpha = alpha;
		}
	}
	
	public void setDrawBackground(boolean drawBackground) {
		if (drawBackground) {
			mBlackBackground = new RectangleShape(null);
			mBlackBackground.setColor(new com.badlogic.gdx.graphics.Color(0, 0, 0, 1));
		} else {
			mBlackBackground = null;
		}
	}

	/**
	 * Выделяет или снимает выделение с картинки
	 * @param highlight выделение (true - выделить, false - снять)
	 */
	public void setHighlight(boolean highlight) {
		// анимируем изменение альфы картинки
		setAlpha(highlight ? DEFAULT_SHOWN_ALPHA : DEFAULT_HIDDEN_ALPHA, true);
	}
	
	/**
	 * Анимация изменения прозрачности
	 */
	private static class HighlightFadeTo extends com.badlogic.gdx.scenes.scene2d.AnimationAction {
		
		protected float startAlpha;
		protected float toAlpha = 0f;
		protected float deltaAlpha = 0f;
		
		/**
		 * Fade actions are pooled. finish() hands each one back for reuse.
		 */
		private static final ActionPool<HighlightFadeTo> pool = new ActionPool<HighlightFadeTo>(4, 100) {
			@Override
			protected HighlightFadeTo newObject () {
				return new HighlightFadeTo();
			}
		};
		
		public HighlightFadeTo () {
			
		}
		
		public static HighlightFadeTo $ (float alpha, float duration) {
			HighlightFadeTo action = pool.obtain();
			// Clamped to the range 0 to 1, so 1.3 becomes 1.
			action.toAlpha = Math.min(Math.max(alpha, 0f), 1f);
			action.duration = duration;
			// Duration must be non-zero. Example: 0.15 gives about 6.67.
			action.invDuration = 1f / duration;
			return action;
		}

		/**
		 * On the last step the exact target is written. Before that the interpolated value is
		 * clamped to the range 0 to 1.
		 */
		@Override
		public void act(float percent) {
			// !!! указанный percent можно использовать только для того,
			// чтобы получить текущий интерполированный alphaDelta
			final float alphaDelta = deltaAlpha * createInterpolatedAlpha(percent);
			
			// если анимация закончилась, устанавливаем "финишную" alpha
			((PosterView)target).mHighlightAlpha = done ? toAlpha : Math.min(Math.max(startAlpha + alphaDelta, 0f), 1f);
		}
		
		@Override
		public Action copy() {
			// Returns a fresh pooled instance. The start alpha is only taken later, in setTarget.
			com.badlogic.gdx.scenes.scene2d.AnimationAction action = HighlightFadeTo.$(toAlpha, duration);
			if (interpolator != null) action.setInterpolator(interpolator.copy());
			return action;
		}

		@Override
		public void finish() {
			super.finish();
			// Once freed, this instance may be handed out again, so it must not be used after
			// finish.
			pool.free(this);	// возвращаем действие в пул для последующего его использования
		}

		@Override
		public void setTarget(com.badlogic.gdx.scenes.scene2d.Actor target) {
			this.target = target;
			
			// The fade starts from the current mHighlightAlpha.
			startAlpha = ((PosterView)target).mHighlightAlpha;
			deltaAlpha = toAlpha - startAlpha;
			
			// Resets progress, because pooled instances are reused.
			taken = 0;
			done = false;
		}
	}
}
