// Stand-in for kotlinx.coroutines.CoroutineScope under its obfuscated name; it is a CoroutineScope.
package kotlinx.coroutines;

public interface O00OOOo extends CoroutineScope {
}
