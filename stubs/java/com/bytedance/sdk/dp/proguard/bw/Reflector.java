// Stand-in for the DP content SDK (not served): its reflection helper (a static method of a class by name).
package com.bytedance.sdk.dp.proguard.bw;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflector {

    private final Class<?> type;
    private Method method;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector forName(String name) throws ClassNotFoundException {
        return new Reflector(Class.forName(name));
    }

    public Reflector method(String name, Class<?>... types) throws NoSuchMethodException {
        method = type.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T invoke(Object... args) throws Throwable {
        try {
            return (T) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
