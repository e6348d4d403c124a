// Stand-in for kotlin.coroutines.CoroutineContext under its obfuscated name; it is a
// CoroutineContext.
package O00000Oo.O00000o0;

public interface O0000Oo0 extends kotlin.coroutines.CoroutineContext {
}
