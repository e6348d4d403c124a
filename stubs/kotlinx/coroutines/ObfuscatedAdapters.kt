// Stand-in for kotlinx.coroutines under its obfuscated names: ExecutorCoroutineDispatcher
// (O0O0OO0), Executor.asCoroutineDispatcher (O0O0OOO), CoroutineScope (O00OOOo) and
// CoroutineScope(context) (O00OOo0), handing on to the real ones.

package kotlinx.coroutines

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext
import O00000Oo.O00000o0.O0000Oo0 as ObfCoroutineContext

/** ExecutorCoroutineDispatcher */
class O0O0OO0(private val dispatcher: ExecutorCoroutineDispatcher) : ExecutorCoroutineDispatcher(),
    ObfCoroutineContext {
    override val executor: Executor get() = dispatcher.executor
    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)
    override fun close() = dispatcher.close()
    override fun toString() = dispatcher.toString()
}

/** ExecutorsKt: O000000o(executor) = executor.asCoroutineDispatcher() */
object O0O0OOO {
    @JvmStatic
    fun O000000o(executor: ExecutorService): O0O0OO0 = O0O0OO0(executor.asCoroutineDispatcher())
}

/** CoroutineScopeKt: O000000o(context) = CoroutineScope(context) */
object O00OOo0 {
    @JvmStatic
    fun O000000o(context: ObfCoroutineContext): O00OOOo {
        val scope = CoroutineScope(context)
        return object : O00OOOo {
            override val coroutineContext: CoroutineContext get() = scope.coroutineContext
        }
    }
}
