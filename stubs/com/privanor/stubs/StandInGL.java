package com.privanor.stubs;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, which is a device: the GL10 that the stand-in GL thread hands to the
 * renderer. Every call is accepted and does nothing; glGetString answers the same strings as
 * ShadowGLES10, and draw calls are counted so that a run can tell frames were drawn.
 */
public final class StandInGL {
	/** Draw calls (glDrawArrays, glDrawElements) made through this GL10 and through GLES10/11. */
	public static final AtomicInteger draws = new AtomicInteger();

	private StandInGL() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.startsWith("glDraw"))
						draws.incrementAndGet();
					if (name.equals("glGetString"))
						return ShadowGLES10.glGetString((Integer) args[0]);
					if (name.equals("equals"))
						return proxy == args[0];
					if (name.equals("hashCode"))
						return System.identityHashCode(proxy);
					if (name.equals("toString"))
						return "StandInGL";
					return method.getReturnType() == int.class ? 0 : null;
				});
	}
}
