/*
 * Keeps a pixmap's pixels in a direct buffer in native byte order, in one of six formats. Each
 * pixel passes through store and load as RGBA8888, and plot blends it when drawing.
 */
package com.badlogic.gdx.graphics.g2d;

// Stand-in for libGDX 0.9.9's Gdx2DPixmap, whose pixel store, image decoding and drawing are native (gdx2d in
// libgdx.so, which no served jar holds for this machine): the same pixel store in a direct buffer, images
// decoded through Android's BitmapFactory, drawing done in Java. Scaled copies take the nearest pixel.

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Gdx2DPixmap implements Disposable {
	public static final int GDX2D_FORMAT_ALPHA = 1;
	public static final int GDX2D_FORMAT_LUMINANCE_ALPHA = 2;
	public static final int GDX2D_FORMAT_RGB888 = 3;
	public static final int GDX2D_FORMAT_RGBA8888 = 4;
	public static final int GDX2D_FORMAT_RGB565 = 5;
	public static final int GDX2D_FORMAT_RGBA4444 = 6;
	public static final int GDX2D_SCALE_NEAREST = 0;
	public static final int GDX2D_SCALE_LINEAR = 1;
	public static final int GDX2D_BLEND_NONE = 0;
	public static final int GDX2D_BLEND_SRC_OVER = 1;

	private static int blend = GDX2D_BLEND_SRC_OVER;

	final int width;
	final int height;
	final int format;
	final ByteBuffer pixelPtr;

	/** Decodes an image file (PNG, JPEG, ...) in encodedData; requestedFormat 0 keeps the file's alpha or lack of it. */
	public Gdx2DPixmap(byte[] encodedData, int offset, int len, int requestedFormat) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeByteArray(encodedData, offset, len);
		if (bitmap == null)
			throw new IOException("couldn't load pixmap: not a decodable image");
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// With requestedFormat 0 a decoded image gets only RGBA8888 or RGB888 here, depending on
		// its alpha. libGDX's native loader instead keeps the file's channel count, so a grey
		// image there comes out as alpha or luminance-alpha.
		format = requestedFormat != 0 ? requestedFormat : bitmap.hasAlpha() ? GDX2D_FORMAT_RGBA8888 : GDX2D_FORMAT_RGB888;
		pixelPtr = ByteBuffer.allocateDirect(width * height * bytesPerPixel(format)).order(ByteOrder.nativeOrder());
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int argb = bitmap.getPixel(x, y);
				store(x, y, argb << 8 | argb >>> 24);
			}
		bitmap.recycle();
	}

	public Gdx2DPixmap(int width, int height, int format) throws GdxRuntimeException {
		this.width = width;
		this.height = height;
		this.format = format;
		pixelPtr = ByteBuffer.allocateDirect(width * height * bytesPerPixel(format)).order(ByteOrder.nativeOrder());
	}

	public static void setBlend(int blending) {
		blend = blending;
	}

	/**
	 * The scale mode is ignored here, so drawPixmap always takes the nearest source pixel. In
	 * libGDX, GDX2D_SCALE_LINEAR makes scaled copies blend neighbouring pixels.
	 */
	public static void setScale(int scale) {
	}

	static int bytesPerPixel(int format) {
		switch (format) {
		case GDX2D_FORMAT_ALPHA: return 1;
		case GDX2D_FORMAT_RGB888: return 3;
		case GDX2D_FORMAT_RGBA8888: return 4;
		default: return 2;
		}
	}

	/** Writes an RGBA8888 color at (x, y) in this pixmap's format. */
	private void store(int x, int y, int c) {
		int at = (y * width + x) * bytesPerPixel(format);
		int r = c >>> 24, g = c >>> 16 & 0xff, b = c >>> 8 & 0xff, a = c & 0xff;
		switch (format) {
		case GDX2D_FORMAT_ALPHA: pixelPtr.put(at, (byte)a); break;
		case GDX2D_FORMAT_LUMINANCE_ALPHA: pixelPtr.put(at, (byte)((r * 2126 + g * 7152 + b * 722) / 10000)).put(at + 1, (byte)a); break;
		case GDX2D_FORMAT_RGB888: pixelPtr.put(at, (byte)r).put(at + 1, (byte)g).put(at + 2, (byte)b); break;
		case GDX2D_FORMAT_RGBA8888: pixelPtr.put(at, (byte)r).put(at + 1, (byte)g).put(at + 2, (byte)b).put(at + 3, (byte)a); break;
		case GDX2D_FORMAT_RGB565: pixelPtr.putShort(at, (short)(r >> 3 << 11 | g >> 2 << 5 | b >> 3)); break;
		default: pixelPtr.putShort(at, (short)(r >> 4 << 12 | g >> 4 << 8 | b >> 4 << 4 | a >> 4));
		}
	}

	/** The RGBA8888 color at (x, y). */
	private int load(int x, int y) {
		int at = (y * width + x) * bytesPerPixel(format);
		switch (format) {
		case GDX2D_FORMAT_ALPHA: return 0xffffff00 | pixelPtr.get(at) & 0xff;
		case GDX2D_FORMAT_LUMINANCE_ALPHA: {
			int l = pixelPtr.get(at) & 0xff;
			return l << 24 | l << 16 | l << 8 | pixelPtr.get(at + 1) & 0xff;
		}
		case GDX2D_FORMAT_RGB888: return (pixelPtr.get(at) & 0xff) << 24 | (pixelPtr.get(at + 1) & 0xff) << 16 | (pixelPtr.get(at + 2) & 0xff) << 8 | 0xff;
		case GDX2D_FORMAT_RGBA8888: return (pixelPtr.get(at) & 0xff) << 24 | (pixelPtr.get(at + 1) & 0xff) << 16 | (pixelPtr.get(at + 2) & 0xff) << 8 | pixelPtr.get(at + 3) & 0xff;
		case GDX2D_FORMAT_RGB565: {
			int v = pixelPtr.getShort(at) & 0xffff;
			return (v >> 11) * 255 / 31 << 24 | (v >> 5 & 63) * 255 / 63 << 16 | (v & 31) * 255 / 31 << 8 | 0xff;
		}
		default: {
			int v = pixelPtr.getShort(at) & 0xffff;
			return (v >> 12) * 17 << 24 | (v >> 8 & 15) * 17 << 16 | (v >> 4 & 15) * 17 << 8 | (v & 15) * 17;
		}
		}
	}

	/** Draws an RGBA8888 color at (x, y), blended over what is there if blending is on; outside the pixmap nothing. */
	private void plot(int x, int y, int c) {
		if (x < 0 || y < 0 || x >= width || y >= height)
			return;
		if (blend == GDX2D_BLEND_SRC_OVER && (c & 0xff) != 0xff) {
			int d = load(x, y), sa = c & 0xff, da = (d & 0xff) * (255 - sa) / 255, a = sa + da;
			if (a == 0) {
				c = 0;
			} else {
				int out = a;
				for (int shift = 8; shift <= 24; shift += 8)
					out |= ((c >>> shift & 0xff) * sa + (d >>> shift & 0xff) * da) / a << shift;
				c = out;
			}
		}
		store(x, y, c);
	}

	/**
	 * Nothing is freed here and the buffer is left to the garbage collector, whereas libGDX frees
	 * the native pixel memory in dispose.
	 */
	public void dispose() {
	}

	public void clear(int color) {
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				store(x, y, color);
	}

	public void setPixel(int x, int y, int color) {
		if (x >= 0 && y >= 0 && x < width && y < height)
			store(x, y, color);
	}

	public int getPixel(int x, int y) {
		return x < 0 || y < 0 || x >= width || y >= height ? 0 : load(x, y);
	}

	public void drawLine(int x, int y, int x2, int y2, int color) {
		int steps = Math.max(Math.abs(x2 - x), Math.abs(y2 - y));
		for (int i = 0; i <= steps; i++)
			plot(x + Math.round((x2 - x) * (float)i / Math.max(steps, 1)), y + Math.round((y2 - y) * (float)i / Math.max(steps, 1)), color);
	}

	public void drawRect(int x, int y, int width, int height, int color) {
		drawLine(x, y, x + width - 1, y, color);
		drawLine(x, y + height - 1, x + width - 1, y + height - 1, color);
		drawLine(x, y + 1, x, y + height - 2, color);
		drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2, color);
	}

	public void drawCircle(int x, int y, int radius, int color) {
		for (int dy = -radius; dy <= radius; dy++)
			for (int dx = -radius; dx <= radius; dx++) {
				int d = dx * dx + dy * dy;
				if (d <= radius * radius && d > (radius - 1) * (radius - 1))
					plot(x + dx, y + dy, color);
			}
	}

	public void fillRect(int x, int y, int width, int height, int color) {
		for (int j = Math.max(y, 0); j < Math.min(y + height, this.height); j++)
			for (int i = Math.max(x, 0); i < Math.min(x + width, this.width); i++)
				plot(i, j, color);
	}

	public void fillCircle(int x, int y, int radius, int color) {
		for (int dy = -radius; dy <= radius; dy++)
			for (int dx = -radius; dx <= radius; dx++)
				if (dx * dx + dy * dy <= radius * radius)
					plot(x + dx, y + dy, color);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color) {
		for (int y = Math.min(y1, Math.min(y2, y3)); y <= Math.max(y1, Math.max(y2, y3)); y++)
			for (int x = Math.min(x1, Math.min(x2, x3)); x <= Math.max(x1, Math.max(x2, x3)); x++) {
				long e1 = (long)(x2 - x1) * (y - y1) - (long)(y2 - y1) * (x - x1);
				long e2 = (long)(x3 - x2) * (y - y2) - (long)(y3 - y2) * (x - x2);
				long e3 = (long)(x1 - x3) * (y - y3) - (long)(y1 - y3) * (x - x3);
				if (e1 >= 0 && e2 >= 0 && e3 >= 0 || e1 <= 0 && e2 <= 0 && e3 <= 0)
					plot(x, y, color);
			}
	}

	public void drawPixmap(Gdx2DPixmap src, int srcX, int srcY, int dstX, int dstY, int width, int height) {
		drawPixmap(src, srcX, srcY, width, height, dstX, dstY, width, height);
	}

	public void drawPixmap(Gdx2DPixmap src, int srcX, int srcY, int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight) {
		for (int j = 0; j < dstHeight; j++)
			for (int i = 0; i < dstWidth; i++) {
				int sx = srcX + i * srcWidth / dstWidth, sy = srcY + j * srcHeight / dstHeight;
				if (sx >= 0 && sy >= 0 && sx < src.width && sy < src.height)
					plot(dstX + i, dstY + j, src.load(sx, sy));
			}
	}

	public ByteBuffer getPixels() {
		return pixelPtr;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getFormat() {
		return format;
	}

	public int getGLInternalFormat() {
		return getGLFormat();
	}

	public int getGLFormat() {
		switch (format) {
		case GDX2D_FORMAT_ALPHA: return 0x1906;
		case GDX2D_FORMAT_LUMINANCE_ALPHA: return 0x190a;
		case GDX2D_FORMAT_RGB888: case GDX2D_FORMAT_RGB565: return 0x1907;
		default: return 0x1908;
		}
	}

	public int getGLType() {
		return format == GDX2D_FORMAT_RGB565 ? 0x8363 : format == GDX2D_FORMAT_RGBA4444 ? 0x8033 : 0x1401;
	}
}
