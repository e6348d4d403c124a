// Stand-in for kotlin.LazyKt under its obfuscated name: O000000o(initializer) = lazy(initializer).
package O00000Oo;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class O0000Oo_2 {
    private O0000Oo_2() {
    }

    public static <T> O0000Oo0_2<T> O000000o(Function0<? extends T> initializer) {
        final kotlin.Lazy<T> lazy = LazyKt.lazy(initializer);
        return new O0000Oo0_2<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }
}
