/*
 * JSON helpers built on one Json instance taken lazily from HttpConfig, plus casting and string
 * checks. The reified variants look up a serializer by type and delegate to the
 * explicit-serializer forms. As a result, every decode passes through one try/catch that logs and
 * returns null.
 */
package au.com.raltalin.mobilex.data

import au.com.raltalin.mobilex.foundation.utils.Patterns
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.network.HttpConfig
import io.ktor.client.plugins.kotlinx.serializer.KotlinxSerializer
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/** JSON serialize */
fun <T : Any> T.serialize(serializer: SerializationStrategy<in T>): String =
  JSON.encodeToString(serializer, this)

/** JSON serialize */
inline val <reified T : Any> T.serialize: String get() = serialize(serializer<T>())

/** JSON deserialize */
fun <T> String.deserialize(deserializer: DeserializationStrategy<T>): T? =
  try {
    JSON.decodeFromString(deserializer, this)
  } catch (t: Throwable) {
    // Any decode failure, such as malformed JSON or a type mismatch, is logged and becomes null
    // instead of being thrown.
    Logger.d("Deserialize: ${t.message}")
    null
  }

/** JSON deserialize */
inline fun <reified T> String.deserialize(): T? =
  deserialize(serializer<T>())

/** Serializes content */
fun <T : Any> T.content(type: ContentType): OutgoingContent =
  KotlinxSerializer(JSON).write(this, type)

/** Clones via serialization */
inline val <reified T : Any> T.clone get() = serialize(serializer<T>()).deserialize<T>()
inline val <reified T> List<T>.clone get() = (if (firstOrNull() != null) JSON.encodeToString(serializer<T>().list, this) else "").deserialize(serializer<T>().list)
/**
 * Gives an empty string when the list is empty or its first element is null, otherwise a JSON
 * array.
 */
inline val <reified T> List<T>.serialize get() = if (firstOrNull() != null) JSON.encodeToString(serializer<T>().list, this) else ""

/**
 * Serializer builders for string-keyed maps and lists of T, used by the list helpers and entities.
 */
val <T> KSerializer<T>.map: KSerializer<Map<String, T>> get() = MapSerializer(String.serializer(), this)
val <T> KSerializer<T>.list: KSerializer<List<T>> get() = ListSerializer(this)

/** Entity deserialize */
inline fun <reified T> Map<String, Any?>.entity(key: String) = (this[key] as? String)?.deserialize(serializer<T>())

/** Entity list deserialize */
inline fun <reified T> Map<String, Any?>.entities(key: String) = (this[key] as? String)?.deserialize(serializer<T>().list)

/** Unified JSON object */
@PublishedApi
internal val JSON: Json by lazy { HttpConfig.json }

/** Helpers */
inline fun <reified T> Any.cast() = this as? T
/**
 * Null when the key is absent or its value is not a T.
 */
inline fun <reified T> Map<String, Any?>.fetch(key: String) = this[key] as? T

/**
 * String Extensions
 */
val String.digitsOnly get() = matches("\\d+".toRegex())
/**
 * Optional sign and fraction: "-3.5" and ".5" match, "5." does not.
 */
fun String.isNumber() = matches("[+-]?([0-9]*[.])?[0-9]+".toRegex())
fun String.isValidTopic() = matches("[a-zA-Z0-9-_.~%]+".toRegex())
val String.digits: String? get() = Patterns.toRegex("\\d+").find(this)?.value
/**
 * Only the first character changes, so "hELLO" becomes "HELLO", while sentenceCase lowercases
 * first and gives "Hello".
 */
fun String.capitalise(): String = if (isNotEmpty()) (if (this[0].isLowerCase()) this[0].titlecase() else "${this[0]}") + substring(1) else this
fun String.decapitalise(): String = if (isNotEmpty()) "${this[0].lowercase()}${substring(1)}" else this
fun String.sentenceCase(): String = lowercase().run { if (isNotEmpty()) "${get(0).titlecase()}${substring(1)}" else this }
