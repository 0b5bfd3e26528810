package au.com.raltalin.mobilex.repo.repository.config.mol

import au.com.raltalin.mobilex.repo.model.audio.PromoConfig
import au.com.raltalin.mobilex.repo.model.audio.PromoLanguage
import kotlinx.serialization.Serializable

/*
{
"target": "/language/svod/amr-vod/su-svod093sste02",
"duration": null,
"release": "2023-08-09T00:00:00Z",
"type": "show",
"thumbnail": "...",
"channel": "the smallest language",
"program": "independence daze",
"uuid": "amr-vod/su-svod093sste02",
"permalink": "...",
"translations": [
    {
    "title": "Independence Daze - الاستقلال ضباب (Arabic)",
    "headline": "الاستقلال ضباب",
    "locale": "ar",
    "type": "subtitles",
    "default": false,
    "url": "..."
    },
    {
    "title": "Independence Daze - ประกาศอิสรภาพวุ่นวาย (Thai)",
    "headline": "ประกาศอิสรภาพวุ่นวาย",
    "locale": "th",
    "type": "subtitles",
    "default": false,
    "url": "..."
    }
]
}
*/
@Serializable
data class Promo(
    val target: String? = null,
    val duration: String? = null,
    val release: String? = null,
    val type: String = "",
    val thumbnail: String?,
    val channel: String? = null,
    val program: String? = null,
    val uuid: String? = null,
    val permalink: String? = null,
    val translations: List<Translations>? = null
) {

    /**
     * Built once when the object is constructed, so it always mirrors the constructor fields. A
     * copy() runs the constructor again, so the copy gets a fresh value.
     */
    val promoConfig : PromoConfig = PromoConfig(
        type = type,
        thumbnail = thumbnail,
        channel = channel,
        program = program,
        uuid = uuid,
        webUrl = permalink,
        target = target,
        duration = duration,
        release = release
    )

    /**
     * Keyed by locale, for example "ar" and "th" in the sample above. If two translations share a
     * locale, the later one wins. A null translations list gives a null map, while an empty list
     * gives an empty map. Only headline, type and description are kept; title is dropped.
     */
    val inlanguage : Map<String, PromoLanguage>? = translations?.associate { it.locale to PromoLanguage(it.headline, it.type, it.description) }

}
