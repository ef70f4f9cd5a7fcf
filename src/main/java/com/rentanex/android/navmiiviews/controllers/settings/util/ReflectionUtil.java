/*
 * Finds and calls JavaBean-style accessors by property name through reflection. getGetter and
 * getSetter each try a fixed series of method names, and getCompatibleMethod resolves each name.
 * It scans the class's public methods for a matching name and parameter count and checks each
 * parameter type, treating a primitive and its wrapper class as matching. setByMethod and
 * getByMethod invoke a found Method; on failure they print the stack trace and return false or
 * null instead of throwing.
 */
package com.rentanex.android.navmiiviews.controllers.settings.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtil {

    /**
     * Maps each primitive type to its wrapper class. With it, a setter taking int matches an
     * argument class of Integer, which is what getClass() yields for a boxed value.
     */
    private static final Map<Class, Class> PRIMITIVES = new HashMap<>();
    /**
     * Argument list used for getters, which take no parameters.
     */
    private static final Class[] EMPTY_ARGS = new Class[0];

    static {
        PRIMITIVES.put(boolean.class, Boolean.class);
        PRIMITIVES.put(byte.class, Byte.class);
        PRIMITIVES.put(char.class, Character.class);
        PRIMITIVES.put(short.class, Short.class);
        PRIMITIVES.put(int.class, Integer.class);
        PRIMITIVES.put(long.class, Long.class);
        PRIMITIVES.put(float.class, Float.class);
        PRIMITIVES.put(double.class, Double.class);
    }

    public static boolean setByMethod(Object object, Method method, Object value) {
        try {
            // Only access and target-invocation failures are caught here. Other exceptions from
            // invoke, such as IllegalArgumentException for a value of the wrong type, reach the
            // caller.
            method.invoke(object, value);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Object getByMethod(Object object, Method method) {
        try {
            // Returns null both when the getter itself returned null and when the call failed.
            return method.invoke(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public static Object reflectionGet(Object object, String name) {
        Method getter = getGetter(object.getClass(), name);
        if(getter == null){return null;}
        return getByMethod(object, getter);
    }

    @Deprecated
    public static boolean reflectionSet(Object object, String name, Object value) {
        // The setter is matched on the runtime class of value, so value must be non-null here.
        Method setter = getSetter(object.getClass(), name, value.getClass());
        if (setter == null) {
            return false;
        }
        try {
            setter.invoke(object, value);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries name as given, then "set" plus the capitalized name, then "enable" plus it, and
     * returns the first match or null. For "speed" with an Integer argument it looks for speed,
     * setSpeed and enableSpeed in that order. An empty name makes capitalize throw in the last two
     * attempts; that exception is swallowed.
     */
    public static Method getSetter(Class klass, String name, Class... args) {
        Method result = null;
        try {
            result = getCompatibleMethod(klass, name, args);
            if (result != null) {
                return result;
            }
        } catch (Exception ignored) {
        }
        try {
            result = getCompatibleMethod(klass, "set" + capitalize(name), args);
            if (result != null) {
                return result;
            }
        } catch (Exception ignored) {
        }
        try {
            result = getCompatibleMethod(klass, "enable" + capitalize(name), args);
            if (result != null) {
                return result;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Tries "get", "is" and "isEnabled" plus the capitalized name, each with no arguments. For
     * "sound" these are getSound, isSound and isEnabledSound. A null or empty name makes
     * capitalize throw, which the catches swallow, so the result is null.
     */
    public static Method getGetter(Class klass, String name) {
        Method result = null;
        try {
            // try options
            result = getCompatibleMethod(klass, "get" + capitalize(name), EMPTY_ARGS);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {

        }
        try {
            result = getCompatibleMethod(klass, "is" + capitalize(name), EMPTY_ARGS);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {

        }
        try {
            result = getCompatibleMethod(klass, "isEnabled" + capitalize(name), EMPTY_ARGS);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {

        }
        return result;
    }

    private static Method getCompatibleMethod(Class klass, String name, Class... args) {
        // getMethods lists only public methods, including inherited ones, so non-public accessors
        // are never found. The first match in the array wins, and the order of that array is not
        // specified.
        Method[] methods = klass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (!method.getName().equals(name)) {
                continue;
            }
            Class[] params = method.getParameterTypes();
            if (params.length != args.length) {
                continue;
            }
            boolean assignable = true;
            for (int j = 0; j < params.length; j++) {
                // Plain assignability is checked first, so a parameter of type Object accepts any
                // argument class.
                assignable = params[j].isAssignableFrom(args[j]);
                if (!assignable) {
                    if (params[j].isPrimitive()) {
                        // A primitive parameter accepts exactly its own wrapper: an int parameter
                        // with an Integer argument passes, while a Long argument fails.
                        assignable = PRIMITIVES.get(params[j]).equals(args[j]);
                    } else if (args[j].isPrimitive()) {
                        // A wrapper parameter accepts its own primitive argument, for example
                        // Integer with int.
                        assignable = PRIMITIVES.get(args[j]).equals(params[j]);
                    }
                }
                if (!assignable) {
                    break;
                }
            }
            // Also true for methods with no parameters, where the inner loop never runs; this is
            // how getters match EMPTY_ARGS.
            if (assignable) {
                return method;
            }
        }
        return null;
    }

    /**
     * Upper-cases only the first character, so "speed" becomes "Speed". Null or empty input throws
     * NullPointerException, which the lookup methods catch.
     */
    private static String capitalize(String value) {
        if (value == null || value.isEmpty()) {
            throw new NullPointerException("Value in capitalize method is empty");
        }
        StringBuilder result = new StringBuilder(value);
        result.setCharAt(0, Character.toUpperCase(result.charAt(0)));
        return result.toString();
    }

}
