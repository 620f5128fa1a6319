/*
 * Reads a phone number from a TextInputLayout and checks it against the selected country's masks
 * in AppConfig; attachToInput must come first, and before it the text reads as empty.
 */
package com.ixrevan.sns.core.widget.autocompletePhone

import com.google.android.material.textfield.TextInputLayout
import com.ixrevan.sns.core.data.listener.SNSCountryPicker.CountryItem
import com.ixrevan.sns.presentation.screen.questionnary.AppConfig

class PhoneNumberKit(private val appConfig: AppConfig, itemId: String) {
    private var input: TextInputLayout? = null
    private var country: CountryItem? = null

    fun attachToInput(input: TextInputLayout, countries: List<CountryItem>, country: CountryItem?) {
        this.input = input
        this.country = country ?: countries.firstOrNull()
    }

    private fun mask() = appConfig.phoneCountryCodeWithMasks?.get(country?.code)

    private fun text() = input?.editText?.text?.toString().orEmpty()

    private fun prefix() = "+${mask()?.countryCode}"

    fun getPurePhoneNumber(): String = text().removePrefix(prefix()).filter { it.isDigit() }

    fun isValid(): Boolean {
        val length = getPurePhoneNumber().length
        // Example: US mask ### ### #### with code 1; +1 555 123 4567 leaves 10 digits, matching
        // ten # signs.
        return text().startsWith(prefix()) && mask()?.masks.orEmpty().any { mask -> mask.count { it == '#' } == length }
    }
}
