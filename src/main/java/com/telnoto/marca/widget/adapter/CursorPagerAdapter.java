package com.telnoto.marca.widget.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.ui.fragment.PageFragment;
import com.telnoto.marca.ui.news.NewsListFragment;

/**
 * Pager of the pages of a main tab: one page per cursor row, made by PageFragment.newInstance from
 * the row's columns.
 */
public class CursorPagerAdapter extends FragmentStatePagerAdapter {

    /** Told when a page learns its title. */
    public interface OnPageTitleChanged {
        void onTitleChanged(int position, String title);
    }

    public MarcaActivity.MainTab mTab;
    private final Context mContext;
    private final NewsListFragment.OnMarcaLaunchVideoActivityListener mOnLaunchVideoListener;
    private Cursor mCursor;
    private OnPageTitleChanged mOnPageTitleChanged;

    public CursorPagerAdapter(FragmentManager fm, Cursor cursor, Context context,
                              NewsListFragment.OnMarcaLaunchVideoActivityListener listener) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mCursor = cursor;
        mContext = context;
        mOnLaunchVideoListener = listener;
    }

    public void setTab(MarcaActivity.MainTab tab) {
        mTab = tab;
    }

    public void setOnPageChangeListener(OnPageTitleChanged listener) {
        mOnPageTitleChanged = listener;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /** Replaces the rows and redraws the pages. The old cursor is not closed. */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public PageFragment getItem(int position) {
        mCursor.moveToPosition(position);
        Bundle args = new Bundle();
        for (int i = 0; i < mCursor.getColumnCount(); i++) {
            args.putString(mCursor.getColumnName(i), mCursor.getString(i));
        }
        PageFragment page = PageFragment.newInstance(mTab, args, mContext);
        if (page != null) {
            page.setPageNum(position);
            page.setOnPageTitleChanged(mOnPageTitleChanged);
            page.setmOnMarcaLaunchVideoActivityListener(mOnLaunchVideoListener);
        }
        return page;
    }

    /** Pages are made again after a swap, since the rows may have changed. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }
}
