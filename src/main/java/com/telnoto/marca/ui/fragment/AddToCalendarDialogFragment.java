/*
 * Shows a cancelable dialog with a message and a spinner of calendars, and reports the chosen
 * calendar id or a cancellation to a DialogListener. showDialog fills the fields before showing.
 * onCreateView builds the view, attaches CalAdapter and starts mLoadCalsAsyncTask, whose cursor
 * enables the OK button only when it has rows. mCanceled starts true, so any dismissal not made
 * through the buttons reaches onCancel from onDismiss. mDismissed tells a late cursor load to
 * close its result instead of binding it.
 */
package com.telnoto.marca.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.utils.AsyncTask;
import com.telnoto.marca.utils.CalendarHelper;

public class AddToCalendarDialogFragment extends DialogFragment {

    public interface DialogListener {
        void onAccept(long calendarId);
        void onCancel();
    }

    private static final String DIALOG_FRAGMENT_TAG = "calendardialogfragment";

    private String mText;
    private String mTitle;
    CursorAdapter mCalAdapter;
    Spinner mCalList;
    DialogListener mCallbacks;
    boolean mCanceled;
    boolean mDismissed;

    View mOkButton;

    public static void showDialog(final FragmentActivity parent,
                                     final int titleResId, final int textResId, final DialogListener callback) {
        // Both string resources are resolved through the activity before delegating, so the dialog
        // holds only plain strings.
        showDialog(parent, parent.getString(titleResId), parent.getString(textResId), callback);
    }

    private static void showDialog(final FragmentActivity parent, final String title, final String text,
                                      final DialogListener callback) {

        final AddToCalendarDialogFragment dialog = new AddToCalendarDialogFragment();
        dialog.setCancelable(true);
        dialog.mCallbacks = callback;
        dialog.mTitle = title;
        dialog.mText = text;
        // True means "report a cancel when dismissed". Only the button handlers clear it, so a
        // back press or an outside touch still produces onCancel.
        dialog.mCanceled = true;
        dialog.show(parent.getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        mDismissed = true;
        if(mCanceled) {
            mCallbacks.onCancel();
        }
        if(mCalAdapter != null){
            // Swapping in a null cursor closes the loaded calendar cursor, because
            // CursorAdapter.changeCursor closes the cursor it replaces.
            mCalAdapter.changeCursor(null);
        }
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        getDialog().setTitle(mTitle);
        final View view = inflater.inflate(R.layout.dialog_layout, container, false);
        ((TextView)view.findViewById(R.id.dialog_message)).setText(mText);
        mCalList = (Spinner) view.findViewById(R.id.dialog_selector);

        // mOkButton must be assigned before the adapter is created and loaded, because
        // CalAdapter.changeCursor enables or disables it.
        mOkButton = view.findViewById(R.id.button_ok);
        mOkButton.setEnabled(false);
        mOkButton.setOnClickListener(mButtonsListener);
        view.findViewById(R.id.button_cancel).setOnClickListener(mButtonsListener);

        mCalAdapter = new CalAdapter(getActivity());
        mCalList.setAdapter(mCalAdapter);
        mLoadCalsAsyncTask.execute();
        return view;
    }

    private final AsyncTask<Void, Void, Cursor> mLoadCalsAsyncTask =
            new AsyncTask<Void ,Void, Cursor>() {
                @Override
                protected Cursor doInBackground(final Void... params) {
                    return CalendarHelper.listCalendars(getActivity());
                }

                @Override
                protected void onPostExecute(final Cursor result) {
                    // Once onDismiss has run, the adapter has already released its cursor. A
                    // result arriving now is closed here, since binding it would leave it open
                    // with nothing left to close it.
                    if(mDismissed) {
                        if(result != null) {
                            result.close();
                        }
                        return;
                    }
                    mCalAdapter.changeCursor(result);
                }
            };

    private final View.OnClickListener mButtonsListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(v.getId() == R.id.button_ok){
                final long calId = mCalList.getSelectedItemId();
                // Long.MIN_VALUE is what a Spinner reports when no row is selected; the click is
                // then ignored and the dialog stays open.
                if(calId != Long.MIN_VALUE) {
                    // A dialog recreated after rotation has no listener; it then just closes.
                    if (mCallbacks != null) {
                        mCallbacks.onAccept(calId);
                    }
                    // Cleared after onAccept so that onDismiss does not also report a cancel.
                    mCanceled = false;
                    dismiss();
                }
            }else if(v.getId() == R.id.button_cancel){
                if (mCallbacks != null) {
                    mCallbacks.onCancel();
                }
                // onCancel was already delivered, so onDismiss must not repeat it
                mCanceled = false;
                dismiss();
            }
        }
    };

    final class CalAdapter extends SimpleCursorAdapter{
        CalAdapter(final Context context){
            super(context, android.R.layout.simple_spinner_item, null,
                    new String[] {CalendarHelper.Calendar.NAME},
                    new int[] {android.R.id.text1}, 0);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public void changeCursor(final Cursor cursor) {
            super.changeCursor(cursor);
            // A missing or empty cursor keeps OK disabled, so the user cannot accept without a
            // listed calendar.
            mOkButton.setEnabled(cursor != null && cursor.getCount() > 0);
        }

        @Override
        public long getItemId(int position) {
            // Falls back to -1 when there is no open, non-empty cursor or the position is
            // negative. Otherwise it moves the cursor to that row and reads its calendar ID
            // column.
            long id = -1L;
            final Cursor cur = getCursor();
            if(cur != null && !cur.isClosed() && cur.getCount() > 0 && position >= 0){
                cur.moveToPosition(position);
                id = DBManager.getLongWithNull(cur, CalendarHelper.Calendar.ID);
            }
            return id;
        }
    }
}
