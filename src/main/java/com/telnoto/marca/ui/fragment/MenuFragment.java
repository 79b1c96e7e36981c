/*
 * Shows an expandable, drag-reorderable list of sections for one main tab, backed by a
 * MenuCursorAdapter. Group and child clicks use the row holder's isWebView value to open a web
 * view (1), open the external browser (4), or move the pager to the section; these navigation
 * requests are posted to the UI thread and handled by the activity listener. Dropping a child at a
 * new spot within its own group, or a group at a new position, starts an AsyncQuery of type 1 or
 * 2, and its result reloads the adapter and asks the activity to reload. The selected group and
 * child ids are kept across recreation through the saved state and are re-applied to the adapter
 * when the view is rebuilt. Other code can set the selection through setCurrentItemPaged or the
 * menu-change listener.
 */
package com.telnoto.marca.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.telnoto.marca.R;
import com.telnoto.marca.db.AsyncQuery;
import com.telnoto.marca.model.DBManager;
import com.telnoto.marca.ui.MarcaActivity;
import com.telnoto.marca.utils.CountPixelAsync;
import com.telnoto.marca.widget.ExpandableDDListView;
import com.telnoto.marca.widget.adapter.MenuCursorAdapter;

/**
 * Fragment for container menu list
 */
public class MenuFragment extends ITabbedFragment {
    /**
     * Carries the click's values and the listener captured when it was built, so it can run later
     * on the UI thread.
     */
    private static class OpenWebViewRunnable implements Runnable {

        private String mSectionId;

        private int mPageNum;

        private boolean mIsContest;

        private final OnSwapFragmentsListener mListener;

        public OpenWebViewRunnable(String sectionId, int pageNum, boolean isContest,
                OnSwapFragmentsListener listener) {
            mSectionId = sectionId;
            mPageNum = pageNum;
            mIsContest = isContest;
            mListener = listener;
        }

        @Override
        public void run() {
            mListener.openWebView(mSectionId, mPageNum, mIsContest);
        }

    }

    /**
     * Like OpenWebViewRunnable, but asks the listener to move the pager to a section and page.
     */
    private static class GoToElementRunnable implements Runnable {

        private final String mSectionId;

        private final String mSectionName;

        private final int mPageNum;

        private final OnSwapFragmentsListener mListener;

        public GoToElementRunnable(String sectionId, String sectionName, int pageNum,
                OnSwapFragmentsListener listener) {
            mSectionId = sectionId;
            mSectionName = sectionName;
            mPageNum = pageNum;
            mListener = listener;
        }

        @Override
        public void run() {
            mListener.swapToLast(mSectionId, mPageNum, mSectionName);
        }
    }

    final static MarcaActivity.MainTab TAB = MarcaActivity.MainTab.MENU;

    private ExpandableDDListView mMenu;

    /**
     * Selection restored from the saved state in onCreate and applied to the adapter in
     * onViewCreated; it stays null on a fresh start.
     */
    private MenuCursorAdapter.ViewHolder mHolder;

    MenuCursorAdapter mAdapter;

    /**
     * Read from the "tab_id" argument. It decides whether rows can be dragged, whether a group
     * click passes a page number, and whether a group reorder forces an activity reload.
     */
    MarcaActivity.MainTab mCurrentTab;

    private final ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                long id) {

            // The row holder is the view tag, so it carries the ids and flags for this row.
            MenuCursorAdapter.ViewHolder holder = (MenuCursorAdapter.ViewHolder) v.getTag();

            // Collapses every group except the one holding the clicked child.
            getGroupExpanded(groupPosition);

            if (!holder.isSelected) {
                holder.isSelected=true;
            }

            // Web-view children are deselected so the highlight does not stay on a row that left
            // the menu.
            if (holder.isWebView == 1) {// Child opens in a web view
                holder.isSelected=false;
                openWebView(holder.childId, 0, false);
            } else {


                if (mAdapter != null) {
                    mAdapter.setCurrentViewSelected(holder);
                    mAdapter.notifyDataSetChanged();
                }

                // Moves to the parent group's section, using the group's id and title from the
                // adapter, with the child's position as the page number.
                goToElement(DBManager.getStringWithNull(mAdapter.getGroup(groupPosition), mAdapter.colname_id),
                        DBManager.getStringWithNull(mAdapter.getGroup(groupPosition), mAdapter.colname_title),
                        childPosition);

            }

            // Returning true marks the click as handled.
            return true;
        }

    };

    private final ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            boolean performed = false;

            MenuCursorAdapter.ViewHolder holder = (MenuCursorAdapter.ViewHolder) v.getTag();
            // Groups with empty content fall through and return false, so the list performs its
            // default expand or collapse for them.
            if (!TextUtils.isEmpty(holder.content)) {

                // -1 collapses every group.
                getGroupExpanded(-1);


                holder.isSelected = true;
                String section_id = "";
                int page = -1;
                // For these four tabs the group's position is also the page number; for example,
                // the third group on MARCA passes page 2. Other tabs keep page -1.
                if (mCurrentTab == MarcaActivity.MainTab.MARCA || mCurrentTab == MarcaActivity.MainTab.OPINION
                        || mCurrentTab == MarcaActivity.MainTab.MYTEAM
                        || mCurrentTab == MarcaActivity.MainTab.MARCATV) { // These tabs also pass the group position as page
                    section_id = holder.groupId;
                    page = groupPosition;
                } else {
                    section_id = holder.groupId;
                }

                if (holder.isWebView == 1) {
                    holder.isSelected=false;
                    openWebView(section_id, page, false);

                }else if (holder.isWebView == 4) { // External link, opened in the browser
                    holder.isSelected=true;
                    if(holder.isSuscribete) {
                        CountPixelAsync pixelTask = new CountPixelAsync();
                        pixelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    openLink(holder.content);

                }else {

                    if (mAdapter != null) {
                        mAdapter.setCurrentViewSelected(holder);
                        mAdapter.notifyDataSetChanged();
                    }
                    goToElement(section_id, "", page);
                }



                performed = true;
            }
            return performed;
        }
    };

    /**
     * from and to hold [group, child] positions. Type 1 is a child drop and counts only inside the
     * same group, onto a valid and different child position. Type 0 is a group drop onto a valid,
     * different group position. For example, a child moved from (2,1) to (2,4) starts query 1 with
     * order_from 1 and order_to 4, while a drop onto group 3 does nothing.
     */
    private final ExpandableDDListView.DropListener mDropListener = new ExpandableDDListView.DropListener() {
        @Override
        public void onDrop(int type, int[] from, int[] to) {
            String group_id = null;
            Bundle params = new Bundle();
            // The tab travels with the query so the reorder applies to this tab's sections.
            params.putSerializable("tab_for_section_reorder", mCurrentTab);
            if (type == 1 && to[1] != -1 && to[0] == from[0] && to[1]!=from[1]) {
                params.putInt("key_group_position", from[0]);
                params.putString("group_id",
                        DBManager.getStringWithNull(mAdapter.getGroup(from[0]), mAdapter.colname_id));
                params.putSerializable("child_id",
                        DBManager.getStringWithNull(mAdapter.getChild(from[0], from[1]), mAdapter.colname_id));
                params.putInt("order_from", from[1]);
                params.putInt("order_to", to[1]);
                Log.d("test", "Moving child "
                        + DBManager.getStringWithNull(mAdapter.getChild(from[0], from[1]), mAdapter.colname_id)
                        + " from "
                        + from[1] + " to " + to[1] + " from group(" + from[0] + ")");
                // The query type matches the cases handled in mAsyncQueryResponse.
                new AsyncQuery(getActivity(), mAsyncQueryResponse,
                        1, params).execute();
            }
            if (type == 0 && to[0] != -1 && to[0] != from[0]) {
                group_id = DBManager.getStringWithNull(mAdapter.getGroup(from[0]),
                        mAdapter.colname_id);
                params.putInt("key_group_position", from[0]);
                params.putString("group_id", group_id);
                params.putInt("order_from", from[0]);
                params.putInt("order_to", to[0]);
                Log.d("test", "Moving group "
                        + DBManager.getStringWithNull(mAdapter.getGroup(from[0]),
                                mAdapter.colname_id)
                        + " from "
                        + from[0] + " to " + to[0]);
                new AsyncQuery(getActivity(), mAsyncQueryResponse,
                        2, params)
                        .execute();
            }
        }
    };

    /**
     * Hides the original row while its drag image moves and shows it again when the drag stops.
     */
    private final ExpandableDDListView.DragListener mDragListener = new ExpandableDDListView.DragListener() {
        @Override
        public void onStopDrag(View itemView) {
            if (itemView != null) {
                itemView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStartDrag(View itemView) {
            if (itemView != null) {
                itemView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onDrag(int x, int y, ExpandableListView listView) {
        }
    };

    /**
     * Auxiliary method for transform Marca link to a ViewPager section and
     * article
     *
     * @param sectionId   : Section
     * @param sectionName : Section name
     * @param pageNum     : Page
     */
    void goToElement(String sectionId, String sectionName, int pageNum) {
        // Posting to the UI thread keeps the activity call on the main thread; the fragment must
        // still be attached here.
        getActivity().runOnUiThread(new GoToElementRunnable(sectionId, sectionName, pageNum, mListener));
    }

    /**
     * Auxiliary method for transform any link to an item in again a in a
     * different WebView
     *
     * @param sectionId : Section to be shown
     * @param pageNum   : Page
     * @param isContest : Whether it is a contest
     */
    void openWebView(String sectionId, int pageNum, boolean isContest) {

        getActivity().runOnUiThread(new OpenWebViewRunnable(sectionId, pageNum, isContest, mListener));
    }

    /**
     * Open the prefered browser application in the device
     *
     * @param url : Link to be opened
     */
    public boolean openLink(String url) {

        // An empty URL shows an error toast instead, and a detached fragment does nothing. The
        // method returns false in every case.
        if (getActivity() != null && !TextUtils.isEmpty(url)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ActivityCompat.startActivity(getActivity(), browserIntent, null);
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.error_open_link, Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * Mark the menu item of the given section as selected
     */
    public void setCurrentItemPaged(String mCurrentSection, int position) {

        if (mAdapter != null) {

            MenuCursorAdapter.ViewHolder h = new MenuCursorAdapter.ViewHolder();
            // Splits on a literal dot. For "10.2.5" the group is "10.2" and the child is the full
            // id; a single part such as "news" at position 0 gives group "1" with no child; two
            // parts such as "10.2" select the group "10.2" itself.
            String[] trozos = mCurrentSection.split("\\.");


            if (trozos.length > 2) {
                h.groupId = trozos[0] + "." + trozos[1];
                h.childId = mCurrentSection;
            }else if (trozos.length == 1 ) {//QUiere decir que es el seccion incluida en un TopLevelSection
                h.groupId = String.valueOf(position+1);
                h.childId = null;
            }
            else {
                h.groupId = mCurrentSection;
                h.childId = null;
            }

            mAdapter.setCurrentViewSelected(h, true);
            mAdapter.notifyDataSetChanged(false);
        }

    }

    public static MenuFragment newInstance(Bundle args) {
        MenuFragment fragment = new MenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MarcaActivity.MainTab getTab() {
        return TAB;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab must be known before onViewCreated, which uses it to set up dragging and the
        // adapter.
        if(getArguments()!=null)
            mCurrentTab = (MarcaActivity.MainTab) getArguments().getSerializable("tab_id");

        // Keys match those written in onSaveInstanceState; the restored selection is marked
        // selected.
        if (savedInstanceState != null) {
            String groupId = savedInstanceState.getString("mCurrentGroupId");
            String childId = savedInstanceState.getString("mCurrentChildId");

            mHolder = new MenuCursorAdapter.ViewHolder();
            mHolder.childId = childId;
            mHolder.groupId = groupId;
            mHolder.isSelected=true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMenu = (ExpandableDDListView) view.findViewById(R.id.menu_container);

        // The LIVES tab menu cannot be reordered, so no drag or drop listeners are attached.
        if (mCurrentTab == MarcaActivity.MainTab.LIVES) {
            mMenu.setDraggble(false);
        } else {
            mMenu.setDragListener(mDragListener);
            mMenu.setDropListener(mDropListener);
            mMenu.setDraggble(true);
        }

        mMenu.setOnChildClickListener(onChildClickListener);
        mMenu.setOnGroupClickListener(onGroupClickListener);
        mMenu.setGroupIndicator(null);
        mMenu.setDividerHeight(0);

        // The adapter outlives the view; onDestroyView only detaches its cursor, so it is reused
        // when the view is rebuilt.
        if (mAdapter == null) {
            mAdapter = new MenuCursorAdapter(getActivity());
        }

        // A copy of the restored holder is handed to the adapter, so later changes the adapter
        // makes do not alter mHolder.
        if (mHolder != null) {
            MenuCursorAdapter.ViewHolder h = new MenuCursorAdapter.ViewHolder();
            h.groupId = mHolder.groupId;
            h.childId = mHolder.childId;
            h.groupPosition = mHolder.groupPosition;
            h.childPosition = mHolder.childPosition;
            h.isSelected = mHolder.isSelected;
            mAdapter.setCurrentViewSelected(h);
            mAdapter.setmExpandableList(mMenu);
        }

        mMenu.setAdapter(mAdapter);
        mAdapter.setCurrentTab(mCurrentTab);
        Log.d("onViewCreated", "MenuFragment");
        // Loads the group rows for the tab that was just set on the adapter.
        mAdapter.reloadTopLevelSections();




    }


    /**
     * Case 1 reloads the children of the reordered group and asks the activity to reload that
     * group. Case 2, on the MARCA tab only, forces a full activity reload, then the group rows are
     * reloaded. The casts expect a MarcaActivity host.
     */
    final AsyncQuery.AsyncQueryResponse mAsyncQueryResponse = new AsyncQuery.AsyncQueryResponse() {
        @Override
        public void onQueryResult(int queryType, boolean result, Bundle params) {
            int group_position = params.getInt("key_group_position");
            String group_id = params.getString("group_id");

            switch (queryType) {
                case 1:
                    mAdapter.reloadChildSections(group_position, group_id);
                    if (getActivity() != null) {
                        ((MarcaActivity) getActivity()).forceReload(false,group_id);
                    }
                    break;
                case 2:
                    if(mCurrentTab == MarcaActivity.MainTab.MARCA && getActivity() != null){
                        ((MarcaActivity) getActivity()).forceReload(false,null);
                    }
                    mAdapter.reloadTopLevelSections();
                    break;
                default:
                    break;
            }

        }
    };




    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the adapter's current selection so onCreate can rebuild mHolder after recreation.
        outState.putSerializable("mCurrentGroupId", mAdapter.getCurrentGroupIdSelected());
        outState.putSerializable("mCurrentChildId", mAdapter.getCurrentChildIdSelected());



    }



    /**
     * Close all Expandable level menu except the current opened
     *
     * @param currentGroupPosition : Id of the group
     */
    private void getGroupExpanded(int currentGroupPosition) {

        // Both branches collapse every group whose index differs from currentGroupPosition, so -1
        // collapses all of them. For example, with 5 groups and position 2, groups 0, 1, 3 and 4
        // are collapsed.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (currentGroupPosition != -1 && currentGroupPosition != i) {
                if (mMenu.isGroupExpanded(i)) {
                    mMenu.collapseGroup(i);
                }
            } else {
                if (currentGroupPosition != i) {
                    if (mMenu.isGroupExpanded(i)) {
                        mMenu.collapseGroup(i);
                    }
                }
            }
        }
    }

    public void updateMenu() {
        if (mAdapter!=null)
            mAdapter.reloadTopLevelSections();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mAdapter != null) {
            // Detaches the cursor from the adapter while the adapter itself is kept for the next
            // view.
            mAdapter.changeCursor(null);
        }
    }

    /**
     * By default a menu change is forwarded to setCurrentItemPaged; the setter can replace this
     * behaviour.
     */
    private OnMenuItemChangedListener mOnMenuItemChangedListener = new OnMenuItemChangedListener() {
        @Override
        public void onMenuChanged(String currentSection, int position) {
            setCurrentItemPaged(currentSection, position);
        }
    };

    public interface OnMenuItemChangedListener {
        void onMenuChanged(String currentSection, int position);
    }

    public OnMenuItemChangedListener getOnMenuItemChangedListener() {
        return mOnMenuItemChangedListener;
    }

    public void setOnMenuItemChangedListener(OnMenuItemChangedListener onMenuItemChangedListener) {
        this.mOnMenuItemChangedListener = onMenuItemChangedListener;
    }

    @Override
    public void reloadArguments(Bundle args) {
    }
}
