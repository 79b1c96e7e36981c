/*
 * Collects a free-text suggestion and an optional rating, then hands them to an email app through
 * a chooser. onCreateView binds the text box, the rating radio group and the send button, and
 * restores both inputs from saved state; onSaveInstanceState writes them back under the same two
 * keys. On send, the body is built in order from the text, an optional rating line and a formatted
 * device summary.
 */
package com.telnoto.marca.ui.settings.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.telnoto.marca.R;
import com.telnoto.marca.stats.StatsTracker;

public class SettingsSuggestionsFragment extends Fragment {

    private static final String SUGGESTION_TEXT_KEY = "SUGGESTION_TEXT_KEY";
    private static final String SUGGESTION_RATE_KEY = "SUGGESTION_RATE_KEY";

    EditText  mSuggestionEdit;
    RadioGroup mRateRG;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Tracked in onCreate, so the event is sent each time a fragment instance is created,
        // including after recreation.
        StatsTracker.track("Ajustes", "Sugerencias", null, null, null, null, null, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.settings_suggestions_fragment, container, false);

        mRateRG = (RadioGroup) view.findViewById(R.id.settings_suggestions_rate_rg);

        mSuggestionEdit = (EditText) view.findViewById(R.id.settings_suggestions_edit);
		view.findViewById(R.id.settings_suggestions_send_button).setOnClickListener(mOnSendClickListener);

        if (savedInstanceState != null) {
            mSuggestionEdit.setText(savedInstanceState.getString(SUGGESTION_TEXT_KEY));
            // A default of -1 makes check clear the group when no rating was saved, which is the
            // same value getCheckedRadioButtonId returns for no selection.
            mRateRG.check(savedInstanceState.getInt(SUGGESTION_RATE_KEY, -1));
        }

		return view;
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save suggestion text and rating across activity recreations
        outState.putString(SUGGESTION_TEXT_KEY, mSuggestionEdit.getText().toString());
        outState.putInt(SUGGESTION_RATE_KEY, mRateRG.getCheckedRadioButtonId());
    }

	private final View.OnClickListener mOnSendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

            int checked = mRateRG.getCheckedRadioButtonId();
            String body = mSuggestionEdit.getText().toString();

            // getCheckedRadioButtonId returns -1 when nothing is picked, so the rating line is
            // added only when a button is checked.
            if (checked > 0) {
                // The score comes from the checked button's tag and the maximum from the number of
                // children in the group; a tag of 4 in a five-button group yields "4/5".
                String rate = String.valueOf(mRateRG.findViewById(checked).getTag());
                body += "\n\n" + getString(R.string.settings_suggestions_rate) + ": " + rate +
                        "/" + mRateRG.getChildCount() + "\n";
            }

            // The resource string is a format that takes the app name, device model, SDK level and
            // app version string, in that order.
            body += "\n\n" + String.format(getString(R.string.settings_suggestions_sendingmail_body),
                    getString(R.string.app_name),
                    Build.MODEL,
                    Build.VERSION.SDK_INT,
                    "5.11.31");

            Intent i = new Intent(Intent.ACTION_SEND);
            // The RFC 822 message type limits the chooser to apps that handle email.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"suggestions@mail.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_suggestions_sendingmail_subject));
            i.putExtra(Intent.EXTRA_TEXT, body);
            try {
                startActivity(Intent.createChooser(i, getString(R.string.settings_suggestions_sendingmail)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(),
                        getString(R.string.settings_suggestions_sendingmail_error), Toast.LENGTH_SHORT).show();
            }
		}
	};
}
