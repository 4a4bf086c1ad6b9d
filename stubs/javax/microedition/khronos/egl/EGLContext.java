package javax.microedition.khronos.egl;

// Stand-in for the device's EGL that EGLContext.getEGL() hands out (the platform's EGLImpl over libEGL). On a JVM
// host Robolectric loads javax.* classes unchanged from the class path, where EGLImpl finds no native library, so
// this class comes first there; on a device the platform's own EGLContext is used. The display has one 8888 config
// that renders OpenGL ES 2.0 (what libGDX's AndroidGraphics asks for before it makes a GLSurfaceView20), calls
// succeed, and surfaces and contexts are plain objects: nothing is drawn.

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = new DeviceEgl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	private static class DeviceEgl implements EGL10 {
		private final EGLDisplay display = new EGLDisplay() {
		};
		private final EGLConfig config = new EGLConfig() {
		};
		private EGLContext current = EGL_NO_CONTEXT;

		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return display;
		}

		public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
			if (majorMinor != null) {
				majorMinor[0] = 1;
				majorMinor[1] = 4;
			}
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int configSize, int[] numConfig) {
			return eglGetConfigs(display, configs, configSize, numConfig);
		}

		public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
			if (configs != null && configSize > 0)
				configs[0] = config;
			if (numConfig != null)
				numConfig[0] = 1;
			return true;
		}

		public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
			switch (attribute) {
			case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE: value[0] = 8; break;
			case EGL_BUFFER_SIZE: value[0] = 32; break;
			case EGL_RENDERABLE_TYPE: value[0] = 4; break; // EGL_OPENGL_ES2_BIT
			default: value[0] = 0;
			}
			return true;
		}

		public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribs) {
			return new EGLContext() {
				public GL getGL() {
					return null;
				}
			};
		}

		public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
			return new EGLSurface() {
			};
		}

		public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribs) {
			return new EGLSurface() {
			};
		}

		public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribs) {
			return new EGLSurface() {
			};
		}

		public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
			current = context;
			return true;
		}

		public EGLContext eglGetCurrentContext() {
			return current;
		}

		public EGLDisplay eglGetCurrentDisplay() {
			return display;
		}

		public EGLSurface eglGetCurrentSurface(int readdraw) {
			return EGL_NO_SURFACE;
		}

		public int eglGetError() {
			return EGL_SUCCESS;
		}

		public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
			value[0] = 0;
			return true;
		}

		public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
			value[0] = 0;
			return true;
		}

		public String eglQueryString(EGLDisplay display, int name) {
			return name == EGL_VERSION ? "1.4 stand-in" : name == EGL_VENDOR ? "stand-in" : "";
		}

		public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
			return true;
		}

		public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
			return true;
		}

		public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		public boolean eglReleaseThread() {
			return true;
		}

		public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}

		public boolean eglWaitGL() {
			return true;
		}

		public boolean eglWaitNative(int engine, Object bindTarget) {
			return true;
		}
	}
}
