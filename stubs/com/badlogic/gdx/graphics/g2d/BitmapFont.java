// Stand-in for the BitmapFont of the TV UI's libGDX fork: 0.9.9's BitmapFont API as the callers use
// it (AngelCode .fnt data, glyphs, bounds, wrapped and aligned drawing) plus the fork's
// distance-field parts (font size, spread, distance-field flag). The build leaves 0.9.9's
// BitmapFont, BitmapFontCache and BitmapFontLoader out of the gdx jar.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapFont {
	private static final String CAPS = "MNBDCEFGHIJKLOPQRSTUVWXZ";
	private static final String X_CHARS = "xeaonsruvwz";

	private final BitmapFontData data;
	private final TextureRegion region;
	private final Color color = new Color(1, 1, 1, 1);
	private boolean integer;
	private boolean distanceField;
	private int spread;
	private final TextBounds bounds = new TextBounds();

	/**
	 * data.flipped is stored but never read: texture coordinates are always set unflipped and
	 * drawing always places y upward, unlike libGDX, which honours a flipped font.
	 */
	public BitmapFont(BitmapFontData data, TextureRegion region, boolean integer) {
		this.data = data;
		this.region = region;
		this.integer = integer;
		Texture texture = region.getTexture();
		float invW = 1f / texture.getWidth(), invH = 1f / texture.getHeight();
		for (Glyph glyph : data.glyphs.values()) {
			float x = region.getRegionX() + glyph.srcX, y = region.getRegionY() + glyph.srcY;
			glyph.u = x * invW;
			glyph.u2 = (x + glyph.width) * invW;
			// unflipped: v at the glyph's bottom, v2 at its top
			glyph.v = (y + glyph.height) * invH;
			glyph.v2 = y * invH;
		}
	}

	public BitmapFontData getData() {
		return data;
	}

	public TextureRegion getRegion() {
		return region;
	}

	// ---- metrics (scaled) ----

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public void setScale(float scaleX, float scaleY) {
		data.scaleX = scaleX;
		data.scaleY = scaleY;
	}

	public float getScaleX() {
		return data.scaleX;
	}

	public float getScaleY() {
		return data.scaleY;
	}

	public float getLineHeight() {
		return data.lineHeight * data.scaleY;
	}

	public float getCapHeight() {
		return data.capHeight * data.scaleY;
	}

	public float getXHeight() {
		return data.xHeight * data.scaleY;
	}

	public float getAscent() {
		return data.ascent * data.scaleY;
	}

	/** Below the baseline, so 0 or negative. */
	public float getDescent() {
		return data.descent * data.scaleY;
	}

	/** The fork's: the size the font was generated at (the .fnt info size). */
	public float getSize() {
		return data.size;
	}

	/** The fork's distance-field parts: whether the font texture is a distance field, and its spread. */
	public void setDistanceField(boolean distanceField) {
		this.distanceField = distanceField;
	}

	public boolean isDistanceField() {
		return distanceField;
	}

	public void setSpread(int spread) {
		this.spread = spread;
	}

	public int getSpread() {
		return spread;
	}

	public void setUseIntegerPositions(boolean integer) {
		this.integer = integer;
	}

	// ---- colour ----

	public void setColor(Color color) {
		this.color.set(color);
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public Color getColor() {
		return color;
	}

	// ---- bounds ----

	public TextBounds getBounds(CharSequence str) {
		return getBounds(str, 0, str.length());
	}

	/** Width of one line of str[start, end), height the cap height. */
	public TextBounds getBounds(CharSequence str, int start, int end) {
		bounds.width = lineWidth(str, start, end);
		bounds.height = getCapHeight();
		return bounds;
	}

	/** The widest line and the height of all lines (split at '\n'). */
	public TextBounds getMultiLineBounds(CharSequence str) {
		float maxWidth = 0;
		int lines = 0, start = 0, length = str.length();
		while (start <= length) {
			int end = indexOf(str, '\n', start);
			maxWidth = Math.max(maxWidth, lineWidth(str, start, end));
			lines++;
			start = end + 1;
		}
		bounds.width = maxWidth;
		bounds.height = getCapHeight() + (lines - 1) * getLineHeight();
		return bounds;
	}

	private float lineWidth(CharSequence str, int start, int end) {
		float width = 0;
		Glyph last = null;
		for (int i = start; i < end; i++) {
			Glyph glyph = data.getGlyph(str.charAt(i));
			if (glyph == null) continue;
			if (last != null) width += last.getKerning(str.charAt(i));
			width += glyph.xadvance;
			last = glyph;
		}
		return width * data.scaleX;
	}

	private static int indexOf(CharSequence str, char c, int from) {
		for (int i = from; i < str.length(); i++)
			if (str.charAt(i) == c) return i;
		return str.length();
	}

	// ---- drawing: y is the top of the text (its cap height) ----

	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
		return draw(batch, str, x, y, 0, indexOf(str, '\n', 0));
	}

	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y, int start, int end) {
		Color old = batch.getColor().cpy();
		batch.setColor(color);
		float startX = x;
		float baseline = y - getCapHeight();
		float scaleX = data.scaleX, scaleY = data.scaleY;
		Texture texture = region.getTexture();
		Glyph last = null;
		for (int i = start; i < end; i++) {
			char ch = str.charAt(i);
			Glyph glyph = data.getGlyph(ch);
			if (glyph == null) continue;
			if (last != null) x += last.getKerning(ch) * scaleX;
			if (glyph.width > 0 && glyph.height > 0) {
				float gx = x + glyph.xoffset * scaleX;
				float gy = baseline + (data.base - glyph.yoffset - glyph.height) * scaleY;
				if (integer) {
					gx = Math.round(gx);
					gy = Math.round(gy);
				}
				batch.draw(texture, gx, gy, glyph.width * scaleX, glyph.height * scaleY, glyph.u, glyph.v, glyph.u2, glyph.v2);
			}
			x += glyph.xadvance * scaleX;
			last = glyph;
		}
		batch.setColor(old);
		bounds.width = x - startX;
		bounds.height = getCapHeight();
		return bounds;
	}

	/** Draws each line (split at '\n') aligned within alignmentWidth. */
	public TextBounds drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y, float alignmentWidth, HAlignment alignment) {
		float maxWidth = 0;
		int lines = 0, start = 0, length = str.length();
		while (start <= length) {
			int end = indexOf(str, '\n', start);
			float width = lineWidth(str, start, end);
			draw(batch, str, x + offset(alignmentWidth, width, alignment), y - lines * getLineHeight(), start, end);
			maxWidth = Math.max(maxWidth, width);
			lines++;
			start = end + 1;
		}
		bounds.width = maxWidth;
		bounds.height = getCapHeight() + (lines - 1) * getLineHeight();
		return bounds;
	}

	/** Like drawMultiLine, lines being also broken at spaces to fit wrapWidth. */
	public TextBounds drawWrapped(SpriteBatch batch, CharSequence str, float x, float y, float wrapWidth, HAlignment alignment) {
		StringBuilder wrapped = new StringBuilder(str.length());
		int start = 0, length = str.length();
		while (start <= length) {
			int end = indexOf(str, '\n', start);
			int lineStart = start;
			while (lineStart < end) {
				int lineEnd = end;
				if (lineWidth(str, lineStart, lineEnd) > wrapWidth) {
					// the last space that lets the line fit, or at least one character
					int fit = lineStart + 1;
					while (fit < end && lineWidth(str, lineStart, fit + 1) <= wrapWidth) fit++;
					int space = fit;
					while (space > lineStart && (space >= end || str.charAt(space) != ' ')) space--;
					lineEnd = space > lineStart ? space : fit;
				}
				if (wrapped.length() > 0 || lineStart > 0) wrapped.append('\n');
				wrapped.append(str, lineStart, lineEnd);
				lineStart = lineEnd;
				while (lineStart < end && str.charAt(lineStart) == ' ') lineStart++;
			}
			if (lineStart == end && start == end && start < length) wrapped.append('\n');
			start = end + 1;
		}
		return drawMultiLine(batch, wrapped, x, y, wrapWidth, alignment);
	}

	private static float offset(float alignmentWidth, float width, HAlignment alignment) {
		if (alignment == HAlignment.CENTER) return (alignmentWidth - width) / 2;
		if (alignment == HAlignment.RIGHT) return alignmentWidth - width;
		return 0;
	}

	/**
	 * Always disposes the region's texture, unlike libGDX's BitmapFont, which disposes only a
	 * texture it loaded itself and leaves a texture region passed in by the caller alone.
	 */
	public void dispose() {
		region.getTexture().dispose();
	}

	// ---- nested ----

	public enum HAlignment {
		LEFT, CENTER, RIGHT
	}

	public static class TextBounds {
		public float width, height;

		public TextBounds() {
		}

		public TextBounds(TextBounds bounds) {
			set(bounds);
		}

		public void set(TextBounds bounds) {
			width = bounds.width;
			height = bounds.height;
		}
	}

	public static class Glyph {
		public int id, srcX, srcY, width, height;
		public float u, v, u2, v2;
		public int xoffset, yoffset, xadvance;
		private Map<Character, Integer> kerning;

		public int getKerning(char ch) {
			if (kerning == null) return 0;
			Integer amount = kerning.get(ch);
			return amount == null ? 0 : amount;
		}

		public void setKerning(int ch, int amount) {
			if (kerning == null) kerning = new HashMap<Character, Integer>();
			kerning.put((char) ch, amount);
		}
	}

	/** An AngelCode text .fnt file: one page, glyphs with offsets from the line top, kernings. */
	public static class BitmapFontData {
		public String imagePath;
		public FileHandle fontFile;
		public boolean flipped;
		public int size;
		public float lineHeight, capHeight, xHeight, ascent, descent;
		public int base;
		public float scaleX = 1, scaleY = 1;
		final Map<Character, Glyph> glyphs = new HashMap<Character, Glyph>();

		public BitmapFontData(FileHandle fontFile, boolean flip) {
			this.fontFile = fontFile;
			this.flipped = flip;
			BufferedReader reader = new BufferedReader(fontFile.reader("UTF-8"), 512);
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					Map<String, String> values = parse(line);
					if (line.startsWith("info ")) {
						size = Math.abs(toInt(values.get("size")));
					} else if (line.startsWith("common ")) {
						lineHeight = toInt(values.get("lineHeight"));
						base = toInt(values.get("base"));
					} else if (line.startsWith("page ")) {
						imagePath = fontFile.parent().child(values.get("file")).path().replaceAll("\\\\", "/");
					} else if (line.startsWith("char ")) {
						Glyph glyph = new Glyph();
						glyph.id = toInt(values.get("id"));
						glyph.srcX = toInt(values.get("x"));
						glyph.srcY = toInt(values.get("y"));
						glyph.width = toInt(values.get("width"));
						glyph.height = toInt(values.get("height"));
						glyph.xoffset = toInt(values.get("xoffset"));
						glyph.yoffset = toInt(values.get("yoffset"));
						glyph.xadvance = toInt(values.get("xadvance"));
						if (glyph.id >= 0 && glyph.id <= Character.MAX_VALUE) glyphs.put((char) glyph.id, glyph);
					} else if (line.startsWith("kerning ")) {
						Glyph glyph = glyphs.get((char) toInt(values.get("first")));
						if (glyph != null) glyph.setKerning(toInt(values.get("second")), toInt(values.get("amount")));
					}
				}
			} catch (IOException e) {
				throw new GdxRuntimeException("Error loading font file: " + fontFile, e);
			} finally {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			Glyph cap = firstOf(CAPS);
			capHeight = cap != null ? cap.height : base;
			Glyph x = firstOf(X_CHARS);
			xHeight = x != null ? x.height : capHeight;
			ascent = base - capHeight;
			float lowest = 0;
			for (Glyph glyph : glyphs.values())
				if (glyph.width > 0 && glyph.height > 0) lowest = Math.min(lowest, base - glyph.yoffset - glyph.height);
			descent = lowest;
		}

		private Glyph firstOf(String chars) {
			for (int i = 0; i < chars.length(); i++) {
				Glyph glyph = glyphs.get(chars.charAt(i));
				if (glyph != null && glyph.height > 0) return glyph;
			}
			return null;
		}

		private static Map<String, String> parse(String line) {
			Map<String, String> values = new HashMap<String, String>();
			int i = 0, n = line.length();
			while (i < n) {
				int eq = line.indexOf('=', i);
				if (eq < 0) break;
				int keyStart = line.lastIndexOf(' ', eq) + 1;
				String key = line.substring(keyStart, eq);
				int valueEnd;
				String value;
				if (eq + 1 < n && line.charAt(eq + 1) == '"') {
					valueEnd = line.indexOf('"', eq + 2);
					if (valueEnd < 0) valueEnd = n;
					value = line.substring(eq + 2, valueEnd);
					valueEnd++;
				} else {
					valueEnd = line.indexOf(' ', eq);
					if (valueEnd < 0) valueEnd = n;
					value = line.substring(eq + 1, valueEnd);
				}
				values.put(key, value);
				i = valueEnd;
			}
			return values;
		}

		private static int toInt(String value) {
			if (value == null || value.isEmpty()) return 0;
			int comma = value.indexOf(',');
			return Integer.parseInt(comma < 0 ? value : value.substring(0, comma));
		}

		public Glyph getGlyph(char ch) {
			return glyphs.get(ch);
		}

		public String getImagePath() {
			return imagePath;
		}

		public FileHandle getFontFile() {
			return fontFile;
		}
	}
}
