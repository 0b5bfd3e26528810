/*
 * Fetches the app's config from the server: channels, languages, top languages, shows, promotion
 * and the stylesheet. Each method builds a version 1 path from directory segments and optional
 * query parameters. It then issues a GET through the shared DataEngine, asking for the body as
 * text, and decodes that text as a Response envelope, returning its data. A null body from the
 * engine becomes a null result, and the promotion call also converts the server's Promo into the
 * app's Promotion.
 */
package au.com.raltalin.mobilex.repo.repository.config.mol

import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.audio.Channels
import au.com.raltalin.mobilex.repo.model.audio.Languages
import au.com.raltalin.mobilex.repo.model.audio.Promotion
import au.com.raltalin.mobilex.repo.model.audio.Shows
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.config.ConfigsApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import io.ktor.http.HttpMethod
import kotlinx.serialization.serializer

/**
 * Implements the same ConfigsApi as the mock class, so either can be supplied wherever a
 * ConfigsApi is expected.
 */
class MolConfigsApi(dataEngine: DataEngine) : MolApi(dataEngine), ConfigsApi {
    override suspend fun getChannels(): Channels? {
        val path = buildPath(
            Version.V1,
            listOf(DirectoryNames.CONFIG, DirectoryNames.CHANNELS),
            null
        )
        return dataEngine.request(String::class, path, HttpMethod.Get, null, null, null)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<Channels>()), it).data
        }
    }

    /**
     * When isLanguagesOnly is true, the request carries the parameter program with the value
     * language-only. When it is false, no query parameters are sent.
     */
    override suspend fun getLanguages(isLanguagesOnly: Boolean): Languages? {
        val path = buildPath(
            Version.V1,
            listOf(DirectoryNames.CONFIG, DirectoryNames.LANGUAGES),
            if (isLanguagesOnly) mapOf(Params.PROGRAM to ParamsValues.LANGUAGE_ONLY) else null
        )
        return dataEngine.request(String::class, path, HttpMethod.Get, null, null, null)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<Languages>()), it).data
        }
    }

    override suspend fun getTopLanguages(): Languages? {
        val path = buildPath(
            Version.V1,
            listOf(DirectoryNames.CONFIG, DirectoryNames.TOP_LANGUAGES),
            null
        )
        return dataEngine.request(String::class, path, HttpMethod.Get, null, null, null)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<Languages>()), it).data
        }
    }

    override suspend fun getShows(): Shows? {
        val path = buildPath(
            Version.V1,
            listOf(DirectoryNames.CONFIG, DirectoryNames.SHOWS),
            null
        )
        return dataEngine.request(String::class, path, HttpMethod.Get, null, null, null)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<Shows>()), it).data
        }
    }

    override suspend fun getPromotion(): Promotion? {
        val path = buildPath(
            Version.V1,
            listOf(DirectoryNames.CONFIG, DirectoryNames.PROMO),
            null
        )
        // Decoding uses Promo, so the server's field names must match Promo rather than Promotion.
        val promo = dataEngine.request(String::class, path, HttpMethod.Get, null, null, null)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<Promo>()), it).data
        }
        // The endpoint returns a Promo, which is mapped to the app's Promotion model
        return promo?.let { Promotion(it.promoConfig, it.inlanguage) }
    }

    /**
     * The path starts at static rather than config, and the body is still parsed as a JSON
     * envelope, so the server must wrap the CSS text as a string in data.
     */
    override suspend fun getCss(): String? {
        val path = buildPath(
            Version.V1,
            listOf(DirectoryNames.STATIC, DirectoryNames.STYLES),
            null
        )
        return dataEngine.request(String::class, path, HttpMethod.Get, null, null, null)?.let {
            HttpConfig.json.decodeFromString(Response.serializer(serializer<String>()), it).data
        }
    }

    /**
     * Path segments passed to buildPath in order. CONFIG is the first segment for every call
     * except getCss, which starts at STATIC instead.
     */
    private object DirectoryNames {
        const val CONFIG = "config"
        const val CHANNELS = "channels"
        const val LANGUAGES = "languages"
        const val TOP_LANGUAGES = "top-languages"
        const val SHOWS = "shows"
        const val PROMO = "promo"
        const val STATIC = "static"
        const val STYLES = "styles.css"
    }

    private object Params {
        const val PROGRAM = "program"
    }

    private object ParamsValues {
        const val LANGUAGE_ONLY = "language-only"
    }
}
