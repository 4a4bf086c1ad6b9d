package tv.privara.frontstagesdk.widget;

import android.view.Gravity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorHelper;

/**
 * DescriptionView shows a text in a scroll view.
 */
public final class DescriptionView extends ScrollGroup {

    private static final int HORZ_MARGIN = MiscHelper.getPixelDimen(R.dimen.vod_asset_tab_content_left_right_margin);
    public static final int VERT_MARGIN = MiscHelper.getPixelDimen(R.dimen.vod_asset_tab_content_top_bottom_margin);

    private final Rectangle rect = new Rectangle();

    private final TextActor textActor;

    private static final float BOTTOM_SHADER_ALPHA_STEP = 0.0625f;
    private static final int BOTTOM_SHADER_STEPS = 0x0010; // 16
    /**
     * Whether the fading shader at the bottom is drawn
     */
    private boolean drawBottomShader;

    /**
     * Creates the only child, a text actor that this scroll group scrolls. The margins come from
     * the asset tab content dimensions.
     */
    public DescriptionView(String name) {
        super(name);

        setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        setMargin(HORZ_MARGIN, HORZ_MARGIN, VERT_MARGIN, VERT_MARGIN);

        textActor = new TextActor(null);
        textActor.touchable = false;
        textActor.setDesiredSize(Actor.MATCH_PARENT, Actor.WRAP_CONTENT);
        textActor.setGravity(Gravity.CENTER);
        textActor.setAlignment(BitmapFont.HAlignment.LEFT);
        textActor.setResourceFontSize(R.dimen.vod_asset_description_font_size);

        setContent(textActor);
    }

    /**
     * Clips with a plain scissor rectangle.
     */
    private void clipBeginSimple(float x, float y, float w, float h) {
        rect.set(x, y, w, h);
        ScissorHelper.pushScissors(rect);

        // The scissor takes the incoming values cut to int, so any fractions are dropped. Callers
        // close it with the same clipEnd used after clipBegin.
        com.badlogic.gdx.Gdx.gl.glScissor((int) x, (int) y, (int) w, (int) h);
    }

    /**
     * @return the need draw opaque shader at bottom view and
     * {@link #height}/{@link #width}/{@link #getStage()} values ok.
     */
    private boolean drawBottomShader() {
        return drawBottomShader
                // only for multi-line text
                && !textActor.isSingleLine()
                // value ok
                && (0f < width)
                && (0f < height)
                && (getStage() != null)
                // only if scroll view is draggable
                && !isYScrollBlocked();
    }

    /**
     * Two line heights, but never taller than the view. For example, a 20 px line in a 30 px high
     * view gives 30.
     */
    private float getBottomShaderHeight() {
        return Math.min(textActor.getFontMiddleLineHeight() * 2, getMeasuredHeight());
    }

    /**
     * The same as super, but draw a transparent shader
     */
    @Override
    protected void drawChildren(SpriteBatch batch, float delta) {
        if (!drawBottomShader()) {
            super.drawChildren(batch, delta);
            return;
        }
        // The fade is split into 16 bands. For example, a 20 px line gives a 40 px fade and 2 px
        // bands, which is 20 bands in total.
        final int bottomShaderHeight = (int) getBottomShaderHeight();
        final int stepHeight = (int) (bottomShaderHeight / (float) BOTTOM_SHADER_STEPS);
        // If the fade is under 16 px, the bands would be 0 px high and the loop below would never
        // advance. In that case everything is drawn unfaded.
        if (0 == stepHeight) {
            super.drawChildren(batch, delta);
            return;
        }
        float mesuredWidth = getMeasuredWidth();
        int shaderY = (int) (this.y + bottomShaderHeight);
        // a simple scissor clip is enough when the matrix allows it
        boolean isTransformedMtx = (transform == false) && com.badlogic.gdx.scenes.scene2d.utils.ScissorHelper.isTranslationOnly(batch.getTransformMatrix());
        // first draw the part above the shader unfaded
        float x = this.x;
        // The unfaded part is the whole view except the fade band at the bottom.
        float clipHeight = getMeasuredHeight() - bottomShaderHeight;
        if (isTransformedMtx) {
            clipBeginSimple(x, shaderY, mesuredWidth, clipHeight);
        } else {
            clipBegin(x, shaderY, mesuredWidth, clipHeight);
        }
        super.drawChildren(batch, delta);
        // Batched sprites are only rendered on flush. Without this flush they would render after
        // the scissor changes and ignore this clip.
        batch.flush(); // flush before pop
        clipEnd();
        // then draw each step below with decreasing alpha
        float alpha = 1.0f;
        // Each pass moves one band down and redraws the children clipped to that band. The value
        // passed drops by 1/16 per band and is held at zero or above, since 20 bands would reach
        // -0.25.
        while (shaderY > this.y) {
            alpha -= BOTTOM_SHADER_ALPHA_STEP;
            shaderY -= stepHeight;
            float stepX = this.x;
            if (isTransformedMtx) {
                clipBeginSimple(stepX, shaderY, mesuredWidth, stepHeight);
            } else {
                clipBegin(stepX, shaderY, mesuredWidth, stepHeight);
            }
            super.drawChildren(batch, Math.max(alpha * delta, 0));
            batch.flush(); // flush before pop
            clipEnd();
        }
    }

    /**
     * @return the scrollable text view
     */
    public TextActor getTextView() {
        return textActor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A zero line height is skipped so the scroll step never becomes 0. A 20 px line gives a
        // 10 px step.
        if (0 < textActor.getFontMiddleLineHeight()) {
            setScrollStep((int) ((textActor.getFontMiddleLineHeight() / 2f)));
        }
    }

    /**
     * Allows draw bottom opaque translucent shader to create fading effect for overflow text stroke.
     */
    public void setDrawBottomShader(boolean value) {
        this.drawBottomShader = value;
    }

    public void setResourceFontSize(int resId) {
        textActor.setResourceFontSize(resId);
    }

    public void setText(String text) {
        textActor.setText(text);
    }

    public void setTextViewGravity(int gravity) {
        textActor.setGravity(gravity);
    }

    public void setTextViewTextAlignment(BitmapFont.HAlignment textAlignment) {
        textActor.setAlignment(textAlignment);
    }
}
