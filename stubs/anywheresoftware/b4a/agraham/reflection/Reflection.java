// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.agraham.reflection.Reflection, written for this project.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls methods and reads fields by name. Type names: "java.lang.int"-style primitives or class names. */
public class Reflection {
	public Object Target;

	public Context GetContext(BA ba) {
		return ba.activity != null ? ba.activity : ba.service != null ? ba.service : BA.applicationContext;
	}

	private static Class<?> type(String name) throws ClassNotFoundException {
		String n = name.startsWith("java.lang.") ? name.substring(10) : name;
		switch (n) {
			case "int": return int.class;
			case "boolean": return boolean.class;
			case "long": return long.class;
			case "double": return double.class;
			case "float": return float.class;
			case "short": return short.class;
			case "byte": return byte.class;
			case "char": return char.class;
			default: return Class.forName(name);
		}
	}

	/** v converted to type t where it is a string or a number. */
	private static Object convert(Object v, Class<?> t) {
		if (!(v instanceof String || v instanceof Number) || t == String.class || t == Object.class)
			return v;
		String s = String.valueOf(v);
		if (t == int.class || t == Integer.class) return (int) Double.parseDouble(s);
		if (t == long.class || t == Long.class) return (long) Double.parseDouble(s);
		if (t == double.class || t == Double.class) return Double.parseDouble(s);
		if (t == float.class || t == Float.class) return Float.parseFloat(s);
		if (t == short.class || t == Short.class) return (short) Double.parseDouble(s);
		if (t == byte.class || t == Byte.class) return (byte) Double.parseDouble(s);
		if (t == boolean.class || t == Boolean.class) return Boolean.parseBoolean(s);
		return v;
	}

	private static Object invoke(Class<?> cls, Object target, String method, Object[] args, String[] types) throws Exception {
		Class<?>[] ts = new Class<?>[types.length];
		Object[] vs = new Object[types.length];
		for (int i = 0; i < ts.length; i++) {
			ts[i] = type(types[i]);
			vs[i] = convert(args[i], ts[i]);
		}
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(method, ts);
				m.setAccessible(true);
				return m.invoke(target, vs);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + method);
	}

	private Object run(String method, Object[] args, String[] types) throws Exception {
		if (Target == null)
			throw new NullPointerException("Reflection.Target is null (" + method + ")");
		return invoke(Target.getClass(), Target, method, args, types);
	}

	public Object RunMethod(String method) throws Exception {
		return run(method, new Object[0], new String[0]);
	}

	public Object RunMethod2(String method, String arg1, String type1) throws Exception {
		return run(method, new Object[] {arg1}, new String[] {type1});
	}

	public Object RunMethod3(String method, String arg1, String type1, String arg2, String type2) throws Exception {
		return run(method, new Object[] {arg1, arg2}, new String[] {type1, type2});
	}

	public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
		return run(method, args, types);
	}

	public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
		return invoke(Class.forName(className), null, method, args == null ? new Object[0] : args, types == null ? new String[0] : types);
	}

	private static Object field(Class<?> cls, Object target, String name) throws Exception {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(cls.getName() + "." + name);
	}

	public Object GetField(String field) throws Exception {
		if (Target == null)
			throw new NullPointerException("Reflection.Target is null (" + field + ")");
		return field(Target.getClass(), Target, field);
	}

	public Object GetStaticField(String className, String field) throws Exception {
		return field(Class.forName(className), null, field);
	}
}
