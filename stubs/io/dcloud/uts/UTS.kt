// Stand-in for the uni-app runtime (io.dcloud.uts) that hosts the plugin, which no registry here serves.
// Only the members that the plugin calls; the host hands in the page's activity through hostActivity.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import java.io.File

open class UTSArray<T> : ArrayList<T>()

fun <T> _uA(vararg items: T): UTSArray<T> = UTSArray<T>().apply { addAll(items) }

/** A map built from [key, value] pairs. */
@Suppress("UNCHECKED_CAST")
open class Map<K, V>(pairs: UTSArray<out UTSArray<*>>) : LinkedHashMap<K, V>() {
    init {
        for (pair in pairs) put(pair[0] as K, pair[1] as V)
    }
}

open class UTSObject

/** A JSON object whose values are the properties that it, or a subclass, declares. */
open class UTSJSONObject : UTSObject() {
    private fun fields() = generateSequence<Class<*>>(javaClass) { it.superclass }
        .takeWhile { it != UTSJSONObject::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !it.isSynthetic && !it.name.contains('$') }
        .onEach { it.isAccessible = true }

    /**
     * Looks up only the fields that classes below UTSJSONObject declare, so an undeclared key
     * gives null and no key can be added. This is unlike uni-app's UTSJSONObject, which also holds
     * keys set at run time.
     */
    operator fun get(key: String): Any? = fields().firstOrNull { it.name == key }?.get(this)

    fun getString(key: String): String? = get(key) as? String

    @Suppress("UNCHECKED_CAST")
    fun <T> getArray(key: String): UTSArray<T>? = get(key) as? UTSArray<T>

    override fun toString(): String =
        fields().joinToString(",", "{", "}") { "\"${it.name}\":${toJson(it.get(this))}" }

    private fun toJson(value: Any?): String = when (value) {
        null, is Number, is Boolean, is UTSJSONObject -> value.toString()
        is List<*> -> value.joinToString(",", "[", "]") { toJson(it) }
        else -> "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
    }
}

abstract class UTSCallback {
    abstract fun invoke(vararg args: Any?): Any?
}

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonNotNull

object console {
    fun log(vararg args: Any?) = println(args.joinToString(" "))
}

object UTSAndroid {
    /** The activity that the host shows the page in. */
    var hostActivity: Activity? = null

    fun getUniActivity(): Activity? = hostActivity

    fun getAppContext(): Context? = hostActivity?.application

    /** unifile://usr/ and unifile://cache/ name the app's files and cache dirs; any other path that is no file names a static file. */
    fun convert2AbsFullPath(path: String): String {
        val context = getAppContext()
        return when {
            path.startsWith("unifile://usr/") -> File(context!!.filesDir, path.removePrefix("unifile://usr/")).path
            path.startsWith("unifile://cache/") -> File(context!!.cacheDir, path.removePrefix("unifile://cache/")).path
            !path.contains("://") && !File(path).exists() -> "/android_asset/" + path.removePrefix("/")
            else -> path
        }
    }
}
