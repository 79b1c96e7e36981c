package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementBazar

/** Price link of a bazar product: opens the product URL. */
class BazarLinkSpan(private val context: Context, private val url: String?) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (!url.isNullOrEmpty()) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/** Discount code of a bazar product: copies the code to the clipboard. */
class DiscountCodeSpan(private val view: View, private val item: ElementBazar, private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(item.name, item.discountCode))
    }
}
