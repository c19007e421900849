/*
 * OpenGL ES 2.0 surface that draws through GLViewRenderer using a custom context factory and a
 * multisample config chooser. It also forwards touch input to the shared TouchHandler and
 * accelerometer readings to the native engine.
 */
package net.syvevo.ae3;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class GLView extends GLSurfaceView implements AccelerometerListener {

	private AE3Activity mainActivity;
	
	public GLView(AE3Activity context, boolean translucent) {
		super(context);
		this.mainActivity = context;
		this.init(translucent);
	}

	private void init(boolean translucent) {
		
		if (translucent) {
	         this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		
		// These settings have to come before setRenderer, since GLSurfaceView accepts them only
		// until a renderer is set.
		setEGLContextClientVersion(2);
		setEGLContextFactory(new ContextFactory());
		setEGLConfigChooser(new MultisampleConfigChooser());
		setRenderer(new GLViewRenderer(this.mainActivity));
	}
	
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
		// Axes are remapped for the engine: device y becomes x, negated x becomes y, and z is
		// unchanged, so (1, 2, 3) is passed as (2, -1, 3).
		NativeHandler.HandleAccelerometer(y, -x, z);
	}

	@Override
	public void onShake(float force) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return AE3Activity.TouchHandler.process(ev);
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
