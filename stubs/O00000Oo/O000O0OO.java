// Stand-in for kotlin.Result under its obfuscated name: the Java-side calls of the inline class
// (constructor-impl, box-impl, Companion). A failure value is what kotlin.ResultKt.createFailure made.
package O00000Oo;

public final class O000O0OO {
    public static final O000000o_2 Companion = new O000000o_2();

    private final Object value;

    private O000O0OO(Object value) {
        this.value = value;
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static O000O0OO box_impl(Object value) {
        return new O000O0OO(value);
    }

    @Override
    public String toString() {
        return Result.isFailure_impl(value) ? value.toString() : "Success(" + value + ")";
    }

    /** kotlin.Result.Companion */
    public static final class O000000o_2 {
        private O000000o_2() {
        }
    }
}
