/*
 * Asks EGL for an RGB565 config with a 16-bit depth buffer, ES 2 rendering and one sample buffer
 * of 2 samples. If that fails, it asks for the same config without multisampling. firstConfig
 * returns null when eglChooseConfig fails or matches nothing, and chooseConfig throws only when
 * both attempts give null.
 */
package net.syvevo.ae3;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses a multisampled OpenGL ES 2 config where the device has one, else a plain one.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig config = firstConfig(egl, display, new int[] {
				EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, 2, EGL10.EGL_NONE });
		if (config == null) {
			config = firstConfig(egl, display, new int[] {
					EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL10.EGL_NONE });
		}
		if (config == null) {
			throw new IllegalArgumentException("No OpenGL ES 2 config found");
		}
		return config;
	}

	private EGLConfig firstConfig(EGL10 egl, EGLDisplay display, int[] spec) {
		int[] count = new int[1];
		EGLConfig[] configs = new EGLConfig[1];
		// Only one config is requested. count holds how many matched, so 0 means no match even
		// when the call itself succeeded.
		if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
			return null;
		}
		return configs[0];
	}
}
