package com.badlogic.gdx.utils;

// Stand-in for libGDX 0.9.9's loader of its native library (libgdx.so from gdx-natives), which no served jar
// holds for this machine (Arm or x86 under Robolectric). What 0.9.9 did natively is done in Java by the
// stand-ins BufferUtils, Matrix4 and Gdx2DPixmap beside this one, so there is nothing to load.

public class GdxNativesLoader {

	public static synchronized void load() {
	}
}
