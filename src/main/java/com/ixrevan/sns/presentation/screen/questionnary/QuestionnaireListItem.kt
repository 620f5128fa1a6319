/*
 * Models for questionnaire rows: an item's texts and required flag, phone masks keyed by country
 * code, country lists, and Phone, which bundles one phone question with its section id and country
 * data.
 */
package com.ixrevan.sns.presentation.screen.questionnary

data class QuestionnaireItem(
    val id: String,
    val title: String? = null,
    val desc: String? = null,
    val placeholder: String? = null,
    val required: Boolean? = null,
)

data class PhoneMask(val countryCode: String?, val masks: List<String>?)

data class AppConfig(val phoneCountryCodeWithMasks: Map<String, PhoneMask>?)

data class Countries(val currentCountryKey: String?, val unfilteredCountriesMap: Map<String, String>?)

data class CountriesData(val appConfig: AppConfig?, val countriesData: Countries?)

sealed class QuestionnaireListItem {
    data class Phone(
        val item: QuestionnaireItem,
        val sectionId: String,
        val countriesData: CountriesData?,
    ) : QuestionnaireListItem() {
        /**
         * A null flag counts as not required.
         */
        fun isRequired(): Boolean = item.required == true
    }
}
