package com.google.android.gles_jni;

// Stand-in for the platform's EGL context handle, whose GL (GLImpl) binds the device's native GL library. On a JVM
// host, where Robolectric loads javax.* unchanged, EGL10's constants make one (EGL_NO_CONTEXT), and there is no such
// library, so this class comes first on the class path there: a handle without a GL. On a device the platform's is used.

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	public GL getGL() {
		return null;
	}

	public boolean equals(Object o) {
		return o instanceof EGLContextImpl && ((EGLContextImpl)o).mEGLContext == mEGLContext;
	}

	public int hashCode() {
		return (int)(mEGLContext ^ mEGLContext >>> 32);
	}
}
