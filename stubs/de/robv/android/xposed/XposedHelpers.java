/*
 * Stand-in for the Xposed framework's XposedHelpers: the reflection lookups and calls that the
 * module makes, done with java.lang.reflect.
 */
package de.robv.android.xposed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class XposedHelpers {
    private XposedHelpers() {
    }

    /**
     * The field of that name in the class or its superclasses, made accessible, or null.
     */
    public static Field findFieldIfExists(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Method findMethodExact(Class<?> clazz, String methodName, Object... parameterTypes) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, toClasses(clazz.getClassLoader(), parameterTypes));
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
        }
    }

    /**
     * Parameter types are classes, or class names looked up with the class's own loader.
     */
    public static Constructor<?> findConstructorExact(Class<?> clazz, Object... parameterTypes) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(toClasses(clazz.getClassLoader(), parameterTypes));
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(clazz.getName() + "#<init>");
        }
    }

    /**
     * As findConstructorExact, but null where the class has no such constructor or a type is missing.
     */
    public static Constructor<?> findConstructorExactIfExists(Class<?> clazz, Object... parameterTypes) {
        try {
            return findConstructorExact(clazz, parameterTypes);
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            return null;
        }
    }

    public static Object callStaticMethod(Class<?> clazz, String methodName, Object... args) {
        return call(clazz, null, methodName, args);
    }

    public static Object callMethod(Object obj, String methodName, Object... args) {
        return call(obj.getClass(), obj, methodName, args);
    }

    private static Class<?>[] toClasses(ClassLoader loader, Object[] types) {
        Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            try {
                classes[i] = types[i] instanceof Class ? (Class<?>) types[i] : Class.forName((String) types[i], false, loader);
            } catch (ClassNotFoundException e) {
                // Xposed throws its own ClassNotFoundError here; this stub throws
                // NoClassDefFoundError.
                throw new NoClassDefFoundError((String) types[i]);
            }
        }
        return classes;
    }

    private static Object call(Class<?> clazz, Object obj, String methodName, Object[] args) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            // Xposed picks the best match by argument types; this stub tries each overload with
            // the right count.
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == args.length
                        && Modifier.isStatic(method.getModifiers()) == (obj == null)) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(obj, args);
                    } catch (IllegalArgumentException e) {
                        // another overload may take these arguments
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // Xposed wraps this cause in its InvocationTargetError; here it is a
                        // RuntimeException.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
        throw new NoSuchMethodError(clazz.getName() + "#" + methodName);
    }
}
