/*
 * Fetches alert groups from a remote service and posts notification payloads to it, both through
 * the DataEngine inherited from MolApi. getAlerts builds a versioned path under config/topics,
 * requests the body as a string, and decodes it as a Response envelope whose data field holds the
 * alert list. publishAlert always targets V1 at notify/topic and sends the map as a JSON body with
 * a Basic Authorization header.
 */
package au.com.raltalin.mobilex.repo.repository.alerts.mol

import au.com.raltalin.mobilex.data.list
import au.com.raltalin.mobilex.network.DataEngine
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.alert.AlertGroup
import au.com.raltalin.mobilex.repo.repository.MolApi
import au.com.raltalin.mobilex.repo.repository.alerts.AlertsApi
import au.com.raltalin.mobilex.repo.repository.content.mol.Response
import io.ktor.client.plugins.auth.providers.BasicAuthCredentials
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import io.ktor.util.encodeBase64
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * version is only the default for getAlerts when no override is passed; publishAlert ignores it
 * and always uses V1.
 */
class MolAlertsApi(dataEngine: DataEngine, private val version: Version = Version.V3): MolApi(dataEngine), AlertsApi {

    /**
     * Path segments handed to buildPath; NOTIFY_TOPIC already holds a slash, so one list entry
     * covers two levels.
     */
    private object DirectoryNames {
        const val CONFIG: String = "config"
        const val TOPICS: String = "topics"
        const val NOTIFY_TOPIC: String = "notify/topic"
    }

    override suspend fun getAlerts(versionOverride: Version?): List<AlertGroup>? {
        // Use the version provided or default to the Repository version
        val localVersion = versionOverride ?: this.version

        // Create the path parts
        val parts = listOf(
            DirectoryNames.CONFIG,
            DirectoryNames.TOPICS)

        // The list serializer is wrapped in Response below, so the body must be an envelope whose
        // data field is the array, not a bare array.
        val kSerializer = AlertGroup.serializer().list
        val path = this.buildPath(localVersion, parts, null)

        // A null body makes getAlerts return null rather than an empty list, so callers can tell
        // no response apart from no alerts; a body that does not match the envelope throws from
        // decodeFromString instead.
        val jsonText = this.dataEngine.request(String::class, path, HttpMethod.Get, null, null, null)
        return if (jsonText != null) {
            val deserializer = Response.serializer(kSerializer)
            val result: Response<List<AlertGroup>> = HttpConfig.json.decodeFromString(deserializer, jsonText)
            result.data

        } else {
            null
        }
    }

    /**
     * The result of the request is discarded, so callers learn nothing about the response body.
     */
    override suspend fun publishAlert(data: Map<String, String>) {
        val path = this.buildPath(
            version = Version.V1,
            parts = listOf(DirectoryNames.NOTIFY_TOPIC)
        )

        // A flat string map encodes to a flat JSON object, e.g. mapOf("title" to "Hi") becomes
        // {"title":"Hi"}.
        val content = TextContent(Json.encodeToString(data), ContentType.Application.Json)
        val provider = BasicAuthCredentials("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER")

        // The header value follows the Basic scheme: "Basic " followed by the Base64 of
        // "username:password".
        this.dataEngine.request(
            type = String::class,
            path = path,
            method = HttpMethod.Post,
            headers = mapOf(HttpHeaders.Authorization to "Basic " + "${provider.username}:${provider.password}".encodeBase64()),
            params = null,
            body = content
        )
    }
}
