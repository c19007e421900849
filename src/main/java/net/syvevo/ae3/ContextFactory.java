/*
 * Gives GLSurfaceView an OpenGL ES 2 context. The attribute list asks for client version 2 and
 * ends with EGL_NONE, and no other context is shared. destroyContext releases what createContext
 * made.
 */
package net.syvevo.ae3;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Makes the OpenGL ES 2 context that the engine renders with.
 */
public class ContextFactory implements GLSurfaceView.EGLContextFactory {

	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		int[] attribList = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);
	}

	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
