// Stand-in for the comScore SDK's MethodChecker (no registry serves the SDK).
package com.comscore.android.vce;

import java.lang.reflect.Method;

class MethodChecker {

    /**
     * Whether the target's class (or a class between it and the base) overrides the public method
     * that a superclass declares.
     */
    static boolean isOverridden(String name, Object target, Class<?>... parameterTypes) {
        try {
            Class<?> declaring = target.getClass().getMethod(name, parameterTypes).getDeclaringClass();
            for (Class<?> c = declaring.getSuperclass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals(name)
                            && java.util.Arrays.equals(method.getParameterTypes(), parameterTypes)) {
                        return true;
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            return false;
        }
        return false;
    }
}
