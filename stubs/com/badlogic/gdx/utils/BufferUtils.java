package com.badlogic.gdx.utils;

// Stand-in for libGDX 0.9.9's BufferUtils, whose copies and unsafe buffers are native (libgdx.so, which no served
// jar holds for this machine): the same copies and direct buffers done in Java.

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class BufferUtils {

	/** Copies numFloats floats from src[offset] to the start of dst, then sets dst's position to 0 and its limit to the copy's end. */
	public static void copy(float[] src, Buffer dst, int numFloats, int offset) {
		FloatBuffer floats;
		if (dst instanceof ByteBuffer) {
			ByteBuffer bytes = ((ByteBuffer)dst).duplicate().order(((ByteBuffer)dst).order());
			bytes.clear();
			floats = bytes.asFloatBuffer();
		} else {
			floats = ((FloatBuffer)dst).duplicate();
			floats.clear();
		}
		floats.put(src, offset, numFloats);
		dst.position(0);
		dst.limit(dst instanceof ByteBuffer ? numFloats << 2 : numFloats);
	}

	public static ByteBuffer newByteBuffer(int numBytes) {
		return ByteBuffer.allocateDirect(numBytes).order(ByteOrder.nativeOrder());
	}

	public static FloatBuffer newFloatBuffer(int numFloats) {
		return newByteBuffer(numFloats * 4).asFloatBuffer();
	}

	public static IntBuffer newIntBuffer(int numInts) {
		return newByteBuffer(numInts * 4).asIntBuffer();
	}

	/** A direct buffer; the garbage collector frees it, so disposing it has nothing to do. */
	public static ByteBuffer newUnsafeByteBuffer(int numBytes) {
		return newByteBuffer(numBytes);
	}

	public static void disposeUnsafeByteBuffer(ByteBuffer buffer) {
	}
}
