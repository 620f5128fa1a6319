/*
 * Finds the phone row's title, input layout and description once from the inflated view; each is
 * null if the view lacks that id.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.R

internal class PhoneBinding(view: View) {
    val snsTitle: TextView? = view.findViewById(R.id.sns_title)
    val snsDataField: TextInputLayout? = view.findViewById(R.id.sns_data_field)
    val snsDescription: TextView? = view.findViewById(R.id.sns_description)
}
