package com.autonavi.amap.navicore;

import com.autonavi.amap.navicore.annotations.ParameterIsClass;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Java fronts of native objects. Calls made before the native object exists are held
 * and made again, in order, once it does.
 */
public abstract class NativeBase {

    /**
     * Handle of the native object, set by the native core; 0 while there is none.
     */
    protected long mNative;

    /**
     * Each held call: the method, its target and its arguments.
     */
    private final List<Object[]> mUncallFunctions = new ArrayList<Object[]>();

    protected abstract void createNative();

    protected abstract void finalizeNative();

    /**
     * Holds a call of the method that calls this, with these arguments, for callAllFunction.
     */
    protected synchronized void storeUncallFunction(Object target, Object... args) {
        String name = new Throwable().getStackTrace()[1].getMethodName();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && fits(method, args)) {
                    method.setAccessible(true);
                    mUncallFunctions.add(new Object[]{method, target, args});
                    return;
                }
            }
        }
    }

    private static boolean fits(Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        if (types.length != args.length) {
            return false;
        }
        boolean asClass = method.isAnnotationPresent(ParameterIsClass.class);
        for (int i = 0; i < args.length; i++) {
            Class<?> type = types[i];
            Object arg = args[i];
            if (arg == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (type.isPrimitive()) {
                // the boxed class of a primitive type is that of its array's default element
                if (asClass || Array.get(Array.newInstance(type, 1), 0).getClass() != arg.getClass()) {
                    return false;
                }
            } else if (!type.isInstance(arg) || !asClass
                    && (arg instanceof Number || arg instanceof Boolean || arg instanceof Character)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes each held call once, in the order they were held.
     */
    protected void callAllFunction() {
        List<Object[]> calls;
        synchronized (this) {
            calls = new ArrayList<Object[]>(mUncallFunctions);
            mUncallFunctions.clear();
        }
        for (Object[] call : calls) {
            try {
                ((Method) call[0]).invoke(call[1], (Object[]) call[2]);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
