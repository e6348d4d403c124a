// Stand-in for kotlin.jvm.functions.Function0 under its obfuscated name; it is a Function0.
package O00000Oo.O00000oo.O000000o;

public interface O000000o_2<R> extends kotlin.jvm.functions.Function0<R> {
}
