// Stand-in for kotlin.ResultKt under its obfuscated name: O000000o(Throwable) = createFailure.
package O00000Oo;

public final class O000O0o0 {
    private O000O0o0() {
    }

    public static Object O000000o(Throwable exception) {
        return new Failure(exception);
    }

    /** The failure value a Result holds. */
    public static final class Failure implements java.io.Serializable {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }
}
