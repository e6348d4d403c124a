/*
 * Records an ordered, comma-separated trace of named steps, where only step keys declared as
 * constants in a target class are accepted. At construction it reads the values of the target
 * class's FieldName-annotated and FieldMarker-annotated fields through reflection, and it throws
 * if either list has duplicates. addStep appends to the trace and, when debug is enabled, logs the
 * step with the description from its FieldName annotation. toString combines the formatted values
 * map and the trace. Every method first offers the call to PatchProxy, using the shared
 * changeQuickRedirect.
 */
package com.dradenor.debug

import android.text.TextUtils
import android.util.Log
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.reflect.Field

class StepRecorder<T>(private val targetClass: Class<T>) {
    /**
     * Computed during construction, so a duplicate key makes the constructor itself throw.
     */
    private val keys: List<String> = loadKeys()
    /**
     * Values of FieldMarker-annotated fields, checked for uniqueness at construction just like
     * keys.
     */
    private val names: List<String> = loadNames()

    /**
     * Comma separated trace of the added steps
     */
    private val trace: StringBuffer = StringBuffer()

    /**
     * map to save step and value
     */
    private val values: MutableMap<String, String> = LinkedHashMap()
    /**
     * Off by default, so addStep does not log until setDebugEnabled(true) is called.
     */
    private var debugEnabled = false

    fun setDebugEnabled(debugEnabled: Boolean) {
        this.debugEnabled = debugEnabled
    }

    /**
     * Collects the string values of the fields of the target class that are annotated with [FieldName].
     */
    private fun loadKeys(): List<String> {
        // If PatchProxy reports the call as supported, its result is returned and the reflective
        // scan below is skipped; every method in this class starts with this guard.
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0) as Array<Any?>?, this, changeQuickRedirect, false, 31560, arrayOfNulls<Class<*>?>(0) as Array<Class<*>?>?, MutableList::class.java)
        if (patch.isSupported) {
            return patch.result as MutableList<String>
        }
        val fields = targetClass.declaredFields
        // Fields are read with a null receiver, so annotated fields must be static String
        // constants.
        val result = fields.filter { it.isAnnotationPresent(FieldName::class.java) }.map { it[null] as String }
        assertUnique(result)
        return result
    }

    private fun loadNames(): List<String> {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0) as Array<Any?>?, this, changeQuickRedirect, false, 31561, arrayOfNulls<Class<*>?>(0) as Array<Class<*>?>?, MutableList::class.java)
        if (patch.isSupported) {
            return patch.result as MutableList<String>
        }
        val fields = targetClass.declaredFields
        val result = fields.filter { it.isAnnotationPresent(FieldMarker::class.java) }.map { it[null] as String }
        assertUnique(result)
        return result
    }

    private fun assertUnique(keys: List<String>) {
        val patch = PatchProxy.proxy(arrayOf(keys), this, changeQuickRedirect, false, 31562, arrayOf(MutableList::class.java), Void.TYPE)
        if (patch.isSupported) {
            return
        }
        // For example, ["a","b","a"] yields ["a"] and the message lists it.
        val duplicates = findDuplicates(keys)
        if (duplicates.isNotEmpty()) {
            throw RuntimeException("Keys must be unique! $duplicates")
        }
    }

    private fun findDescription(theKey: String): String {
        val patch = PatchProxy.proxy(arrayOf<Any?>(theKey), this, changeQuickRedirect, false, 31563, arrayOf<Class<*>?>(String::class.java), String::class.java)
        if (patch.isSupported) {
            return patch.result as String
        }
        val fields = targetClass.declaredFields
        var field: Field? = null
        for (field1 in fields) {
            // Matches on the field's value, not its name; the first field whose value equals
            // theKey wins.
            if (field1[null] == theKey) {
                field = field1
                break
            }
        }
        // A value held by a field without FieldName, or one held by no field, falls back to the
        // fixed text.
        return if (field != null && field.getAnnotation(FieldName::class.java) != null) {
            field.getAnnotation(FieldName::class.java)?.value ?: "description is not found"
        } else "description is not found"
    }

    /**
     * add step
     * @param step step must be one of the keys defined in the target class
     * @param value if value is empty, trace only contains step
     */
    fun addStep(step: String, value: String) {
        val patch = PatchProxy.proxy(arrayOf(step, value), this, changeQuickRedirect, false, 31564, arrayOf<Class<*>?>(String::class.java, String::class.java), Void.TYPE)
        if (patch.isSupported) {
            return
        }
        // Rejects any step not collected into keys, so a misspelled or undeclared step fails
        // immediately rather than polluting the trace.
        if (!keys.contains(step)) {
            throw IllegalArgumentException("key必须在 " + targetClass.simpleName + " 中定义，且是String 类型, 并且用@StepKey 注解修饰")
        }
        //If step has value, log will contain step value
        val log = if (TextUtils.isEmpty(value)) step else "$step:$value"
        //First time invocation do not append ",".
        if (trace.isNotEmpty()) {
            trace.append(",")
        }
        //Group all together
        trace.append(log)
        //When debug enabled, print the log
        if (debugEnabled) {
            // findDescription rescans the declared fields on every logged step, and it runs only
            // when debugging is enabled.
            Log.d(targetClass.simpleName, "step: " + step + ", " + findDescription(step) + ":" + value)
        }
    }

    /**
     * add step with an empty value
     * @param step key
     */
    fun addStep(step: String) {
        val patch = PatchProxy.proxy(arrayOf(step), this, changeQuickRedirect, false, 31566, arrayOf<Class<*>?>(String::class.java), Void.TYPE)
        if (patch.isSupported) {
            return
        }
        // Delegates with an empty value, so the trace gets the bare step with no colon.
        addStep(step, "")
    }

    /**
     * Join key values to string.
     *
     * @return key=Value, key2=Value2
     */
    private fun formatValues(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0) as Array<Any?>?, this, changeQuickRedirect, false, 31568, arrayOfNulls<Class<*>?>(0) as Array<Class<*>?>?, String::class.java)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Entries keep insertion order because values is a LinkedHashMap.
        return values.entries
                .joinToString(", ") { entry -> "${entry.key}=${entry.value}" }
    }

    /**
     * formatValues + "_|_" + trace
     * @return values_|_trace
     */
    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0) as Array<Any?>?, this, changeQuickRedirect, false, 31569, arrayOfNulls<Class<*>?>(0) as Array<Class<*>?>?, String::class.java)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Output looks like "k=v, k2=v2_|_open,load:ok"; with an empty map it starts directly with
        // "_|_".
        return StringBuilder()
                .append(formatValues())
                .append("_|_")
                .append(trace).toString()
    }

    private fun findDuplicates(l: List<String>): List<String> {
        val patch = PatchProxy.proxy(arrayOf<Any?>(l), this, changeQuickRedirect, false, 31571, arrayOf<Class<*>?>(MutableList::class.java), MutableList::class.java)
        if (patch.isSupported) {
            return patch.result as MutableList<String>
        }
        val items: MutableSet<String> = LinkedHashSet()
        val duplicates: MutableSet<String> = LinkedHashSet()
        // items.add returns false on a repeat; for ["a","a","a"] the second and third calls fail,
        // but the set keeps a single "a".
        for (string in l) {
            if (!items.add(string)) {
                duplicates.add(string)
            }
        }
        return duplicates.toList()
    }

    companion object {
        /**
         * Shared by all instances and passed to every PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
