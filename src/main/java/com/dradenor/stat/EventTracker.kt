/*
 * Accumulates key/value counters for one named event and sends them together as a single event.
 * Callers get the shared tracker for an event name from getInstance, chain increment, incrementBy
 * and put2 to fill it, then call flush. flush turns every stored pair into alternating key and
 * value strings, passes them to TrackSender.send and clears the tracker. Every read or change of
 * any tracker, and of the cache, holds the single EventTracker class monitor. Each method first
 * asks PatchProxy whether a patch handles the call, and if so returns that result without running
 * its own body.
 */
package com.dradenor.stat

import androidx.collection.SimpleArrayMap
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class EventTracker private constructor(private val eventName: String) {
    /**
     * Holds the Int counters and any values set by put2, keyed by name.
     */
    private val values = SimpleArrayMap<String, Any>()

    /**
     * Optional second map of Long values, emitted after values by flush and reset to null by
     * clear.
     */
    private var longValues: SimpleArrayMap<String, Long>? = null

    /**
     * 清空
     */
    fun clear() {
        // When the redirect reports isSupported, the patch has already handled the call, so the
        // body is skipped.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32530, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        synchronized(EventTracker::class.java) {
            values.clear()
            if (longValues != null) {
                longValues!!.clear()
                longValues = null
            }
        }
    }

    /**
     * key 自增1
     *
     * @return EventTracker
     */
    fun increment(key: String): EventTracker {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 32533, arrayOf(String::class.java), EventTracker::class.java)
        if (result.isSupported) {
            return result.result as EventTracker
        }
        incrementBy(key, 1)
        return this
    }

    /**
     * key 自增
     *
     * @return EventTracker
     */
    fun incrementBy(key: String, amount: Int): EventTracker {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(key, java.lang.Integer.valueOf(amount)), this, changeQuickRedirect, false, 32534, arrayOf(String::class.java, Int::class.javaPrimitiveType), EventTracker::class.java)
        if (result.isSupported) {
            return result.result as EventTracker
        }
        synchronized(EventTracker::class.java) {
            // An existing entry must be an Int, or this cast throws. A missing key starts at
            // amount: incrementBy("k", 3) stores 3, and a second call stores 6.
            if (values.containsKey(key)) {
                val o = values[key] as Int
                values.put(key, o + amount)
            } else {
                values.put(key, amount)
            }
        }
        return this
    }

    /**
     * 设置key value
     *
     * @return EventTracker
     */
    fun put2(key: String, value: Any): EventTracker {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(key, value), this, changeQuickRedirect, false, 32535, arrayOf(String::class.java, Any::class.java), EventTracker::class.java)
        if (result.isSupported) {
            return result.result as EventTracker
        }
        synchronized(EventTracker::class.java) { values.put(key, value) }
        return this
    }

    /**
     * 立即发送一次统计，之后清空已统计的数字
     */
    fun flush() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32538, arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        synchronized(EventTracker::class.java) {
            // Nothing is sent for an empty tracker, so two flushes in a row emit at most one
            // event.
            if (values.isEmpty() && (longValues == null || longValues!!.isEmpty())) {
                return@synchronized
            }
            // Each pair takes two slots. For example, values {a=2, b=x} with no longValues gives a
            // count of 4.
            val count = values.size() * 2 + (if (longValues == null) 0 else longValues!!.size()) * 2
            val list = arrayOfNulls<String>(count)
            var index = 0
            // Walks from the last index down, so if b is at index 1 the example yields [b, x, a,
            // 2]. Values are sent through toString.
            for (i in values.size() - 1 downTo 0) {
                val key = values.keyAt(i)
                list[index++] = key
                list[index++] = values[key].toString()
            }
            if (longValues != null) {
                for (i in longValues!!.size() - 1 downTo 0) {
                    val keyStr = longValues!!.keyAt(i)
                    list[index++] = keyStr
                    list[index++] = longValues!![keyStr].toString()
                }
            }
            TrackSender.send(eventName, list.copyOf(count))
            // clear re-enters the same monitor, which the thread already holds. Because clear runs
            // before the lock is released, no update can land between send and clear.
            clear()
        }
    }

    companion object Factory {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val trackerCache = SimpleArrayMap<String, EventTracker>()

        /**
         * 获取事件对应的 EventTracker，不存在时创建并缓存
         *
         * @return EventTracker
         */
        @JvmStatic
        fun getInstance(event: String): EventTracker {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 32540, arrayOf(String::class.java), EventTracker::class.java)
            if (result.isSupported) {
                return result.result as EventTracker
            }
            // One tracker per event name is cached for the process. The check holds the lock so
            // two racing callers get the same instance.
            synchronized(EventTracker::class.java) {
                if (!trackerCache.containsKey(event)) {
                    val tracker = EventTracker(event)
                    trackerCache.put(event, tracker)
                    return tracker
                }
                // trackerCache is private and only added to above, so a present key always maps to
                // a tracker.
                return trackerCache[event]!!
            }
        }
    }
}
