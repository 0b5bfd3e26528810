/*
 * A serialisable base UI model. Its getString renders simpleName followed by the id in brackets.
 */
package au.com.raltalin.mobilex.saw

import au.com.raltalin.mobilex.foundation.utils.simpleName
import kotlinx.serialization.Serializable

@Serializable
open class UiModel(open val id: String = "") {
    open fun getString(): String {
        return "${this.simpleName}(${id})"
    }
}
