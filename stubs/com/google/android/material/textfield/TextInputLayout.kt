// Stand-in for Material's TextInputLayout (not on Maven Central): shows the error on its EditText.
package com.google.android.material.textfield

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

class TextInputLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val editText: EditText? get() = getChildAt(0) as? EditText

    /**
     * Unlike Material's TextInputLayout, which draws the error in its own indicator under the
     * field, this stub keeps it as the EditText's error.
     */
    var error: CharSequence?
        get() = editText?.error
        set(value) { editText?.error = value?.ifEmpty { null } }
}
