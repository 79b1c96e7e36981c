/*
 * Groups stateless helpers used across the editorial framework: view expand and collapse,
 * composing support emails, normalising text and hashing it, screen size and aspect-ratio maths,
 * custom alert dialogs, rewriting HTML ordered lists, timing cookie renewal, and caching images.
 * The expand and collapse helpers measure the view and hand its height to ExpandAnimation or
 * CollapseAnimation. Several helpers read remote configuration through UEMaster, and they return
 * defaults when it is absent. Cookie-renewal timestamps and cached images share the default
 * SharedPreferences. An image must be stored with saveImageToBase64 before loadLocalImage can find
 * it under the same key.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface
import com.ue.projects.framework.uemenu.fragments.TabsFragment

import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class UEUtils {
    companion object {
        private const val RANDOM_SECONDS_COOKIE_RENOVATION = "random_hours_cookie_renovation"
        private const val LAST_COOKIE_RENOVATION = "last_cookie_renovation"

        fun replaceUrlReplacements(context: Context?, noticiaUrl: String?): String? {
            var url = noticiaUrl
            if (context != null) {
                val replacementDomains = UEMaster.getMaster(context).replacementDomains
                if (!url.isNullOrEmpty() && !replacementDomains.isNullOrEmpty()) {
                    // Swap every configured domain for its replacement
                    for (domain in replacementDomains.keys) {
                        val replacement = replacementDomains[domain]
                        if (domain != null && replacement != null) {
                            url = url?.replace(domain, replacement)
                        }
                    }
                }
            }
            return url
        }

        /**
         * The view is measured before the animation so the target height reflects its content
         * while it may still be hidden.
         */
        fun expand(v: View) {
            v.measure(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val targetHeight = v.measuredHeight

            // Starting at 1 px before making the view visible keeps it from showing at full height
            // for a frame before the animation begins.
            v.layoutParams.height = 1
            v.visibility = View.VISIBLE
            val animation: Animation = ExpandAnimation(v, targetHeight)
            // Duration is one millisecond per dp of travel: 300 px at density 3 is 100 dp, which
            // gives 100 ms.
            animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
            v.startAnimation(animation)
        }

        fun collapse(v: View) {
            // Collapses from whatever height was last measured, and uses the same
            // one-millisecond-per-dp duration rule as expand.
            val initialHeight = v.measuredHeight
            val animation: Animation = CollapseAnimation(v, initialHeight)
            animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
            v.startAnimation(animation)
        }

        /**
         * Builds the technical-info body with getMailBody and delegates to mailToWithBody, so
         * callers only supply the recipient and optional subscription texts.
         */
        fun mailTo(
            context: Context?,
            to: String,
            cc: String? = null,
            subject: String? = null,
            appSubs: String? = null,
            webSubs: String? = null
        ) {
            mailToWithBody(
                context = context,
                to = to,
                subject = subject,
                body = getMailBody(context = context, appSubs = appSubs, webSubs = webSubs),
                cc = cc
            )
        }

        fun mailToWithBody(
            context: Context?,
            to: String,
            subject: String?,
            body: String,
            cc: String? = null
        ) {
            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that handle
            // email.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            // When no subject is given, it falls back to the app name followed by " Android".
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject ?: "${context?.getString(R.string.app_name)} Android")
            emailIntent.putExtra(Intent.EXTRA_TEXT, body)
            emailIntent.putExtra(Intent.EXTRA_CC, if (cc.isNullOrEmpty()) "" else arrayOf(cc))
            // With a null context nothing is launched, and the call returns silently.
            context?.startActivity(
                    Intent.createChooser(
                            emailIntent,
                            context.getString(R.string.ue_mail_app_chooser)
                    )
            )
        }

        /**
         * Builds a footer with a separator and then lines for the app name, device model, brand,
         * SDK level and app version.
         */
        fun getMailBody(context: Context?, appSubs: String? = null, webSubs: String? = null): String {
            var body = "\n\nInformación técnica:\n------------------------------------------------------------------\n"
            body += ("Aplicación: " + context?.getString(R.string.app_name) + " \n")
            body += ("Modelo dispositivo y Versión Android: " + Build.MODEL + " / " + Build.BRAND + " - " + Build.VERSION.SDK_INT + " \n")
            body += ("Versión App: " + getAppVersionName(context) + " \n")
            // Subscription text passed by the caller takes precedence over the purchase interface,
            // and a line is added only when the resolved text is non-empty.
            with (appSubs ?: UECoreManager.getInstance().purchaseInterface?.getAppSubscriptionText() ?: "") {
                if (this.isNotEmpty()) {
                    body += ("Suscripción App: $this \n")
                }
            }
            with (webSubs ?: UECoreManager.getInstance().purchaseInterface?.getWebSubscriptionText() ?: "") {
                if (this.isNotEmpty()) {
                    body += ("Subscription Web: $this")
                }
            }

            return body
        }

        /**
         * Returns null for a null context and "-" when the package lookup fails or has no
         * versionName.
         */
        fun getAppVersionName(context: Context?): String? {
            if (context == null) return null
            var myVersion = "-"
            try {
                myVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "-"
            } catch (e: Exception) {
            }
            return myVersion
        }

        /**
         * Returns -1 both for a null context and when the package lookup fails.
         */
        fun getAppVersionCode(context: Context?): Int {
            if (context == null) return -1
            var myVersion = -1
            try {
                myVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: Exception) {
            }
            return myVersion
        }

        fun cleanText(text: String): String {
            return cleanText(text, false)
        }

        /**
         * Trims control and space characters from both ends, optionally lowercases, strips accents
         * and joins " - " into "-". For example, "  Año - Nuevo " becomes "Ano-Nuevo". Empty input
         * returns "".
         */
        fun cleanText(text: String, lower: Boolean): String {
            if (!TextUtils.isEmpty(text)) {
                var resultado: String = text
                var startPadding = 0
                var endPadding = resultado.length - 1
                var startHasMetWhiteSpace = false
                // Trim control and space characters from both ends
                while (startPadding <= endPadding) {
                    // The scan first advances the start index past characters whose code is at or
                    // below 0x20, then walks the end index backwards. An all-whitespace string
                    // ends with start past end, which yields an empty substring.
                    val isWhiteSpace = resultado[if (!startHasMetWhiteSpace) startPadding else endPadding]
                            .code <= 0x20
                    if (!startHasMetWhiteSpace) {
                        if (!isWhiteSpace) startHasMetWhiteSpace = true else startPadding++
                    } else {
                        if (!isWhiteSpace) break else endPadding--
                    }
                }
                resultado = resultado.subSequence(startPadding, endPadding + 1).toString()
                if (lower) {
                    resultado = resultado.lowercase(Locale.getDefault())
                }
                // NFD splits accented letters into a base letter plus combining marks, so the
                // following non-ASCII removal keeps "n" from "ñ". Characters with no ASCII base
                // are dropped entirely.
                resultado = Normalizer.normalize(resultado, Normalizer.Form.NFD)
                val pattern = Pattern.compile("\\P{ASCII}+")
                val matcher = pattern.matcher(resultado)
                resultado = matcher.replaceAll("")
                return resultado.replace(" - ", "-")
            }
            return ""
        }

        /**
         * On API 30 and above, it subtracts the system-bar insets from the window bounds,
         * including bars that are currently hidden. Older versions report the display metrics
         * width directly.
         */
        fun getScreenWidth(activity: Activity): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics =  activity.windowManager.currentWindowMetrics
                val contentInsets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                windowMetrics.bounds.width() - contentInsets.left - contentInsets.right
            } else {
                val displaymetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                displaymetrics.widthPixels
            }
        }

        /**
         * Mirrors getScreenWidth for height, subtracting the top and bottom system-bar insets on
         * API 30 and above.
         */
        fun getScreenHeight(activity: Activity): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics =  activity.windowManager.currentWindowMetrics
                val contentInsets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                windowMetrics.bounds.height() - contentInsets.top - contentInsets.bottom
            } else {
                val displaymetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displaymetrics)
                displaymetrics.heightPixels
            }
        }

        /**
         * Falls back to a width of 1080 when the context is not an Activity. Integer division
         * happens before multiplying, so 16:9 on 1080 gives 1080/16 = 67, then 67 × 9 = 603.
         */
        fun getHeightFromWidth(context: Context, ratioW: Int, ratioH: Int): Int {
            val screenW = if (context is Activity) getScreenWidth(context) else 1080
            return (screenW / ratioW) * ratioH
        }

        /**
         * Falls back to a height of 600 for non-Activity contexts. Here it multiplies first, so
         * 16:9 on 600 gives 9600/9 = 1066.
         */
        fun getWidthFromHeight(context: Context, ratioW: Int, ratioH: Int): Int {
            val screenH = if (context is Activity) getScreenHeight(context) else 600
            return (screenH * ratioW) / ratioH
        }

        fun setHeight(view: View, ratioW: Int, ratioH: Int) {
            val context = view.context
            val neededHeight = getHeightFromWidth(context, ratioW, ratioH)
            // This replaces the view's params with a new generic instance, so fields of any
            // parent-specific params type are not carried over.
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, neededHeight)
            view.layoutParams = params
        }

        /**
         * Walks up the parentFragment chain recursively and is true if any ancestor is a
         * TabsFragment. It returns false once the chain ends in null.
         */
        fun isParentTabsFragment(parentFragment: Fragment?): Boolean {
            if (parentFragment == null) return false
            if (parentFragment is TabsFragment) return true
            return isParentTabsFragment(parentFragment.parentFragment)
        }

        /**
         * Returns the lowercase hex MD5 of the string's bytes, always 32 characters, or "" if
         * hashing throws.
         */
        fun md5(s: String): String {
            try {
                // Create MD5 Hash
                val digest: MessageDigest = MessageDigest.getInstance("MD5")
                // Kotlin's toByteArray encodes as UTF-8, so the same text hashes identically on
                // every device.
                digest.update(s.toByteArray())
                val messageDigest: ByteArray = digest.digest()
                // Create Hex String
                var hexString = StringBuilder()
                for (aMessageDigest in messageDigest) {
                    // Masking with 0xFF stops negative bytes from sign-extending, so byte -1
                    // becomes "ff" rather than "ffffffff".
                    var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                    // Zero-padding keeps two digits per byte, so 0x0A is written as "0a".
                    while (h.length < 2) h = "0$h"
                    hexString.append(h)
                }
                return hexString.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Adds the child at full width with centred gravity. The horizontal margin is applied on
         * both sides and the vertical margin above and below, all in raw pixels.
         */
        private fun addView(marginH: Int, marginV: Int, linear: LinearLayout, view: View) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            params.setMargins(marginH, marginV, marginH, marginV)
            linear.addView(view, params)
        }

        /**
         * Only the fully nullable overload accepts this argument set, so the dialog has a message
         * and a single positive button and no title.
         */
        fun showSimpleMaterialDialog(
            context: Context,
            @StringRes resourceMessage: Int,
            @StringRes resourceButton3: Int,
            listener3: DialogInterface.OnClickListener
        ) {
            showMaterialDialog(
                context = context,
                resourceMessage = resourceMessage,
                resourceButton3 = resourceButton3,
                listener3 = listener3
            )
        }

        /**
         * Requires a title and a first button. The Int? casts below make the call resolve to the
         * nullable overload instead of recursing into this one.
         */
        fun showMaterialDialog(
            context: Context,
            @StringRes resourceTitle: Int,
            @StringRes resourceMessage: Int,
            @StringRes resourceMessage2: Int? = null,
            @DrawableRes logoRes: Int? = null,
            @StringRes resourceButton1: Int,
            @StringRes resourceButton2: Int? = null,
            @StringRes resourceButton3: Int? = null,
            listener1: DialogInterface.OnClickListener? = null,
            listener2: DialogInterface.OnClickListener? = null,
            listener3: DialogInterface.OnClickListener? = null
        ) {
            showMaterialDialog(
                context,
                resourceTitle as Int?,
                resourceMessage,
                resourceMessage2,
                logoRes,
                resourceButton1 as Int?,
                resourceButton2,
                resourceButton3,
                listener1,
                listener2,
                listener3
            )
        }

        /**
         * Builds a vertical LinearLayout of an optional logo, an optional bold title, the message
         * and an optional second message, then shows it in a non-cancelable AlertDialog. Text
         * sizes are in sp.
         */
        fun showMaterialDialog(
            context: Context,
            @StringRes resourceTitle: Int? = null,
            @StringRes resourceMessage: Int,
            @StringRes resourceMessage2: Int? = null,
            @DrawableRes logoRes: Int? = null,
            @StringRes resourceButton1: Int? = null,
            @StringRes resourceButton2: Int? = null,
            @StringRes resourceButton3: Int? = null,
            listener1: DialogInterface.OnClickListener? = null,
            listener2: DialogInterface.OnClickListener? = null,
            listener3: DialogInterface.OnClickListener? = null,
            titleTextSize: Float = 21f,
            messageTextSize: Float = 16f,
            message2TextSize: Float = 14f,
            buttonsTextSize: Float = 13f
        ) {

            // Custom Alert Dialog
            val margins = Utils.dpToPx(context, 16)
            // Bottom padding is 0 because the dialog's button bar follows the content.
            val linear = LinearLayout(context)
            linear.orientation = LinearLayout.VERTICAL
            linear.setPadding(margins, margins, margins, 0)

            logoRes?.let {
                val logo = ImageView(context)
                logo.setImageResource(logoRes)
                // The logo gets 72 dp side margins so that it renders narrower than the text.
                addView(Utils.dpToPx(context, 72), 10, linear, logo)
            }
            resourceTitle?.let {
                val title = TextView(context)
                title.gravity = Gravity.CENTER
                title.setTextColor(ContextCompat.getColor(context, R.color.title_text))
                title.typeface = Typeface.DEFAULT_BOLD
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize)
                title.setText(it)
                addView(margins, 10, linear, title)
            }
            val message = TextView(context)
            message.setTextColor(ContextCompat.getColor(context, R.color.title_text))
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize)
            message.setText(resourceMessage)
            addView(margins, 10, linear, message)
            resourceMessage2?.let {
                val message2 = TextView(context)
                message2.setTextColor(ContextCompat.getColor(context, R.color.title_text))
                message2.setTextSize(TypedValue.COMPLEX_UNIT_SP, message2TextSize)
                message2.setText(resourceMessage2)
                addView(margins, 10, linear, message2)
            }
            val alert = AlertDialog.Builder(context, R.style.MyDialogTheme)
            alert.setView(linear)
                .setCancelable(false)
                .create()

            // Button 1 maps to neutral, button 2 to negative and button 3 to positive. Each
            // wrapper dismisses the dialog before forwarding the click to the optional caller
            // listener.
            resourceButton1?.let {
                alert.setNeutralButton(resourceButton1, DialogInterface.OnClickListener { dialog, whichButton ->
                    dialog.dismiss()
                    listener1?.onClick(dialog, whichButton)
                })
            }
            resourceButton2?.let {
                alert.setNegativeButton(resourceButton2, DialogInterface.OnClickListener { dialog, whichButton ->
                    dialog.dismiss()
                    listener2?.onClick(dialog, whichButton)
                })
            }
            resourceButton3?.let {
                alert.setPositiveButton(resourceButton3, DialogInterface.OnClickListener { dialog, whichButton ->
                    dialog.dismiss()
                    listener3?.onClick(dialog, whichButton)
                })
            }

            // Button text sizes are set after show() because the dialog creates its button views
            // when it is shown.
            with(alert.create()) {
                show()
                getButton(AlertDialog.BUTTON1).setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonsTextSize)
                getButton(AlertDialog.BUTTON2).setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonsTextSize)
                getButton(AlertDialog.BUTTON3).setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonsTextSize)

            }
        }

        /**
         * Replaces the first HTML ordered list with numbered lines, each coloured with the
         * theme-appropriate colour, and keeps the text before and after the list. For example,
         * "Intro<ol><li>A</li><li>B</li></ol>End" becomes "Intro<br/>", then the lines "1. A<br/>"
         * and "2. B<br/>" with bold coloured numbers, then "End".
         */
        fun tryExtractOrderList(context: Context, text: String?, color: String, darkColor: String): String? {

            // The opening tag is matched either with attributes ("<ol ") or bare ("<ol>"), and the
            // result is used as the split delimiter below.
            var tagOL: String = if (text?.contains("<ol ") == true) "<ol "
                else if (text?.contains("<ol>") == true) "<ol>"
                else ""

            // Text without any <li> element is returned untouched.
            if (text != null && (text.contains("<li ") || text.contains("<li>"))) {

                var content = text
                var textOne = ""
                var textTwo = ""
                var liText = ""
                var splitArray: List<String> = emptyList()
                var split2Array: List<String> = emptyList()
                try {
                    // A limit of 2 splits only at the first opening tag, so textOne is everything
                    // before the list and splitArray[1] holds the rest.
                    splitArray = text.split(tagOL, limit = if (tagOL.isEmpty()) 0 else 2)
                    textOne = splitArray[0].trim()
                } catch (e: Exception) {
                    return text
                }

                try {
                    if (textOne.isNotEmpty()) {
                        textOne += "<br/>"
                    }
                    // Splitting at the first "</ol>" separates the list body from the trailing
                    // text. If either split step throws, the original text is returned.
                    split2Array = splitArray[1].split("</ol>", limit = 2)
                    if (split2Array.size > 1) {
                        textTwo = split2Array[1].trim()
                    }
                } catch (e: Exception) {
                    return text
                }

                try {
                    // Re-wrapping the body in <ol> lets the pattern match both bare and attributed
                    // openings, because its lazy "<ol.*?>" stops at the first ">".
                    val listElements = "<ol>" + split2Array[0] + "</ol>"

                    val pattern = Pattern.compile("<ol.*?>(.*?)</ol>")
                    val matcher = pattern.matcher(listElements)
                    if (matcher.find()) {
                        matcher.group(1)?.let { group ->
                            val liElements = group.split("</li>")
                            // Each piece from splitting on "</li>" gets the closing tag
                            // re-appended so it can be matched alone. The piece after the last
                            // item has no <li>, so it adds nothing.
                            for (i in 0..liElements.size-1) {
                                val patternLine = Pattern.compile("<li.*?>(.*?)</li>")
                                val matcherLine = patternLine.matcher(liElements[i] + "</li>")
                                if (matcherLine.find()) {
                                    val textAux = matcherLine.group(1)

                                    // The colour is chosen per item from the current theme, using
                                    // darkColor in dark mode and color otherwise.
                                    val colorRgbString = if (Utils.isDarkTheme(context)) darkColor else color
                                    textAux?.let {
                                        liText += "<b><font color='$colorRgbString'>${(i+1)}</font>.</b> $textAux<br/>"
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }

                // If no items were extracted, the original text is returned. An exception while
                // parsing items keeps whatever lines were built before it.
                if (liText.isNotEmpty()) {
                    content = "${textOne}${liText}${textTwo}"
                }
                return content
            }
            return text
        }

        //#############################################################
        //####################    COOKIES RENOVATE    #################
        //#############################################################
        fun needToRenovateCookies(context: Context?): Boolean {
            // Returns true when cookies are due for renewal, using a randomised interval stored in
            // default SharedPreferences. When renewal timing is disabled or the config is
            // unavailable, it always returns true.
            if (context != null && UEMaster.isInitialized() && UEMaster.getMaster(context).getmConfig() != null) {
                val renewCookies = UEMaster.getMaster(context).getmConfig()?.ueRenovateCookies
                // Only timeRenovate values above 1 enable timed renewal, and the value is treated
                // as hours.
                if (renewCookies != null && renewCookies.timeRenovate > 1) {
                    // Hours are converted to seconds, so 2 hours gives 7200 s.
                    val diskRandomSeconds = renewCookies.timeRenovate * 3600
                    val currentTime = Calendar.getInstance().timeInMillis

                    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                    // Before any interval has been stored, the full hour span is used as the wait.
                    val randomTime = sharedPrefs.getInt(RANDOM_SECONDS_COOKIE_RENOVATION, diskRandomSeconds)
                    val lastRenovation = sharedPrefs.getLong(LAST_COOKIE_RENOVATION, 0L)

                    val diffSeconds = TimeUnit.MILLISECONDS.toSeconds(currentTime - lastRenovation)
                    // Renewal is due on the first run or once the elapsed seconds exceed the
                    // stored interval. For example, with an interval of 4000 s and 3000 s elapsed,
                    // the method returns false and logs 1000 s remaining.
                    val needRenovate = if (lastRenovation == 0L || diffSeconds > randomTime) {
                        // The next interval is drawn between 30 s and the full span, then stored
                        // together with the current time so the following calls measure from this
                        // renewal.
                        val auxRandom = getRandom(30, diskRandomSeconds)

                        // persist new data
                        sharedPrefs.edit().putInt(RANDOM_SECONDS_COOKIE_RENOVATION, auxRandom).apply()
                        sharedPrefs.edit().putLong(LAST_COOKIE_RENOVATION, currentTime).apply()

                        Log.d(UEUtils::class.simpleName, "needToRenovateCookies: true - next renovation in ${auxRandom} seconds")
                        true
                    } else {
                        Log.d(UEUtils::class.simpleName, "needToRenovateCookies: false - next renovation in ${randomTime - diffSeconds} seconds")
                        false
                    }
                    return needRenovate
                }
            }

            // Clearing the last-renewal time means that if timing is enabled again later, the
            // first check treats it as a first run and renews immediately.
            context?.let {
                PreferenceManager.getDefaultSharedPreferences(it).edit().remove(
                    LAST_COOKIE_RENOVATION
                ).apply()
            }
            Log.d(UEUtils::class.simpleName, "needToRenovateCookies: true - time renovate is disabled")
            return true
        }

        /**
         * Converts the configured delay from seconds to milliseconds, so 5 gives 5000. Returns 0
         * when the config or value is missing.
         */
        fun getDelayBeforeRenovateCookies(context: Context?): Int {
            if (context != null && UEMaster.isInitialized() && UEMaster.getMaster(context).getmConfig() != null) {
                UEMaster.getMaster(context).getmConfig()?.ueRenovateCookies?.delayRenovate?.let {
                    return it * 1000
                }
            }
            return 0
        }

        /**
         * Math.random is in [0, 1), so the result falls in [min, max) after truncation. For
         * example, (30, 7200) yields 30 to 7199, and min equal to max always yields min.
         */
        fun getRandom(min: Int = 0, max: Int = 100): Int {
            return (Math.random() * (max - min) + min).toInt()
        }

        fun getSubscriptionsWebIds(context: Context?): List<String> {
            if (context != null) {
                val subscriptionForWeb = UEMaster.getMaster(context).getmConfig()?.premiumConfig?.subscriptionWeb
                // Entries without an idApp are dropped. A missing config or a null context gives
                // an empty list.
                return subscriptionForWeb?.mapNotNull { it.idApp } ?: emptyList()
            }
            return emptyList()
        }

        /**
         * Reads a Base64 PNG stored by saveImageToBase64 under the same key. It calls onSuccess
         * after setting the bitmap or onError when the key is absent, and makes no callback at all
         * when the activity is null.
         */
        fun loadLocalImage(activity: Activity?, key: String, imageView: ImageView, listener: AsyncLoadInterface) {
            if (activity != null) {
                val encodedImage = PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null)
                if (encodedImage != null) {
                    val decodedString: ByteArray = Base64.decode(encodedImage, Base64.DEFAULT)
                    val bitmap: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    imageView.setImageBitmap(bitmap)
                    listener.onSuccess()
                } else {
                    listener.onError()
                }
            }
        }

        fun saveImageToBase64(activity: Activity?, key: String, ibitmap: Bitmap) {
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless and ignores the quality argument, so the image is stored exactly as
            // encoded here.
            ibitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val imageBytes = outputStream.toByteArray()
            val base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT)

            activity?.let {
                PreferenceManager.getDefaultSharedPreferences(it).edit().putString(key, base64).apply()
            }
        }

        /**
         * Deletes the cached image under this key from default SharedPreferences, so later
         * loadLocalImage calls for that key report onError.
         */
        fun removeImageToBase64(activity: Activity?, key: String) {
            activity?.let {
                PreferenceManager.getDefaultSharedPreferences(it).edit().remove(key).apply()
            }
        }
    }
}
