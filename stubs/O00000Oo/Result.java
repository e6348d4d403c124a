// Stand-in for kotlin.Result as decompiled Java calls it (constructor-impl, exceptionOrNull-impl,
// isFailure-impl, Companion): a value is kept as it is; a failure is what kotlin.ResultKt.createFailure
// made, and its exception is read back from it.
package O00000Oo;

import java.lang.reflect.Field;

public final class Result {
    public static final Companion Companion = new Companion();

    private Result() {
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static Throwable exceptionOrNull_impl(Object value) {
        if (value == null || !"kotlin.Result$Failure".equals(value.getClass().getName())) {
            return null;
        }
        try {
            Field field = value.getClass().getDeclaredField("exception");
            field.setAccessible(true);
            return (Throwable) field.get(value);
        } catch (ReflectiveOperationException e) {
            return new IllegalStateException("failure");
        }
    }

    public static boolean isFailure_impl(Object value) {
        return exceptionOrNull_impl(value) != null;
    }
}
