/*
 * Shows a consent dialog until the user accepts it, then records when that happened. init reads
 * the acceptance time from a private preferences file. When no time is stored, it builds a dialog
 * whose text ends in a link to the URL given to getInstance, and the continue button saves the
 * current time and notifies the listener. Once a time is stored, later calls show nothing and the
 * listener is not called.
 */
package com.telnoto.marca.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telnoto.marca.R;

import java.util.Calendar;

public class UEGDPRCompliance {

    public static final String USER_PREFS_GDPR_COMPLIANCE_KEY = "UserPrefsGDPRComplianceKey";
    private String urlInfo;

    private static final UEGDPRCompliance ourInstance = new UEGDPRCompliance();

    /**
     * Sets the URL on the shared instance on every call, so the link uses whichever URL was passed
     * last before init.
     */
    public static UEGDPRCompliance getInstance(String urlInfo) {
        ourInstance.urlInfo = urlInfo;
        return ourInstance;
    }

    private UEGDPRCompliance() {

    }

    public void init(final Context context, final OnGDPRComplianceListener listener) {

        if (context != null) {
            final SharedPreferences prefs = context.getSharedPreferences("GDPR_PREFERENCES", Context.MODE_PRIVATE);
            // Zero, the default for a missing key, means the policy was never accepted; any stored
            // timestamp skips the dialog.
            Long lastDatePolicyAccepted = prefs.getLong(USER_PREFS_GDPR_COMPLIANCE_KEY, 0);
            if (lastDatePolicyAccepted == 0) {

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(20, 10, 20, 10);

                TextView gdprInfo = new TextView(context);
                gdprInfo.setTextColor(ContextCompat.getColor(context, R.color.gdpr_info_text));
                gdprInfo.setLinkTextColor(ContextCompat.getColor(context, R.color.gdpr_info_link));
                gdprInfo.setLinksClickable(true);

                String info = context.getString(R.string.gdpr_info);
                String mas = context.getString(R.string.gdpr_mas_info);
                // Appended as an HTML anchor and rendered by Html.fromHtml, with
                // LinkMovementMethod making it tappable; string concatenation writes a null URL as
                // the text "null".
                info += " <a href='" + urlInfo + "'>" + mas + "</a>";

                gdprInfo.setText(Html.fromHtml(info));
                gdprInfo.setMovementMethod(LinkMovementMethod.getInstance());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 10, 20, 10);

                linearLayout.addView(gdprInfo, layoutParams);

                // The dialog cannot be cancelled, so back or an outside tap does not dismiss it;
                // continue is the only way out, and it appears again on the next init until that
                // button is pressed.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.gdpr_title))
                        .setPositiveButton(R.string.gdpr_continue, (dialog1, which) -> {

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong(USER_PREFS_GDPR_COMPLIANCE_KEY, Calendar.getInstance().getTimeInMillis());
                            editor.apply();

                            // Runs after the edit is applied; apply writes to disk asynchronously
                            // but updates the in-memory preferences at once.
                            listener.onGDPRConfirm();
                        })
                        .setView(linearLayout)
                        .setCancelable(false)
                        .create();

                dialog.show();

                // The button exists only after show(), so its color is set afterwards.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    button.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            }
        }
    }


    /**
     * Receives the single callback fired when the user presses continue.
     */
    public interface OnGDPRComplianceListener {
        void onGDPRConfirm();
    }
}
