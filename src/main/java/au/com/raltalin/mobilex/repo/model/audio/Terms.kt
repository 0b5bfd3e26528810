/*
 * Holds a brand tag plus subject and geography tag lists from JSON, and merges the two lists into
 * one.
 */
package au.com.raltalin.mobilex.repo.model.audio

import au.com.raltalin.mobilex.repo.model.Term
import au.com.raltalin.mobilex.repo.model.Vocabulary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In entries a null list adds nothing, subjects come before geographies, and each rebuilt term
 * passes its id twice and reuses its name in the vocabulary.
 */
@Serializable
data class Terms(
    @SerialName("brandTag")
    val brand: Term? = null,
    @SerialName("subjectTags")
    val subjects: List<Term>? = null,
    @SerialName("geographyTags")
    val geographies: List<Term>? = null
) {

    // Subjects and geographies as one list, each term tagged with its vocabulary kind
    val entries: List<Term>
        get() = listOf(Pair("subject",subjects),Pair("place",geographies)).map { item->
            item.second?.map { term->
                Term(term.name ,term.id, term.id,Vocabulary(term.name,item.first))
            }
        }.filterNotNull().flatten()

}
