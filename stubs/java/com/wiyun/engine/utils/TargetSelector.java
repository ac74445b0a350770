// Stand-in for the WiEngine engine class TargetSelector, written for this project.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A call to make later: a public method of target (inherited ones too) named by a signature such
 * as "toLayer(float, int)" (spaces allowed), with its arguments. The arguments are converted to
 * the parameter types (an Integer 0 for a float, a Float for an int). A signature that names no
 * such method throws at once.
 */
public class TargetSelector {
	private final Object target;
	private final Method method;
	private final Object[] args;

	public TargetSelector(Object target, String signature, Object[] args) {
		this.target = target;
		this.args = args == null ? new Object[0] : args;
		String s = signature.replace(" ", "");
		int open = s.indexOf('(');
		String name = s.substring(0, open);
		String inner = s.substring(open + 1, s.lastIndexOf(')'));
		String[] types = inner.length() == 0 ? new String[0] : inner.split(",");
		Method found = null;
		for (Method m : target.getClass().getMethods()) {
			Class<?>[] p = m.getParameterTypes();
			if (!m.getName().equals(name) || p.length != types.length) {
				continue;
			}
			boolean same = true;
			for (int i = 0; i < p.length; i++) {
				same &= p[i].getSimpleName().equals(types[i]);
			}
			if (same) {
				found = m;
				break;
			}
		}
		if (found == null) {
			throw new IllegalArgumentException("no public method " + signature + " in " + target.getClass().getName());
		}
		found.setAccessible(true);
		method = found;
	}

	/**
	 * Calls the method with the stored arguments.
	 */
	public void invoke() {
		call(args);
	}

	/**
	 * Calls the method as a timer does: a first float parameter gets delta (seconds since the
	 * last call).
	 */
	public void invoke(float delta) {
		Object[] a = args.clone();
		if (a.length > 0 && method.getParameterTypes()[0] == float.class) {
			a[0] = delta;
		}
		call(a);
	}

	private void call(Object[] given) {
		Class<?>[] p = method.getParameterTypes();
		Object[] a = new Object[p.length];
		for (int i = 0; i < p.length; i++) {
			Object v = i < given.length ? given[i] : null;
			if (v instanceof Number) {
				Number n = (Number) v;
				if (p[i] == float.class || p[i] == Float.class) {
					v = n.floatValue();
				} else if (p[i] == int.class || p[i] == Integer.class) {
					v = n.intValue();
				} else if (p[i] == long.class || p[i] == Long.class) {
					v = n.longValue();
				} else if (p[i] == double.class || p[i] == Double.class) {
					v = n.doubleValue();
				}
			}
			a[i] = v;
		}
		try {
			method.invoke(target, a);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException) {
				throw (RuntimeException) c;
			}
			if (c instanceof Error) {
				throw (Error) c;
			}
			throw new RuntimeException(c);
		}
	}
}
