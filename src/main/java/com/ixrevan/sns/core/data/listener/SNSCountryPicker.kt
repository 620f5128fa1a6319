/*
 * Country items pair a code with a name; fromMap builds one per map entry.
 */
package com.ixrevan.sns.core.data.listener

interface SNSCountryPicker {
    data class CountryItem(val code: String, val name: String) {
        companion object {
            fun fromMap(map: Map<String, String>): List<CountryItem> = map.map { CountryItem(it.key, it.value) }
        }
    }
}
