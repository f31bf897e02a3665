/*
 * Holds the module's settings and per-package flags as a Gson-mapped object. fromJson builds an
 * instance from JSON text and toString writes it back, so both directions use the SerializedName
 * keys. Field initializers are the defaults kept for keys missing from the input.
 */
package com.velneno.compo.module.hooks.configs

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.io.StringWriter
import java.util.LinkedHashMap

class JsonConfig {
    @SerializedName("disableFlagSecure")
    var disableFlagSecure = false

    @SerializedName("isAppDowngrade")
    var isAppDowngrade = false

    @SerializedName("isSystemInstalls")
    var isSystemInstalls = false

    @SerializedName("pretendScreenRest")
    var pretendScreenRest = false

    @SerializedName("moduleEnable")
    var moduleEnable = true

    @SerializedName("takeoverUnload")
    var takeoverUnload = true

    @SerializedName("configVersion")
    var configVersion = 31

    @SerializedName("detailLog")
    var detailLog = true

    @SerializedName("maxLogSize")
    var maxLogSize = 4096

    @SerializedName("focusedMode")
    val focusedMode = FunctionConfig()

    @SerializedName("appLists")
    val appLists: MutableMap<String, PackageConfig> = LinkedHashMap()

    /**
     * Empties only the per-package map; the global switches and focusedMode keep their values.
     */
    fun clear() {
        appLists.clear()
    }

    override fun toString(): String {
        val gson = Gson()
        val writer = StringWriter()
        try {
            // Gson writes through a JsonWriter, whose checked IOException must be handled here.
            gson.toJson(this, JsonConfig::class.java, gson.newJsonWriter(writer))
        } catch (e: IOException) {
            // Rethrows as Gson's unchecked JsonIOException, so toString declares no checked
            // exception.
            throw JsonIOException(e)
        }
        return writer.toString()
    }

    data class FunctionConfig(
        var enable: Boolean = false,
        val packageList: MutableSet<String> = LinkedHashSet<String>(),
        var flags: Int = 0
    )

    /**
     * Per-package flag set, stored as the values of appLists.
     */
    data class PackageConfig(
        var isWhiteApp: Boolean = false,
        var isBlackApp: Boolean = false,
        var isNetApp: Boolean = false,
        var isAccLApp: Boolean = false,
        var isTTTApp: Boolean = false,
        var flags: Int = 0
    )

    companion object {
        @JvmStatic
        fun fromJson(json: String?): JsonConfig? {
            val gson = Gson()
            // Gson returns null for null or empty input and throws on malformed JSON.
            return gson.fromJson<JsonConfig?>(json, JsonConfig::class.java)
        }
    }
}
