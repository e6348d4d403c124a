// Stand-in for kotlin.Pair under its obfuscated name.
package O00000Oo;

import java.io.Serializable;
import java.util.Objects;

public final class O000O00o<A, B> implements Serializable {
    private final A first;
    private final B second;

    public O000O00o(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof O000O00o && Objects.equals(first, ((O000O00o<?, ?>) o).first)
                && Objects.equals(second, ((O000O00o<?, ?>) o).second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
