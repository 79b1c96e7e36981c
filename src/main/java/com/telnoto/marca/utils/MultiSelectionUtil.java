/*
 * Adds a long-press multi-selection mode to a ListView, driven by a support ActionMode. A long
 * press records the pressed row and starts the mode. The Callbacks object then switches the list
 * to multiple choice, checks the pending rows, installs its own item click handler and forwards
 * the menu callbacks to the caller's listener. Each click reports the row's new checked state, and
 * the mode ends itself once no row is left checked. When the mode is destroyed, rows are
 * unchecked, the previous click listener is restored and choice mode is reset to none. Selected
 * ids can be saved to a Bundle and restored from it.
 */
package com.telnoto.marca.utils;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import java.util.HashSet;

public class MultiSelectionUtil {

    /**
     * Holds only the most recent controller, because each attach call replaces it; getContoller
     * throws a NullPointerException if no attach has happened yet.
     */
    private static MultiSelectionUtil util;

    /**
     * The long-click listener is registered on the list at once, while the item click listener is
     * replaced only while the action mode is active.
     */
    public static void attachMultiSelectionController(final ListView listView, final AppCompatActivity activity, final MultiChoiceModeListener multicListener){
        util = new MultiSelectionUtil();
        util.controller = new Controller(listView, activity, multicListener);

    }

    public static Controller getContoller(){
        return util.controller;
    }

    public static class Controller {

        private final ListView mListView;
        private final AppCompatActivity mActivity;
        /**
         * Set when a mode starts and cleared in onDestroyActionMode; long presses are ignored
         * while it is non-null.
         */
        private ActionMode mActionMode = null;
        private final MultiChoiceModeListener mListener;
        private Callbacks mCallbacks;
        private AdapterView.OnItemClickListener mOldItemClickListener;
        /**
         * Posted rather than run directly when a mode ends, and removed when a new mode is
         * created, so a mode started right after another one ends keeps multiple choice.
         */
        private final Runnable mSetChoiceModeNoneRunnable = new Runnable() {

            @Override
            public void run() {
                mListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            }
        };
        /**
         * Rows as (position, id) pairs to check as soon as the next action mode is created; filled
         * by a long press or by restoring state.
         */
        private HashSet<Pair<Integer, Long>> mItemsToCheck;

        private Controller(ListView listView, AppCompatActivity activity, MultiChoiceModeListener listener) {
            mListView = listView;
            mActivity = activity;
            mListener = listener;
            mCallbacks = new Callbacks();
            mListView.setOnItemLongClickListener(mCallbacks);
        }

        public ActionMode.Callback getCallback() {
            return mCallbacks;
        }

        public void clearItemsChecked() {
            mItemsToCheck = null;
        }

        public void finish() {
            if (mActionMode != null) mActionMode.finish();
        }

        /**
         * Rebuilds the set of ids saved under getStateKey and passes it to
         * tryRestoreInstanceState; a missing or empty array does nothing.
         */
        public void restoreInstanceState(Bundle bundle) {
            if (bundle != null) {
                long[] selectedPositions = bundle.getLongArray(getStateKey());
                if (selectedPositions != null && selectedPositions.length > 0) {
                    HashSet<Long> idsToCheck = new HashSet<>();
                    for (long pos: selectedPositions) idsToCheck.add(pos);
                    tryRestoreInstanceState(idsToCheck);
                }
            }
        }

        /**
         * Saves only while the mode is active and the adapter has stable ids, since
         * getCheckedItemIds is only valid with stable ids.
         */
        public void saveInstanceState(Bundle bundle) {
            if (mActionMode != null && mListView.getAdapter().hasStableIds()) {
                bundle.putLongArray(getStateKey(), mListView.getCheckedItemIds());
            }
        }

        /**
         * The key includes the list's view id, so two lists saving into one Bundle keep separate
         * entries.
         */
        private String getStateKey() {
            return MultiSelectionUtil.class.getSimpleName() + "_" + mListView.getId();
        }

        /**
         * Maps saved ids back to current positions by scanning the adapter from last to first. Ids
         * that no longer exist are skipped, matches are added to any rows already pending, and the
         * mode restarts only when at least one id matches.
         */
        private void tryRestoreInstanceState(HashSet<Long> idsToCheckOnRestore) {
            if (idsToCheckOnRestore == null || mListView.getAdapter() == null) return;
            Adapter adapter = mListView.getAdapter();
            boolean needACallWithModeActive = false;

            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                if (idsToCheckOnRestore.contains(adapter.getItemId(i))) {
                    if (mItemsToCheck == null) mItemsToCheck = new HashSet<>();
                    mItemsToCheck.add(new Pair<Integer, Long>(i, adapter.getItemId(i)));
                    needACallWithModeActive = true;
                }
            }
            if (needACallWithModeActive) {
                mActionMode = mActivity.startSupportActionMode(mCallbacks);
            }
        }

        public final class Callbacks implements ActionMode.Callback,
                AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

            @Override
            public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                final boolean result = mListener.onCreateActionMode(actionMode, menu);
                if (result) {
                    mActionMode = actionMode;
                    mOldItemClickListener = mListView.getOnItemClickListener();
                    mListView.setOnItemClickListener(this);
                    mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                    // Cancels a reset to none left pending by a previous mode, which could
                    // otherwise run after this mode has switched to multiple choice.
                    mListView.removeCallbacks(mSetChoiceModeNoneRunnable);
                    // Each pending row is checked and reported to the listener as checked; for
                    // example, a long press on position 3 makes that row the first selection.
                    if (mItemsToCheck != null) {
                        for (Pair<Integer, Long> posAndId: mItemsToCheck) {
                            mListView.setItemChecked(posAndId.first, true);
                            mListener.onItemCheckedStateChanged(mActionMode, posAndId.first, posAndId.second, true);
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return mListener.onPrepareActionMode(actionMode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return mListener.onActionItemClicked(actionMode, menuItem);
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
                // The listener is told of the end first, then every checked position is cleared
                // before the old click listener is put back.
                mListener.onDestroyActionMode(actionMode);
                final SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();
                if (checkedItems != null) {
                    for (int i = 0; i < checkedItems.size(); i++) {
                        mListView.setItemChecked(checkedItems.keyAt(i), false);
                    }
                }
                mListView.setOnItemClickListener(mOldItemClickListener);
                mActionMode = null;
                mListView.post(mSetChoiceModeNoneRunnable);
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                boolean checked = mListView.isItemChecked(i);
                mListener.onItemCheckedStateChanged(mActionMode, i, l, checked);

                // After an uncheck, the loop stops at the first entry that is still checked.
                // getCheckedItemPositions can hold entries with false values, so the values are
                // read rather than just the size; if none is true, the mode finishes.
                if (!checked) {
                    final SparseBooleanArray checkedItems = mListView.getCheckedItemPositions();
                    if (checkedItems != null) {
                        for (int j = 0; !checked && j < checkedItems.size(); j++) {
                            checked = checkedItems.valueAt(j);
                        }
                    }
                }

                if (!checked) mActionMode.finish();
            }

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press during an active mode returns false so the list handles it as
                // usual; otherwise the pressed row becomes the only pending row and the mode
                // starts.
                if (mActionMode != null) return false;
                mItemsToCheck = new HashSet<>();
                mItemsToCheck.add(new Pair<>(i, l));
                mActionMode = mActivity.startSupportActionMode(this);
                return true;
            }
        }

    }

    /**
     * Adds a per-row callback to the action mode callbacks, giving the position, id and new
     * checked state.
     */
    public interface MultiChoiceModeListener extends ActionMode.Callback {
        void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean b);
    }

    private Controller controller;

}
