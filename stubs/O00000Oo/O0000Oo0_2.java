// Stand-in for kotlin.Lazy under its obfuscated name; it is a kotlin.Lazy.
package O00000Oo;

public interface O0000Oo0_2<T> extends kotlin.Lazy<T> {
}
