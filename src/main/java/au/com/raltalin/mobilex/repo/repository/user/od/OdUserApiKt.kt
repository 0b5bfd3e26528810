package au.com.raltalin.mobilex.repo.repository.user.od

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.network.HttpConfig

/**
 * QA and both DEV endpoints share one host; an endpoint missing from the map gets an empty host.
 */
internal val Endpoint.od: HttpConfig
    get() = HttpConfig(
        mapOf(
            Endpoint.QA to "user-profile.qa.example",
            Endpoint.DEV1 to "user-profile.qa.example",
            Endpoint.DEV2 to "user-profile.qa.example",
            Endpoint.STG to "user-profile.stg.example",
            Endpoint.PROD to "user-profile.pr.example",
        )[this] ?: "",
        secured = true
    )
