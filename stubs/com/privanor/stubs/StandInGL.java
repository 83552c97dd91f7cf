package com.privanor.stubs;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, which is a device: the GL10 that the stand-in GL thread hands to the
 * renderer. Every call is accepted and does nothing; glGetString answers the same strings as
 * ShadowGLES10, and calls are counted by name so that a run can tell what was drawn.
 */
public final class StandInGL {
	/** Calls made through this GL10, and draw calls made through GLES10/11, by method name. */
	private static final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();

	private StandInGL() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.startsWith("gl"))
						called(name);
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

	static void called(String name) {
		calls.computeIfAbsent(name, key -> new AtomicInteger()).incrementAndGet();
	}

	public static int count(String name) {
		AtomicInteger count = calls.get(name);
		return count == null ? 0 : count.get();
	}
}
