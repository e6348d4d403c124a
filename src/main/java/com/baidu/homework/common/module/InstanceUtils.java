package com.baidu.homework.common.module;

/** Creates module helpers by class: the class's "_Impl" implementation when there is one, else the class itself. */
public final class InstanceUtils {
    private InstanceUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T createInstance(Class<T> type) {
        try {
            Class<?> impl = Class.forName(type.getName() + "_Impl");
            if (type.isAssignableFrom(impl)) {
                return (T) impl.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
