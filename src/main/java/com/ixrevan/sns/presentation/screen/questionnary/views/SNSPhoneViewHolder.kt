/*
 * Binds one phone-number field of a questionnaire to its view: on construction it fills the title,
 * description and hint, sets a phone input type and, when app config is present, attaches a
 * PhoneNumberKit with the country list and the current country. Each edit notifies onUpdateItem
 * and clears the shown error. load restores a stored value, choosing its country by dial-code
 * prefix. check validates the pure number through the kit, and update writes the displayed number
 * back only when the kit reports it valid.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.ixrevan.sns.R
import com.ixrevan.sns.core.common.asMarkdown
import com.ixrevan.sns.core.common.formatRequired
import com.ixrevan.sns.core.common.getTextResource
import com.ixrevan.sns.core.common.handleUrlClicks
import com.ixrevan.sns.core.data.listener.SNSCountryPicker.CountryItem
import com.ixrevan.sns.core.data.source.applicant.remote.Questionnaire
import com.ixrevan.sns.core.data.source.applicant.remote.getValue
import com.ixrevan.sns.core.data.source.applicant.remote.updateQuestionnaire
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.core.widget.setSnsStepState
import com.ixrevan.sns.core.widget.autocompletePhone.PhoneNumberKit
import com.ixrevan.sns.presentation.screen.questionnary.QuestionnaireListItem
import kotlinx.android.extensions.LayoutContainer

internal class SNSPhoneViewHolder(
    val field: QuestionnaireListItem.Phone,
    override val containerView: View,
    val onLinkClicked: ((link: String) -> Unit)?,
    val onUpdateItem: (itemId: String) -> Unit,
) : LayoutContainer, Checkable, Updatable {

    private val binding = PhoneBinding(containerView)

    /**
     * Stays null when countriesData or its appConfig is missing. Then the pure number is always
     * empty and update always stores an empty string.
     */
    private var phoneNumberKit: PhoneNumberKit? = null

    init {
        binding.snsTitle?.apply {
            text = field.item.title?.asMarkdown(context)?.formatRequired(context, field.isRequired())
            handleUrlClicks(onLinkClicked)
        }
        binding.snsDataField?.let {
            val currentCountry = getCurrentCountry()
            // The kit is built only from appConfig and keyed by this item's id.
            phoneNumberKit = field.countriesData?.appConfig?.let { PhoneNumberKit(it, itemId()) }?.also { kit ->
                kit.attachToInput(it, getCountriesList(), currentCountry)
            }
        }

        binding.snsDescription?.apply {
            text = field.item.desc?.asMarkdown(context)
            handleUrlClicks(onLinkClicked)
            visibility = if (field.item.desc.isNullOrBlank()) View.GONE else View.VISIBLE
        }

        binding.snsDataField?.editText?.hint = field.item.placeholder
        binding.snsDataField?.editText?.inputType = InputType.TYPE_CLASS_PHONE
        binding.snsDataField?.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This also fires when load calls setText, so restoring a value counts as an
                // update.
                onUpdateItem(field.item.id)
                binding.snsDataField?.error = null
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun getPhoneNumber(): String {
        // Strips all whitespace from the shown text, e.g. "+7 912 345" becomes "+7912345".
        return binding.snsDataField?.editText?.text?.filter { !it.isWhitespace() }.toString()
    }

    private fun getPurePhoneNumber(): String {
        return phoneNumberKit?.getPurePhoneNumber() ?: ""
    }

    private fun getCurrentCountry(): CountryItem? {
        // Matches by country code against currentCountryKey; gives null when nothing matches.
        return getCountriesList().find { it.code == field.countriesData?.countriesData?.currentCountryKey }
    }

    private fun getCountriesList(): List<CountryItem> =
        CountryItem.fromMap(field.countriesData?.countriesData?.unfilteredCountriesMap.orEmpty())

    override fun check(): Boolean {
        // The error is set before hasError is computed, because hasError reads it back.
        binding.snsDataField?.error = getError(field.item.required, getPurePhoneNumber())
        // The second clause also covers a non-blank but invalid number, whose error text is
        // non-empty.
        val hasError =
            (field.item.required == true && getPurePhoneNumber().isBlank()) ||
                    ((binding.snsDataField?.error?.length ?: 0) > 0)
        binding.snsDataField?.setSnsStepState(if (hasError) SNSStepState.REJECTED else SNSStepState.INIT)
        return !hasError
    }

    private fun getError(isRequired: Boolean?, value: String): String {
        return when {
            // The required check comes first, so a blank required field never shows the not-valid
            // message.
            isRequired == true && value.isBlank() -> containerView.context.getTextResource(R.string.sns_quiestionnaire_field_isRequired)
                .toString()
            // With no kit, isValid() yields null rather than false, so no validity error is
            // raised.
            phoneNumberKit?.isValid() == false && !value.isBlank() -> containerView.context.getTextResource(
                R.string.sns_quiestionnaire_field_isNotValid
            ).toString()
            else -> ""
        }
    }

    override fun update(questionnaire: Questionnaire): Questionnaire {
        // Null (no kit) and false both store an empty string. A valid number is stored as the
        // whitespace-stripped display text, not the kit's pure number.
        val phone =  when (phoneNumberKit?.isValid()) {
            true -> getPhoneNumber()
            else -> ""
        }
        return questionnaire.updateQuestionnaire(
            sectionId = field.sectionId,
            itemId = field.item.id,
            value = phone
        )
    }

    override fun load(questionnaire: Questionnaire) {
        val countryList = getCountriesList()
        val text = questionnaire.getValue(
            sectionId = field.sectionId,
            itemId = field.item.id
        )

        // Pick the country whose dial code prefixes the stored number
        val countryKey =
            field.countriesData?.appConfig?.phoneCountryCodeWithMasks?.entries?.find {
                // For a countryCode of "7" the prefix is "+7"; a null code gives "+-1". The first
                // matching entry in map order wins.
                text?.startsWith(
                    "+${it.value.countryCode ?: "-1"}"
                ) == true
            }?.key
        // Falls back to the configured current country when no prefix matched.
        val currentCountry: CountryItem? =
            countryList
                .find {
                    it.code == countryKey
                } ?: getCurrentCountry()

        binding.snsDataField?.let {
            // Re-attaching first gives the kit the chosen country before the stored text is set.
            phoneNumberKit?.attachToInput(it, countryList, currentCountry)
            it.editText?.setText(text)
        }
    }

    override fun itemId(): String = field.item.id

    override fun sectionId(): String = field.sectionId
}
