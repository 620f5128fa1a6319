/*
 * Checkable validates a question view; Updatable writes its answer into a Questionnaire, reads it
 * back, and names item and section.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire

internal interface Checkable {
    fun check(): Boolean
}

internal interface Updatable {
    fun update(questionnaire: Questionnaire): Questionnaire
    fun load(questionnaire: Questionnaire)
    fun itemId(): String
    fun sectionId(): String
}
