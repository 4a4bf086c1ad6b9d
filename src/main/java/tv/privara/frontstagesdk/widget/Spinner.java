/*
 * Draws an animated loading indicator by showing one frame texture taken from TextureCache. Every
 * instance shares one frame counter that the static actForClass advances, so actForClass has to be
 * called each tick for spinners to move. Measuring caps the size at the style's size, never going
 * above the larger of the minimum size and the texture size. Layout fits the texture into the
 * measured area, keeping its aspect ratio, and centres it in rect. The draw method uses rect
 * unless the actor is scaled or rotated. A single shared TextureRegion is re-pointed at the
 * current frame whenever the frame texture changes.
 */
package tv.privara.frontstagesdk.widget;

import android.view.Gravity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tv.privara.frontstagesdk.C;
import tv.privara.frontstagesdk.cache.TextureCache;

public final class Spinner extends Actor {

    /**
     * Kept only in source. toSize maps LARGE and MEDIUM to their own sizes and any other value to
     * the small size.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        int LARGE  = 0;
        int MEDIUM = 1;
        int SMALL  = 2;
    }

    /**
     * Area in actor-local coordinates where the texture fits; draw adds it to the actor position.
     */
    private final Rectangle rect = new Rectangle();
    RectangleShape shape; // DEBUG
    /**
     * Shared by all spinners and re-pointed by ensureSpinnerTexture.
     */
    private final static TextureRegion REGION = new TextureRegion();

    private int style = Style.LARGE;

    // Animation state shared by all spinners, advanced by actForClass().
    private static int SPINNER_FRAME_NUMBER;
    /**
     * Seconds elapsed within the current animation cycle.
     */
    private static float SPINNER_EPOCH;

    public boolean debugLayout; // DEBUG
    private boolean isLayouted; // DEBUG

    public Spinner(String name) {
        super(name);
        touchable = false; // ignore all events
        setShouldBeInLayoutProcess(true);
    }

    /**
     * Advances the shared spinner animation by the given time in seconds.
     */
    public static void actForClass(float delta) {
        final float spinnerDurationSec = C.getSpinnerDurationSec();
        SPINNER_EPOCH += delta;
        // Drops whole cycles. For example, with a one-second duration an epoch of 2.3 keeps 0.3,
        // and with twelve frames that gives frame 3.
        if (SPINNER_EPOCH > spinnerDurationSec) {
            SPINNER_EPOCH -= (int)(SPINNER_EPOCH / spinnerDurationSec) * spinnerDurationSec;
        }
        SPINNER_FRAME_NUMBER = (int)(C.SPINNER_FRAME_COUNT * SPINNER_EPOCH / spinnerDurationSec);
    }

    public static Spinner createDefault(@Style int style, boolean visible) {
        final Spinner spinner = new Spinner(null);
        spinner.setDesiredSize(Actor.WRAP_CONTENT, Actor.WRAP_CONTENT);
        spinner.setSpinnerStyle(style);
        spinner.setVisibility(visible ? Actor.VISIBLE : Actor.GONE);
        spinner.setGravity(Gravity.CENTER);
        return spinner;
    }

    private static int toSize(@Style int style) {
        return (style == Style.LARGE ? C.SPINNER_SIZE_LARGE :
            style == Style.MEDIUM ? C.SPINNER_SIZE_MEDIUM :
                C.SPINNER_SIZE_SMALL);
    }

    private static TextureCache.CachedTexture ensureSpinnerTexture() {
        // The frame texture is looked up by the shared frame number on every call.
        final TextureCache.CachedTexture spinnerTexture = TextureCache.getInstance().getTextureSpinnerFrame(SPINNER_FRAME_NUMBER);
        if (REGION.getTexture() != spinnerTexture) {
            REGION.setRegion(spinnerTexture);
        }
        return spinnerTexture;
    }

    /**
     * Example: a 100x50 measured area with a 64x64 texture has a texture ratio of 1, below the
     * actor ratio of 2, so the height decides. The scale is 50/64, giving 50x50 at x 25, y 0.
     */
    protected void calculateBounds() {
        final Texture spinnerTexture = ensureSpinnerTexture();

        // scale and rotate around the texture center
        originX = spinnerTexture.getWidth() / 2f;
        originY = spinnerTexture.getHeight() / 2f;

        final int wa = getMeasuredWidth();
        final int ha = getMeasuredHeight();

        final int tw = spinnerTexture.getWidth();
        final int th = spinnerTexture.getHeight();

        int w = wa;
        int h = ha;

        final float texRatio = (float)tw / th;
        final float actorRatio = (float)wa / ha;

        if (texRatio >= actorRatio) {
            final float ratio = (float)w / tw;
            w = Math.round(tw * ratio);
            h = Math.round(th * ratio);
        } else {
            final float ratio = (float)h / th;
            w = Math.round(tw * ratio);
            h = Math.round(th * ratio);
        }

        final int x = Math.round((wa - w) / 2f);
        final int y = Math.round((ha - h) / 2f);

        rect.set(x, y, w, h);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // DEBUG START
        if (debugLayout) {
            if (shape == null) {
                (shape = new RectangleShape(null)).setColor(new Color(1f, 0f, 0f, 0.5f));
            }
            shape.setPosition((int)x, (int)y);
            shape.setSize(getMeasuredWidth(), getMeasuredHeight());
            shape.draw(batch, color.a * parentAlpha);
        }
        // DEBUG END

        ensureSpinnerTexture();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Unscaled, unrotated drawing uses the fitted rect; otherwise the region fills the actor's
        // full width and height around the origin.
        if (scaleX == 1f && scaleY == 1f && rotation == 0f) {
            batch.draw(REGION, x + rect.getX(), y + rect.getY(), rect.getWidth(), rect.getHeight());
        } else {
            batch.draw(REGION, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        }
    }

    @Override
    public void onLayout(int width, int height) {
        isLayouted = true;
        calculateBounds();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Texture spinnerTexture = ensureSpinnerTexture();
        final int minW0 = getMinimumWidth();
        final int minH0 = getMinimumHeight();

        // The texture size raises the minimum. For example, a 64-pixel texture with a style size
        // of 48 measures 48, while a 32-pixel texture measures 32, so a texture smaller than the
        // style size lowers the result.
        final int minW = Math.max(minW0, spinnerTexture.getWidth());
        final int minH = Math.max(minH0, spinnerTexture.getHeight());

        final int w0 = Math.min(toSize(style), minW);
        final int h0 = Math.min(toSize(style), minH);

        final int w = Actor.resolveSize(w0, widthMeasureSpec);
        final int h = Actor.resolveSize(h0, heightMeasureSpec);

        setSize(w, h);
    }

    public void setSpinnerStyle(@Style int style) {
        // A new layout is requested only when the style actually changes.
        if (this.style != style) {
            this.style = style;
            requestLayout();
        }
    }
}
