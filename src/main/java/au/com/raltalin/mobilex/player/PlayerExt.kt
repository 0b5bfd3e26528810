/*
 * Turns a URI into a Media3 MediaSource. It first guesses the stream type from the query
 * parameters and path, then builds an OkHttp data source factory with the user agent and a
 * bandwidth meter as transfer listener. That factory feeds the DASH, SmoothStreaming, HLS or
 * progressive source factory that matches the type. The caller gets the source, or null for a type
 * outside those four, paired with the data source factory.
 */
package au.com.raltalin.mobilex.player

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.logger.Logger
import okhttp3.Call
import java.util.Locale

/**
 * Does not read the receiver Context. The value comes from Device with a fixed player tag.
 */
val Context.userAgent: String
    get() = Device.getUserAgent("AndroidXMedia3/1.7.1")


@OptIn(UnstableApi::class)
fun Context.buildMediaSource(uri: Uri, factory: Call.Factory): Pair<MediaSource?, OkHttpDataSource.Factory> {
    val type: Int = inferContentType(uri)
    val transferListener: TransferListener =
        DefaultBandwidthMeter.Builder(this).build()
    val dataSourceFactory: OkHttpDataSource.Factory = OkHttpDataSource.Factory(factory)
        .setUserAgent(userAgent)
        .setTransferListener(transferListener)

    val mediaSourceFactory: MediaSourceFactory? = when (type) {
        C.CONTENT_TYPE_DASH -> {
            DashMediaSource.Factory(
                DefaultDashChunkSource.Factory(dataSourceFactory),
                dataSourceFactory
            )
        }

        C.CONTENT_TYPE_SS -> {
            SsMediaSource.Factory(
                DefaultSsChunkSource.Factory(dataSourceFactory),
                dataSourceFactory
            )
        }

        C.CONTENT_TYPE_HLS -> {
            HlsMediaSource.Factory(dataSourceFactory)
        }

        C.CONTENT_TYPE_OTHER -> {
            ProgressiveMediaSource.Factory(dataSourceFactory)
        }

        else -> {
            Logger.d("Unsupported type: $type")
            null
        }
    }

    val mediaItem = MediaItem.fromUri(uri)
    // A null factory from the unsupported branch gives a null source instead of an exception.
    val mediaSource: MediaSource? = mediaSourceFactory?.createMediaSource(mediaItem)
    return Pair(mediaSource, dataSourceFactory)
}

@OptIn(UnstableApi::class)
private fun inferContentType(uri: Uri): Int {
    val manifestType = uri.getQueryParameter("manifest")
    // A manifest query value starting with "m3u", such as manifest=m3u8, wins before the path is
    // looked at.
    if (manifestType?.startsWith("m3u") == true) return C.CONTENT_TYPE_HLS

    val lastPathSegment = ""
    val fileName = uri.path ?: lastPathSegment
    // Any query parameter whose value is "hls", in any case, marks the stream as HLS: ?type=HLS
    // gives HLS.
    val type = uri.getQueryParameterNames().firstOrNull { queryParam ->
        uri.getQueryParameter(queryParam).equals("hls", ignoreCase = true)
    }
    if (type != null) return C.CONTENT_TYPE_HLS

    // Only the path is checked from here on, so query strings do not affect the extension match.
    return inferContentType(fileName)
}

/** Guesses the stream type from the file name's extension or Smooth Streaming manifest path. */
@OptIn(UnstableApi::class)
private fun inferContentType(fileName: String?): Int {
    // Lowercasing with a fixed locale lets ".MPD" or ".M3U8" match.
    val lowerName = fileName?.lowercase(Locale.US) ?: ""
    return when {
        lowerName.endsWith(".mpd") -> C.CONTENT_TYPE_DASH
        lowerName.endsWith(".m3u8") -> C.CONTENT_TYPE_HLS
        // Matches whole paths ending in .ism or .isml, optionally followed by /manifest and a
        // parenthesised suffix: "movie.ism/manifest(x)" gives Smooth Streaming.
        Regex(".*\\.ism(l)?(/manifest(\\(.+\\))?)?").matches(lowerName) -> C.CONTENT_TYPE_SS
        else -> C.CONTENT_TYPE_OTHER
    }
}
