/*
 * Finds declared methods with a predicate callback, makes the matches accessible, and hooks
 * methods through HookAdapter with the mode that fits each call. Classes are loaded through a
 * given loader or ModuleSupport.appClassLoader, and any failure is rethrown unchecked. The static
 * loggerOverride and defaultLogger are the loggers HookAdapter reads when a callback throws.
 */
package app.hook4;

import com.google.gson.internal.bind.ModuleSupport;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.lang.reflect.Method;
import java.util.ArrayList;

import logging.TagLogger;

import sollevik.util.UnhookHolder;

import text.StringChecks;

public abstract class ReflectUtils {
	public static TagLogger loggerOverride = null;
	public static final TagLogger defaultLogger = new TagLogger();
	
	/**
	 * The callback must return a Boolean for each method, because a null or other result fails the
	 * cast; only methods declared on c itself are searched, not inherited ones.
	 */
	public static ArrayList findMethods(Class c, sollevik.func.Transform callback) {
		ArrayList<Method> methods = new ArrayList();
		
		for (Method m : c.getDeclaredMethods()) {
			if ((boolean) callback.apply(m))
				methods.add(m);
		}
		
		for (Method m : methods)
			m.setAccessible(true);

		return methods;
	}
	
	public static Method findMethod(Class c, sollevik.func.Transform callback) throws NoSuchMethodException {
		// No match becomes a NoSuchMethodException with no message, and superclasses are not
		// searched.
		Method result = findMethodOrNull(c, false, callback);
		
		if (result == null)
			throw new NoSuchMethodException();
		return result;
	}
	
	/**
	 * Returns the first declared method the callback accepts, in getDeclaredMethods order, which
	 * Java does not guarantee.
	 */
	public static final Method findMethodOrNull(Class cls, boolean searchSupers, sollevik.func.Transform callback) {
		Method result = null;

		for (Method m : cls.getDeclaredMethods()) {
			if ((boolean) callback.apply(m)) {
				result = m;
				break;
			}
		}

		if (result != null) {
			result.setAccessible(true);
			return result;
		}

		if (!searchSupers) return null;

		Class sup = null;	    	
		// Each pass moves up one superclass and stops at a match or when getSuperclass returns
		// null; a miss on cls and its parent followed by a hit on the grandparent takes two
		// passes.
		do {
			sup = cls.getSuperclass();
			cls = sup;
			if (cls == null) return null;

			for (Method m : cls.getDeclaredMethods()) {
				if ((boolean) callback.apply(m)) {
					result = m;
					break;
				}
			}
		} while (result == null);

		if (result != null) {
			result.setAccessible(true);
			return result;
		}
		return null;
	}
	
	public static final XC_MethodHook.Unhook hookMethod(Method m, sollevik.func.Transform callback) {
		// Mode 0 runs the callback after the hooked method and logs its throws instead of passing
		// them on.
		return XposedBridge.hookMethod(m, new HookAdapter(callback, 0));		
	}
	
	/**
	 * An after hook that removes itself once its callback has run.
	 */
	public static final XC_MethodHook.Unhook hookMethodOnce(Method m, final sollevik.func.Transform callback) {
		// The holder lets the wrapper reach its own Unhook, which is set only after hookMethod
		// returns; the finally block removes the hook even when the callback throws.
		final UnhookHolder holder = new UnhookHolder();
		holder.unhook = hookMethod(m, new sollevik.func.Transform() {
			@Override
			public Object apply(Object param) {
				try {
					return callback.apply(param);
				} finally {
					holder.unhook.unhook();
				}
			}
		});
		return holder.unhook;
	}

	public static final XC_MethodHook.Unhook hookBefore(Method m, sollevik.func.Transform callback) {
		// Mode 1 runs the callback before the hooked method, with its throws logged.
		return XposedBridge.hookMethod(m, new HookAdapter(callback, 1));
	}
	
	public static final Class loadClass(String name, ClassLoader loader) {
		try {
			if (StringChecks.isNullOrEmpty(name))
			    throw new IllegalArgumentException("Class name must not be null or empty!");
			return loader.loadClass(name);
		} catch (Throwable t) {
			// A checked ClassNotFoundException leaves unchanged, even though this method declares
			// no throws.
			throw sneakyThrow(t);
		}
	}
	
	public static Class findClass(String name) {
		return loadClass(name, ModuleSupport.appClassLoader);
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
		// return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
