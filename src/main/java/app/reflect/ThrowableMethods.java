package app.reflect;

import java.lang.reflect.Method;

import sollevik.util.Utils;

public abstract class ThrowableMethods {
	/**
	 * Null when Throwable has no public one-argument addSuppressed taking Throwable.
	 */
	public static final Method addSuppressed = getDeclaredMethod(Throwable.class, "addSuppressed", Throwable.class);

	static {
		// getSuppressed is searched for as well, but the result is not kept
		for (Method m : Throwable.class.getMethods()) {
			if (Utils.nullSafeEquals(m.getName(), "getSuppressed"))
				break;
		}
	}
	
	// finds a public method by name that takes exactly one parameter of the given type
	private static Method getDeclaredMethod(Class cls, String mName, Class type) {
		for (Method m : cls.getMethods()) {
			if (Utils.nullSafeEquals(m.getName(), mName)) {
				Class[] params = m.getParameterTypes();
				// A method with any other parameter count compares null to the type, so it never
				// matches.
				if (Utils.nullSafeEquals(params.length == 1 ? params[0] : null, type))
					return m;
			}
		}
		return null;
	}	
}
