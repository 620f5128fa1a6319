/*
 * Robolectric tests drive SNSPhoneViewHolder on the real inflated phone layout: question text,
 * error handling, validation against masks, and saving and loading numbers. Both holder callbacks
 * append to calls, so link clicks and item ids show up there.
 */
package com.ixrevan.sns.presentation.screen.questionnary.views

import android.text.*
import android.text.style.ClickableSpan
import android.view.*
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.source.applicant.remote.*
import com.ixrevan.sns.core.widget.SNSStepState
import com.ixrevan.sns.presentation.screen.questionnary.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SNSPhoneViewHolderTest {
    private val calls = mutableListOf<String>()

    /**
     * Defaults: required item p in section s, current country US, masks for dial codes 1 (3-3-4
     * digits) and 44 (4-6).
     */
    private fun holder(item: QuestionnaireItem = QuestionnaireItem("p", required = true), config: AppConfig? = AppConfig(
        mapOf("US" to PhoneMask("1", listOf("### ### ####")), "GB" to PhoneMask("44", listOf("#### ######")))
    )) = SNSPhoneViewHolder(
        QuestionnaireListItem.Phone(item, "s", CountriesData(config, Countries("US", mapOf("US" to "USA", "GB" to "UK")))),
        LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.sns_item_phone, null), { calls += it }, { calls += it },
    )

    private val SNSPhoneViewHolder.views get() = PhoneBinding(containerView)
    private val SNSPhoneViewHolder.input get() = views.snsDataField!!
    private val SNSPhoneViewHolder.edit get() = input.editText!!
    /**
     * Reads what the holder writes into an empty questionnaire under s and p.
     */
    private fun SNSPhoneViewHolder.saved() = update(Questionnaire()).getValue("s", "p")

    @Test
    fun showsTheQuestion() = with(holder(QuestionnaireItem("p", "**Phone**", "See [terms](https://t.test)", "+1", true))) {
        val description = views.snsDescription!!
        assertEquals("Phone *", views.snsTitle!!.text.toString())
        assertEquals("See terms", description.text.toString())
        (description.text as Spanned).getSpans(0, 9, ClickableSpan::class.java)[0].onClick(description)
        assertEquals(listOf("https://t.test"), calls)
        assertEquals("+1", edit.hint)
        assertEquals(InputType.TYPE_CLASS_PHONE, edit.inputType)
        assertEquals(View.GONE, holder().views.snsDescription!!.visibility)
    }

    @Test
    fun typingClearsTheErrorAndUpdatesTheItem() = with(holder()) {
        check()
        edit.setText("+1")
        assertNull(input.error)
        // Typing reports the item id through a callback.
        assertEquals(listOf("p"), calls)
    }

    @Test
    fun checkRejectsMissingAndInvalidRequiredNumbers() = with(holder()) {
        assertFalse(check())
        assertEquals("This field is required", input.error)
        assertEquals(SNSStepState.REJECTED, input.tag)
        // Only 7 digits against the 10 # signs of the US mask, so invalid.
        edit.setText("+1 555 123")
        assertFalse(check())
        assertEquals("Invalid phone number", input.error)
        edit.setText("+1 555 123 4567")
        assertTrue(check())
        assertEquals(SNSStepState.INIT, input.tag)
        // An empty field passes when the item is not required.
        assertTrue(holder(QuestionnaireItem("p")).check())
    }

    @Test
    fun updateSavesOnlyAValidNumberWithoutWhitespace() = with(holder()) {
        edit.setText("+1 555 123 4567")
        assertEquals("+15551234567", saved())
        // Without AppConfig there is no mask, so nothing is valid and an empty answer is saved.
        assertEquals("", holder(config = null).apply { edit.setText("+1 555 123 4567") }.saved())
    }

    @Test
    fun loadPicksTheCountryByDialCode() = with(holder()) {
        // Dial code 44 selects GB, whose 4-6 mask fits 7911123456.
        load(Questionnaire().updateQuestionnaire("s", "p", "+44 7911 123456"))
        assertEquals("+447911123456", saved())
    }
}
