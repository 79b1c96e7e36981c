/*
 * Renders one bazar product's price as tappable span text. The holder caches the price label and
 * its starting font size. Each bind tags the row, may enlarge the label, then calls the
 * companion's updateProductInfo, which works on any view holding that label id. That method picks
 * a price string, links it to the product url and, for an available priced item with a discount
 * code, appends a code segment with a copy icon and a code span.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementBazar
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.utils.Utils
import kotlin.jvm.JvmStatic

class BazarItemViewHolder(convertView: View?): UEViewHolder(convertView) {

	private var lbPrice: TextView? = null

	/**
	 * Read once at construction, before any resize, so each bind adds the size modifier to the
	 * original size instead of compounding it.
	 */
	private var initialTextFontSize = 0f

	init {
		this.lbPrice = convertView?.findViewById(R.id.ue_cell__lb__product_price)
		lbPrice?.let {
			this.initialTextFontSize = it.textSize
		}
	}

	override fun recycleHolder() {

	}

	override fun hasToPreload(): Boolean {
		return false
	}

	/**
	 * A null item leaves the row as it was last bound.
	 */
	fun onBindViewHolder(item: ElementBazar?) {
		if (item != null) {

			val context = getContext()

			itemView.tag = item.asin
			if (hasToResizeTextSize()) {
				lbPrice?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					initialTextFontSize + Utils.spToPx(context, getTextSizeMod()))
			}
			updateProductInfo(itemView,item)
		}
	}

	companion object {
		const val TAG = "BazarItemVH"

		/**
		 * Any occurrence of "EUR" in the currency is replaced, e.g. "EUR" becomes "euros".
		 */
		private const val KEY_EUR = "EUR"
		private const val KEY_EUR_TEXT = "euros"

		@JvmStatic
		fun onCreateViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {

			val view = LayoutInflater.from(viewGroup.context)
				.inflate(R.layout.ue_cell_bazar_product_price, viewGroup, false)

			return BazarItemViewHolder(view)
		}

		fun updateProductInfo(convertView: View?, item: ElementBazar?) {

			// Rows without a context, item or url are hidden rather than bound, since the whole
			// price text links to that url.
			if(convertView?.context != null && item != null && !item.url.isNullOrEmpty()) {

				convertView.visibility = View.VISIBLE
				val lbPrice = convertView.findViewById<TextView>(R.id.ue_cell__lb__product_price)

				var itemPrice: String?	= item.price
				var productHasNoPrice = itemPrice.isNullOrEmpty()
				// A price of null, "", "0" or "00" counts as missing; "0.50" does not.
				productHasNoPrice = productHasNoPrice || item.price.equals("0") || item.price.equals("00")

				// Unavailable items and missing prices get the no-price string. A discount not
				// starting with "0" uses the discount format with both values reformatted.
				// Otherwise the raw price is used, e.g. price "19.99" with currency "EUR" passes
				// "19.99 euros".
				val priceText = when {
					item.available == false -> convertView.context.getString(R.string.bazar_no_price)
					productHasNoPrice -> convertView.context.getString(R.string.bazar_no_price)
					!item.discount.isNullOrEmpty() && !item.discount!!.startsWith("0") -> {
						convertView.context.getString(R.string.bazar_price_discount_format,
							"${Utils.formatStrToStrDecimals(item.price)}${' '}${item.currency?.replace(KEY_EUR,
								KEY_EUR_TEXT)}",Utils.formatStrToStrDecimals(item.discount)
						)
					}
					else -> {
						convertView.context.getString(R.string.bazar_price_format,
							"${item.price}${' '}${item.currency?.replace(KEY_EUR,
								KEY_EUR_TEXT)}"
						)
					}
				}

				val spannableBuilder = SpannableStringBuilder(priceText)

				val hasDiscount = !item.discountCode.isNullOrEmpty()
				if(item.available != false && hasDiscount && !productHasNoPrice) {
					// The link span is set before the code text is appended and is exclusive at
					// both ends, so it does not stretch over the appended part; only the price
					// opens the url.
					addPriceToSsb(spannableBuilder,convertView.context,item.url)
					val discountStrFormat = convertView.context.getString(R.string.bazar_code_discount_format)
					val discountStr = String.format(discountStrFormat,item.discountCode)
					spannableBuilder.append(discountStr)
					// The last match of the code lies in the appended segment, even if the price
					// text holds the same characters.
					val startIndex = spannableBuilder.lastIndexOf(item.discountCode ?: "")
					// The copy icon is drawn over the range from the first "@" in the text to its
					// end.
					spannableBuilder.setSpan(ImageSpan(convertView.context, R.drawable.ic_copy),spannableBuilder.indexOf("@"),spannableBuilder.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
					spannableBuilder.setSpan(DiscountCodeSpan(convertView,item,convertView.context),startIndex,spannableBuilder.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
				} else {
					addPriceToSsb(spannableBuilder,convertView.context,item.url)
				}
				// Clickable spans only receive taps with this movement method set.
				lbPrice?.let {
					it.movementMethod = LinkMovementMethod.getInstance()
				}
				lbPrice?.setText(spannableBuilder, TextView.BufferType.SPANNABLE)
			} else {
				convertView?.visibility = View.GONE
			}
		}

		private fun addPriceToSsb(ssb: SpannableStringBuilder, context: Context, url: String?) {
			// Always 0, so the span covers the whole text present at call time.
			val spanStart = ssb.length - ssb.length
			ssb.setSpan(BazarLinkSpan(context,url),spanStart,ssb.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		}
	}
}
