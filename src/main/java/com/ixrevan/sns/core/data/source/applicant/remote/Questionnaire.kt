/*
 * Answers keyed by section id, then item id; updateQuestionnaire returns a copy with one answer
 * set, creating its section when absent.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

data class Questionnaire(val sections: Map<String, Map<String, String>> = emptyMap())

fun Questionnaire.getValue(sectionId: String, itemId: String): String? = sections[sectionId]?.get(itemId)

fun Questionnaire.updateQuestionnaire(sectionId: String, itemId: String, value: String): Questionnaire =
    copy(sections = sections + (sectionId to sections[sectionId].orEmpty() + (itemId to value)))
