/*
 * Extension helpers for the app's UI and text handling. They cover string cleanup, snackbar
 * creation and styling, soft keyboard control, system bar appearance, image loading with a
 * fallback, and locale-aware lookups. Snackbar overloads that take resource ids resolve them to
 * strings and pass them to the String overloads, which style every bar through customMCStyle. Both
 * setStatusBarColor variants share updateStatusBarContentColor. Both image loaders fall back to
 * loadUrlByApiID with a null apiId.
 */
package com.telnoto.marca.utils

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.telnoto.marca.R
import com.telnoto.marca.datatypes.SectionName
import com.telnoto.marca.interfaces.ImageListener
import com.telnoto.marca.views.FlagImageView
import com.ue.projects.framework.ueeventosdeportivos.datatypes.TypeSportsItem
import com.ue.projects.framework.ueeventosdeportivos.utils.UEDeportivosUtil
import com.ue.projects.framework.ueeventosdeportivos.utils.dpToPx
import java.text.Normalizer
import java.util.Locale

/**
 * The reader is closed by use even if reading throws; the whole asset is returned as one string.
 */
fun AssetManager.readAssetsFile(fileName: String): String = open(fileName).bufferedReader().use{
	it.readText()
}

/**
 * Integer division truncates, so 1999 gives 1 and -1500 gives -1; null gives 0.
 */
fun Long?.millisToSeconds(): Int = if (this != null) {
	(this / 1000).toInt()
} else {
	0
}

/**
 * Only plain spaces are replaced, so "a b c" becomes "a_b_c" while tabs stay; null and "" both
 * give "".
 */
fun String?.toUnderscoreString(): String {
	return if (this.isNullOrEmpty()) {
		""
	} else {
		this.replace(" ", "_")
	}
}

/**
 * NFD splits each accented letter into a base letter plus combining marks, which the regex strips,
 * so "Camión" becomes "camion".
 */
fun String.normalize(): String {
	val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
	val regex = "\\p{InCombiningDiacriticalMarks}+".toRegex()
	return regex.replace(temp, "").lowercase(Locale.getDefault())
}

/**
 * Only a lowercase first character changes; titlecase returns a String because some characters
 * titlecase to more than one char. "élan" gives "Élan", and an empty string is returned unchanged.
 */
fun String.capitalizeFirst(locale: Locale = Locale.getDefault()): String {
	if (!isNotEmpty()) {
		return this
	}
	val firstChar = this[0]
	val capitalizedFirstChar = if (firstChar.isLowerCase()) {
		firstChar.titlecase(locale)
	} else {
		firstChar.toString()
	}
	return capitalizedFirstChar + this.substring(1)
}

/**
 * Guarantees exactly one trailing period plus a space: " Hola " gives "Hola. ", "Fin." gives "Fin.
 * ", and null or blank gives "".
 */
fun String?.withDotAndSpace(): String {
	val trimmed = this?.trim() ?: ""
	return when {
		trimmed.isEmpty() -> ""
		trimmed.endsWith('.') -> "$trimmed "
		else -> "$trimmed. "
	}
}

/**
 * Top margin is kept; only side and bottom margins change, depending on the parent's LayoutParams
 * type. With FrameLayout params the bottom is 190dp when both flags are set, 62dp with
 * extraMarginBottom, 135dp with withSticky, else text_margin. With CoordinatorLayout params
 * extraMarginBottom is ignored, and any other params type leaves the margins as they are.
 */
fun Snackbar.customMCStyle(withSticky: Boolean = false, extraMarginBottom: Boolean = false) {
	val rootView = view
	val backgroundColor =
		ContextCompat.getColor(context, R.color.snackbar_base_bg)
	val textColor = ContextCompat.getColor(context, R.color.snackbar_base_text)
	setBackgroundTint(backgroundColor)
	setTextColor(textColor)
	setActionTextColor(textColor)
	val layout = rootView as ViewGroup
	if (rootView.layoutParams is FrameLayout.LayoutParams) {
		val layoutParams = layout.layoutParams as FrameLayout.LayoutParams
		val margin: Int =
			context.resources.getDimension(R.dimen.text_margin).toInt()
		layoutParams?.setMargins(
			margin, layoutParams.topMargin, margin, when {
				withSticky && extraMarginBottom -> layout.context.dpToPx(190)
				extraMarginBottom -> layout.context.dpToPx(62)
				withSticky -> layout.context.dpToPx(135)
				else -> margin
			}
		)
		// Reassigning layoutParams makes the view pick up the changed margins on its next layout.
		layout.layoutParams = layoutParams
	} else if (rootView.layoutParams is CoordinatorLayout.LayoutParams) {
		val layoutParams = layout.layoutParams as CoordinatorLayout.LayoutParams
		val margin: Int =
			context.resources.getDimension(R.dimen.text_margin).toInt()
		layoutParams?.setMargins(
			margin, layoutParams.topMargin, margin, if (withSticky) layout.context.dpToPx(
				135
			) else margin
		)
		layout.layoutParams = layoutParams
	}
}

/**
 * Does nothing when the fragment has no view or no activity.
 */
fun Fragment.hideKeyboard() {
	view?.let { activity?.hideKeyboard(it) }
}

fun Activity.hideKeyboard() {
	// When nothing has focus, a new View built on this activity is passed instead of null.
	hideKeyboard(currentFocus ?: View(this))
}

/**
 * The view only supplies the context for resolving strings; the bar itself is anchored to the
 * activity's content root.
 */
fun Activity.createSnackbar(
	view: View,
	resText: Int,
	actionText: Int? = null,
	onClickListener: View.OnClickListener? = null,
): Snackbar {
	val text = view.context.getString(resText)
	val action = actionText?.let { view.context.getString(it) }
	return createSnackbar(text, action, onClickListener)
}

fun Activity.createSnackbar(
	text: String,
	actionText: String? = null,
	onClickListener: View.OnClickListener? = null,
): Snackbar {
	// Unlike the View overload, this one always uses LENGTH_SHORT and default margins, even when
	// an action is set.
	val rootView = findViewById<View>(android.R.id.content)!!
	val snackbar = Snackbar.make(rootView, text, Snackbar.LENGTH_SHORT)
	if (!actionText.isNullOrEmpty()) {
		snackbar.setAction(actionText, onClickListener)
	}
	snackbar.customMCStyle()
	return snackbar
}

fun View.createSnackbar(
	resText: Int,
	actionText: Int? = null,
	onClickListener: View.OnClickListener? = null,
): Snackbar {
	val text = context.getString(resText)
	val action = actionText?.let { context.getString(it) }
	return createSnackbar(text, action, onClickListener)
}

fun View.createSnackbar(
	text: String,
	actionText: String? = null,
	onClickListener: View.OnClickListener? = null,
	withSticky: Boolean = false,
	extraMarginBottom: Boolean = false
): Snackbar {
	// LENGTH_LONG is used only when there is action text; an empty action string counts as none.
	val snackbar = Snackbar.make(
		this, text,
		if (actionText.isNullOrEmpty()) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_LONG
	)
	if (!actionText.isNullOrEmpty()) {
		snackbar.setAction(actionText, onClickListener)
	}
	snackbar.customMCStyle(withSticky, extraMarginBottom)
	return snackbar
}

/**
 * Each click calls Utils.preventMultiClick on this view before running the callback.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
	setOnClickListener { view ->
		Utils.preventMultiClick(this)
		onSafeClick(view)
	}
}

fun Context.hideKeyboard(view: View) {
	val inputMethodManager = getSystemService(
		Activity.INPUT_METHOD_SERVICE
	) as InputMethodManager
	// Flag 0 requests no extra hide behaviour.
	inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.showKeyboard(editText: EditText) {
	val inputMethodManager = getSystemService(
		Activity.INPUT_METHOD_SERVICE
	) as InputMethodManager

	// SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
	// decline it.
	inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Status bar icon contrast follows Utils.isDarkTheme, while the navigation bar always gets
 * R.color.navbar_bg.
 */
fun Activity.setStatusBarColor(color: Int) {
	updateStatusBarContentColor(window, Utils.isDarkTheme(this))
	setNavigationBarColorCompat(
		ContextCompat.getColor(
			window.context,
			R.color.navbar_bg
		)
	)
}

/**
 * Colours the bar, disables the system contrast scrim on API 29+, lets content draw under the
 * system bars, and asks for dark navigation icons whatever the theme.
 */
fun Activity.setNavigationBarColorCompat(color: Int) {
	window.navigationBarColor = color
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
		window.isNavigationBarContrastEnforced = false
	}
	// With decor fitting off, views must apply system bar insets themselves or content sits under
	// the bars.
	WindowCompat.setDecorFitsSystemWindows(window, false)
	val controller = WindowInsetsControllerCompat(window, window.decorView)
	controller.isAppearanceLightNavigationBars = true
}

/**
 * Uses the dialog's own window; before the dialog exists the window is null and nothing changes.
 */
fun DialogFragment.setStatusBarColor(color: Int) {
	updateStatusBarContentColor(
		dialog?.window, Utils.isDarkTheme(
			activity
		)
	)
}

/**
 * On API 30+ only the light-status-bar bit is masked, so other appearance bits survive. Below 30
 * the whole systemUiVisibility is replaced: a light theme sets light status icons, plus light
 * navigation icons from API 26, and a dark theme writes 0, clearing every other flag.
 */
private fun updateStatusBarContentColor(window: Window?, isDark: Boolean) {
	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
		val appearance = if (!isDark) {
			WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
		} else {
			0
		}
		window?.insetsController?.setSystemBarsAppearance(
			appearance,
			WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
		)
	} else {
		val flags = if (!isDark) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
			} else {
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
			}
		} else {
			0
		}
		window?.decorView?.systemUiVisibility = flags
	}
}

/**
 * Density scaling truncates, so 10 at density 2.75 gives 27 rather than 28.
 */
fun Int.toDP(context: Context) =
	(context.resources.displayMetrics.density * this).toInt()







/**
 * Matches against each flag's string in the context's current language, ignoring case, and returns
 * the first match or null.
 */
fun FlagImageView.TypeFlag.Companion.fromLocalizedString(context: Context, value: String?): FlagImageView.TypeFlag? {
	if (value == null) return null
	return FlagImageView.TypeFlag.values().find { it ->
		context.getString(it.stringResId).equals(value, ignoreCase = true)
	}
}

/**
 * Any other code, including "es", falls to the Spanish name; a null name gives "" rather than
 * another language.
 */
fun SectionName.getLocalized(languageCode: String): String = when (languageCode) {
	"en" -> nameEnEN ?: ""
	"pt" -> namePtBR ?: ""
	"it" -> nameItIT ?: ""
	else -> nameEsES ?: ""
}

/**
 * The view is made visible only on success; a failure leaves visibility unchanged.
 */
fun ImageView.loadUrlByApiID(apiId: String?, itemType: TypeSportsItem) {


	val url = UEDeportivosUtil.getUrlByApiOrType(context, apiId, itemType)

	UEImageLoader.loadImage(
		context, url, this,
		object : ImageListener {
			override fun onSuccess() {
				visibility = View.VISIBLE
			}

			override fun onError() {
				// When an apiId was given, a failure retries with a null apiId, so the URL comes from itemType alone.
				if (apiId != null) loadUrlByApiID(null, itemType)
			}
		})
}

fun ImageView.loadUrl(url: String?, itemType: TypeSportsItem) {

	UEImageLoader.loadImage(context, url, this, object : ImageListener {
		override fun onSuccess() {
			visibility = View.VISIBLE
		}
		override fun onError() {
			// The fallback call has a null apiId, so its own onError does not retry again.
			loadUrlByApiID(null, itemType)
		}
	})
}

/**
 * Reified T is needed for T::class.java on API 33+; older versions use the untyped call and cast.
 * A null bundle yields null.
 */
inline fun <reified T : Parcelable> Bundle?.getParcelableCompat(key: String): T? =
	when {
		Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
			this?.getParcelable(key, T::class.java)

		else -> @Suppress("DEPRECATION") this?.getParcelable(key)
	}


fun TextView.setTextSizeDimen(dimenRes: Int) {
	// getDimension already returns scaled pixels, so COMPLEX_UNIT_PX avoids scaling the size a
	// second time.
	setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimenRes))
}


fun Context.localizedContext(languageTag: String): Context {
	val config = resources.configuration
	// Copying the configuration leaves the receiver untouched; the returned context resolves
	// resources in the given language tag, such as "pt-BR".
	val newConfig = Configuration(config)

	val locale = Locale.forLanguageTag(languageTag)
	newConfig.setLocales(LocaleList(locale))

	return createConfigurationContext(newConfig)
}
