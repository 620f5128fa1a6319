/*
 * Step state is kept in a view's tag, replacing any earlier tag.
 */
package com.ixrevan.sns.core.widget

import android.view.View

enum class SNSStepState { INIT, REJECTED }

fun View.setSnsStepState(state: SNSStepState) {
    tag = state
}
