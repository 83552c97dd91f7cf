package com.privanor.stubs;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the GL thread that GLSurfaceView runs on a device, where Robolectric runs none.
 * After onResume, once the view is laid out with a size (its surface exists), the thread calls
 * onSurfaceCreated and onSurfaceChanged at the view's size, then onDrawFrame once a frame: each
 * time the device clock (SystemClock.uptimeMillis) has moved on by a frame, continuously or on
 * requestRender as the render mode says. onPause stops the thread and releases the surface, as a
 * device does, so the next onResume creates it again.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {
	/** One frame of a 60 Hz display, in ms of the device clock. */
	public static final long FRAME_MS = 16;

	private static final List<Thread> threads = new CopyOnWriteArrayList<>();

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private volatile int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private volatile boolean renderRequested;
	private Thread glThread;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected void requestRender() {
		renderRequested = true;
	}

	@Implementation
	@Override
	protected void onResume() {
		if (renderer == null || glThread != null)
			return;
		glThread = new Thread(this::run, "GLThread stand-in");
		glThread.setDaemon(true);
		threads.add(glThread);
		glThread.start();
	}

	@Implementation
	@Override
	protected void onPause() {
		Thread thread = glThread;
		glThread = null;
		stop(thread);
	}

	private void run() {
		Thread self = Thread.currentThread();
		GL10 gl = StandInGL.create();
		while (alive(self) && (view.getWidth() == 0 || view.getHeight() == 0))
			pause();
		if (!alive(self))
			return;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		long lastFrame = SystemClock.uptimeMillis();
		while (alive(self)) {
			long now = SystemClock.uptimeMillis();
			boolean wanted = renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY || renderRequested;
			if (wanted && now - lastFrame >= FRAME_MS) {
				renderRequested = false;
				lastFrame = now;
				renderer.onDrawFrame(gl);
			} else {
				pause();
			}
		}
	}

	private boolean alive(Thread self) {
		return glThread == self && !self.isInterrupted();
	}

	private static void pause() {
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void stop(Thread thread) {
		if (thread == null || thread == Thread.currentThread())
			return;
		threads.remove(thread);
		try {
			thread.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Stops the GL threads that a finished test left running. */
	@Resetter
	public static void reset() {
		org.robolectric.shadows.ShadowGLSurfaceView.reset();
		for (Thread thread : threads) {
			thread.interrupt();
		}
		threads.clear();
	}
}
