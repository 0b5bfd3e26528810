package au.com.raltalin.mobilex.repo.repository.user.od

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.repository.hostConfig

/**
 * QA and both DEV endpoints share one host; each host is the string resource named here.
 */
internal val Endpoint.od: HttpConfig
    get() = hostConfig(
        mapOf(
            Endpoint.QA to "od_host_qa",
            Endpoint.DEV1 to "od_host_qa",
            Endpoint.DEV2 to "od_host_qa",
            Endpoint.STG to "od_host_stg",
            Endpoint.PROD to "od_host_prod",
        )[this] ?: ""
    )
