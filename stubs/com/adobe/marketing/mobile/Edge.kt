// Stand-in for the Adobe Experience Platform Edge Network extension (com.adobe.marketing.mobile:edge,
// not served): events are built as the SDK builds them and logged instead of sent to Adobe.
package com.adobe.marketing.mobile

class ExperienceEvent private constructor(
    val xdmSchema: Map<String, Any?>?,
    val data: Map<String, Any?>?,
) {
    class Builder {
        private var xdmSchema: Map<String, Any?>? = null
        private var data: Map<String, Any?>? = null

        fun setXdmSchema(xdmSchema: Map<String, Any?>?) = apply { this.xdmSchema = xdmSchema?.toMap() }

        fun setData(data: Map<String, Any?>?) = apply { this.data = data?.toMap() }

        fun build() = ExperienceEvent(xdmSchema, data)
    }
}

class EdgeEventHandle(val type: String?, val payload: List<Map<String, Any?>>)

fun interface EdgeCallback {
    fun onComplete(handles: List<EdgeEventHandle>)
}

class Edge private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Edge::class.java

        /**
         * Dropped unless the user opted in and Edge is registered; there is no server to answer,
         * so the callback gets no handles.
         */
        @JvmStatic
        fun sendEvent(event: ExperienceEvent, callback: EdgeCallback?) {
            if (MobileCore.log(EXTENSION, "event ${event.xdmSchema} ${event.data.orEmpty()}")) {
                callback?.onComplete(emptyList())
            }
        }
    }
}
