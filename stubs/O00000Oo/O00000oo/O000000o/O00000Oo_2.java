// Stand-in for kotlin.jvm.functions.Function1 under its obfuscated name; it is a Function1.
package O00000Oo.O00000oo.O000000o;

public interface O00000Oo_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
