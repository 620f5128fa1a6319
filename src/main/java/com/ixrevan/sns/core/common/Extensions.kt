/*
 * Helpers for showing question text: Markdown is parsed with commonmark, rendered to HTML and
 * turned into styled text, a required marker is appended, and links in a TextView are rerouted to
 * a callback.
 */
package com.ixrevan.sns.core.common

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

fun String.asMarkdown(context: Context): CharSequence? = Html.fromHtml(
    HtmlRenderer.builder().build().render(Parser.builder().build().parse(this)), Html.FROM_HTML_MODE_COMPACT
).trim()

fun CharSequence.formatRequired(context: Context, isRequired: Boolean): CharSequence =
    if (isRequired) TextUtils.concat(this, " *") else this

fun Context.getTextResource(id: Int): CharSequence = getText(id)

fun TextView.handleUrlClicks(onLinkClicked: ((String) -> Unit)?) {
    val text = SpannableString(text)
    text.getSpans(0, text.length, URLSpan::class.java).forEach {
        text.setSpan(object : URLSpan(it.url) {
            // Not calling super means a tap never opens the URL; with no callback it does nothing.
            override fun onClick(widget: View) = onLinkClicked?.invoke(url) ?: Unit
        }, text.getSpanStart(it), text.getSpanEnd(it), 0)
        text.removeSpan(it)
    }
    setText(text)
    // Without LinkMovementMethod, taps never reach the spans' onClick.
    movementMethod = LinkMovementMethod.getInstance()
}
