// Stand-in for kotlin.coroutines.Continuation under its obfuscated name; it is a Continuation.
package O00000Oo.O00000o0;

public interface O00000o_2<T> extends kotlin.coroutines.Continuation<T> {
}
