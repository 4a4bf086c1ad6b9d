/*
 * Fills its bounds with its own color by stretching one shared 1x1 texture from TextureCache. The
 * texture is looked up at draw time, not in the constructor, and again whenever the held texture
 * has no GL handle.
 */
package tv.privara.frontstagesdk.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

import tv.privara.frontstagesdk.cache.TextureCache;
import tv.privara.frontstagesdk.util.MiscHelper;

/**
 * Прямоугольник лишь с заданной заливкой.
 * Использует единственную (на все прямоугольники) текстуру 1x1, хранящуюся в {@link tv.privara.frontstagesdk.cache.TextureCache}
 */
public final class RectangleShape extends Actor {
	
	private final com.badlogic.gdx.graphics.g2d.TextureRegion region = new com.badlogic.gdx.graphics.g2d.TextureRegion();
	
	private boolean disableBlending;
	
	// реальную текстуру получаем только в момент отрисовки,
	// а не сразу в конструкторе
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float parentAlpha) {
		
		if (!visible) {
			return;
		}
		
		maybeUpdateTexture();
		
		if (!isTextureValid()) { return; }
		
		com.badlogic.gdx.graphics.Color c = color;
		// With blending off, parentAlpha is ignored because pixels are written without mixing;
		// otherwise alpha is parentAlpha times the color alpha, for example 0.5 × 0.8 = 0.4.
		batch.setColor(c.r, c.g, c.b, disableBlending ? c.a : parentAlpha * c.a);
		boolean blend = batch.isBlendingEnabled();
		if (disableBlending) batch.disableBlending();
		if (scaleX == 1 && scaleY == 1 && rotation == 0)
			batch.draw(region, x, y, width, height);
		else
			batch.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		// Turns blending back on only if it was on before this draw, so the batch is left as it
		// was found.
		if (blend && !batch.isBlendingEnabled()) { batch.enableBlending(); }
	}
	
	public boolean isTextureValid() {
		return isValid(region.getTexture());
	}

	private static boolean isValid(Texture texture) {
		// A zero handle counts as invalid, so the next draw fetches the texture again.
		return texture != null && texture.getTextureObjectHandle() != 0;
	}

	private void maybeUpdateTexture() {
		if (isTextureValid()) {
			return;
		}
		TextureCache.CachedTexture texture1x1 = TextureCache.getInstance().getTextureRectangleShape1x1(false);
		if (isValid(texture1x1)) {
			region.setRegion(texture1x1);
		}
	}
	
	public RectangleShape(String name) {
		super(name);
		
		setShouldBeInLayoutProcess(true);
		
	}
	
	public void setColor(int color) { setColor(MiscHelper.colorFrom(color)); }
	
	public void setColor(com.badlogic.gdx.graphics.Color color) { 
		this.color.set(color);
	}
	
	public void setDisableBlending(boolean disableBlending) { this.disableBlending = disableBlending; }
}
