/*
 * Holds one page tab's label, icon resource, optional Lottie animation and accessibility text.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import au.com.raltalin.mobilex.foundation.components.simple.Lottie
import au.com.raltalin.mobilex.repo.model.components.models.ComponentUIModel

data class PageTabUIModel(
    val text: String = "",
    val iconRes: Int,
    val animatedIcon: Lottie? = null,
    val customTalkBack: String? = null
) : ComponentUIModel()
