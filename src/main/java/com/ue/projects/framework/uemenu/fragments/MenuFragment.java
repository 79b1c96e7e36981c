package com.ue.projects.framework.uemenu.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.ue.projects.framework.uecollections.adapters.SectionableArrayAdapter;
import com.ue.projects.framework.uemenu.R;
import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.conectivity.ConnectionDataInterface;
import com.ue.projects.framework.uemenu.conectivity.ConnectionsInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.tasks.GetMenuFromJSONAsyncTask;
import com.ue.projects.framework.uemenu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment de un menu laterar, dispone de multiples tipos de items con layouts independientes, sus estilos son customizables
 */
public abstract class MenuFragment
        extends
            Fragment
        implements
            GetMenuFromJSONAsyncTask.GetMenuAsyncTaskListener {

    //region GLOBAL VARIABLES
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Stored in the default shared preferences; once true the drawer no longer opens by itself.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "menu_drawer_learned";
    private AttributeSet attrs;

    protected MenuConfiguration mMenuConfiguration = null;

    protected MenuCallbacks mCallbacks;

    protected MenuAdapter mMenuAdapter;

    //View references

    /**
     * Referencia al widget DrawerLayout
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Referencia al ListView del menu deslizante lateral en si donde se carga el menu
     */
    private ListView mDrawerListView;
    /**
     * Referencia a la vista Progress bar de cargando
     */
    private View mProgressView;
    /**
     * View que contiene el drawer
     */
    private View mFragmentContainerView;


    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Indica si el estado se ha recuperado de una instancia guardada
     */
    private boolean mFromSavedInstanceState;
    /**
     * Variable que indica si el usuario ya ha aprendido a navegar con el drawer
     */
    private boolean mUserLearnedDrawer;

    /**
     * Posicion del item del menu que esta seleccionado
     */
    private int mCurrentSelectedPosition = -1;

    /**
     * Si el usuario interactua directamente con algun menu, si no ha sido el usuario no cierra el menu
     */
    private boolean mUserItemChecked = false;

    private GetMenuFromJSONAsyncTask mGetDataJSONTask;

    /**
     * Arguments of the last load, replayed by reloadData.
     */
    private String lastUrlCalled = null;
    private ArrayList<String> lastWhiteList = null;
    private ArrayList<String> lastNoChecableList = null;
    //endregion

    //region INTERFAZ CALLBACKS

    /**
     * Interfaz de los callbacks que esta pensado para la activity a reaccionar
     */
    public interface MenuCallbacks {
        void onMenuItemSelected(MenuItem item);

        void onMenuItemAnalyticsEvent(String itemId);

        void getMenuInformation();

        void onMenuClosed();

        void onMenuOpened();

        void onMenuLoaded(MenuConfiguration menuConfiguration);

        void loadNavBarItems();
    }
    //endregion

    //region INJECTED ABSTRACT METHODS
    /**
     * Devuelve el id del layout correspondiente
     * @return el id del layout correspondiente
     */
    protected abstract int getLayoutToLoad();

    public abstract int getHeader2Resource();

    public abstract int getHeaderResource();

    public abstract int getNormalResource();

    public abstract int getHighlightResource();

    public abstract int getSpecialViewResource();

    public abstract int getSeparatorResource();

    public abstract int getNivel2Resource();

    public abstract int getCollapsableViewResource();

    public abstract int getCollapsableChildViewResource();

    protected abstract boolean isMenuNavigable();

    public abstract View getTopHeaderView();
    //endregion

    //region ACTIVITY LIFE CYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Permite guardar la instancia en configuration changes dependiendo de la configuracion
        ConnectionDataInterface data = UEMenuManager.Companion.getInstance().getConnectionsDataInterface();
        // Instance retention is switched on only when the connections interface returns "true" for
        // this key. Otherwise the fragment is recreated on configuration changes.
        if(getContext() != null && data != null &&
                TextUtils.equals(data.getConfig(getContext(), "saveTooLargeExc"), "true")) {
            //Permites guardar la instancia en configuration changes
            setRetainInstance(true);
        }

        // pregunta si el usuario ya ha realizado navigaciones en el drawer
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(PREF_USER_LEARNED_DRAWER, false);

        //Si existe guardado de la instancia recupera la posicion del ultimo menu/fragmento pulsado
        if (savedInstanceState != null) {
            // The saved position is in list coordinates, header rows included. Marking the state
            // as restored keeps initList from picking a default item and setUp from opening the
            // drawer.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // Only set when the fragment is inflated from a layout. initAttributes reads these
        // attributes and then clears them.
        this.attrs = attrs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutToLoad(), container, false);

        mProgressView = view.findViewById(R.id.menu_progress);
        mDrawerListView = view.findViewById(R.id.menu_listview);

        initAttributes();

        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = (MenuItem) mDrawerListView.getAdapter().getItem(position);
                // Set before selectItem so this click may close the drawer. The flag is never
                // reset, so later selections made from code may close it as well.
                mUserItemChecked = true;
                selectItem(position);

            }
        });

        // Si existe un layout para estados vacios del listview lo inicializa y lo añade para cuando sea necesario
        View emptyView = view.findViewById(R.id.menu_empty_view);
        if(emptyView != null){
            // Tapping the empty view repeats the last load.
            emptyView.setOnClickListener(view1 -> reloadData());

            mDrawerListView.setEmptyView(emptyView);
        }

        // A configuration already present, for example kept by a retained instance or set before
        // the view existed, is shown at once. Otherwise it is loaded again.
        if(mMenuConfiguration != null) initList();
        else reloadData();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Indica que el fragment aporta items al menu de opciones
        setHasOptionsMenu(true);
    }

    protected void notifyDataSetChanged() {
        if(mMenuAdapter == null) return;

        mMenuAdapter.notifyDataSetChanged();
    }

    //endregion

    //region OLD ACTIVITY LIFE CYCLES

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Se guarda la posicion del ultimo menu seleccionado para luego poder recuperarlo
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Si el drawer esta abierto, muestra los items del menu contextual global de la actividad actual
        // En caso contrario el fragment(activity) es libre de añadir sus elementos de menu personalizados
        if (getOptionMenuResource() != -1  && mDrawerLayout != null && isDrawerOpen()) {
            // inflar el menu y mostrar la barra de accion

            inflater.inflate(getOptionMenuResource(), menu);
            showGlobalContextActionBar();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // mDrawerToggle is only created in setUp with an attached activity, so setUp must run
        // before options items reach here.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            if(item.getItemId() == android.R.id.home) {
                // Tapping home counts as user interaction, and the drawer is recorded as learned
                // so it no longer opens by itself on launch.
                mUserItemChecked = true;
                PreferenceManager.getDefaultSharedPreferences(getActivity())
                        .edit()
                        .putBoolean(PREF_USER_LEARNED_DRAWER, true)
                        .apply();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Si el drawer es instanciado
        if(mDrawerLayout != null && mDrawerToggle != null)
            mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Si la activity no implementa la interfaz callback correspondiente se llama excepcion explicativa y natural
        try {
            // The host context must implement MenuCallbacks; otherwise attaching fails with a
            // message that says so.
            mCallbacks = (MenuCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement MenuCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; every use of the callbacks checks for null.
        mCallbacks = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the adapter gone, selectItem and the lookup methods return early.
        mMenuAdapter = null;
        if(mDrawerLayout != null && mDrawerToggle != null)
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
    }


    //endregion

    //region ATTRIBUTES METHODS
    private void initAttributes() {
        if(getActivity() != null) {
            TypedArray ta = getActivity().obtainStyledAttributes(attrs, R.styleable.UEMenuFragment);

            setAttrsToListView(ta, mDrawerListView);

            // Cleared so the inflation attributes are applied once; a later view creation reads
            // styles with a null set.
            attrs = null;

            ta.recycle();
        }
    }

    private void setAttrsToListView(TypedArray attrsArray, ListView listView) {
        Drawable background = attrsArray.getDrawable(R.styleable.UEMenuFragment_list_background);
        if(background != null) listView.setBackground(background);

        Drawable divider = attrsArray.getDrawable(R.styleable.UEMenuFragment_list_divider);
        if(divider != null) listView.setDivider(divider);

        Drawable selector = attrsArray.getDrawable(R.styleable.UEMenuFragment_list_listSelector);
        if(selector != null) listView.setSelector(selector);

        // -1 marks an absent attribute, so only a declared height overrides the list's divider
        // height.
        int dividerHeight = attrsArray.getDimensionPixelSize(R.styleable.UEMenuFragment_list_dividerHeight, -1);
        if(dividerHeight != -1) listView.setDividerHeight(dividerHeight);

        String mode = attrsArray.getString(R.styleable.UEMenuFragment_list_choiceMode);
        if(mode != null) {
            // An absent choice mode leaves the list unchanged; an unknown string sets
            // CHOICE_MODE_NONE.
            switch (mode) {
                case "multipleChoice":
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    break;
                case "singleChoice":
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    break;
                case "multipleChoiceModal":
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                    break;
                default:
                    listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                    break;
            }
        }
    }
    //endregion

    //region VIEWS LOGIC
    private void reloadData() {
        // Repeats the last URL load with the same lists; without one, the activity is asked to
        // supply the menu.
        if (lastUrlCalled != null) {
            loadMenuConfiguration(lastUrlCalled, lastWhiteList, lastNoChecableList);
            return;
        }

        if (mCallbacks != null) mCallbacks.getMenuInformation();
    }

    private void initList() {
        // Obtiene todos los elementos del menu
        ArrayList<MenuItem> items = isMenuNavigable()
                ? mMenuConfiguration.getAsUniqueListDirectChilds()
                : mMenuConfiguration.getAsUniqueList();

        //Creo el adapter usando los nuevos layouts
        if (getContext() != null && mDrawerListView != null) {
            mMenuAdapter = new MenuAdapter(getContext(), R.layout.menu_normal_item, items);

            //Si existe una vista de cabera se la añade al menu
            if(mDrawerListView.getHeaderViewsCount() == 0) {
                // The header count check keeps repeated initList calls from adding the top header
                // more than once.
                View headView = getTopHeaderView();
                if(headView != null) mDrawerListView.addHeaderView(headView);
            }

            mDrawerListView.setAdapter(mMenuAdapter);

            // Si el NavBar del menu esta activado entonces muestra directamente la navbar y sus elementos de navegacion
            if (UEMenuManager.Companion.getInstance().getShowNavBar()) {
                // In nav bar mode no row is checked and onMenuLoaded is not called. The activity
                // only receives the home item, swapped for the parent of the menu matching its
                // first child's action type when that menu is shown in a tab. The item passed on
                // may be null.
                MenuItem menuItem = UEMenuManager.Companion.getInstance().getMenuHome();

                if (menuItem == null) {
                    menuItem = UEMenuManager.Companion.getInstance().getMenuFromContentType(getString(R.string.action_type_home));
                }

                if (menuItem != null && menuItem.getChildren() != null && !menuItem.getChildren().isEmpty()) {
                    MenuItem menuActivo = UEMenuManager.Companion.getInstance().getMenuFromContentType(menuItem.getChildren().get(0).getActionType());
                    if (menuActivo != null && menuActivo.isInTab() && menuActivo.getParent() instanceof MenuItem) {
                        menuItem = (MenuItem) menuActivo.getParent();
                    }
                }

                if (mCallbacks != null) mCallbacks.onMenuItemSelected(menuItem);

                return;
            }

            //Si no hay elemento principal seleccionado o seleccionamos el primero que sea clickable
            if (!mFromSavedInstanceState || mCurrentSelectedPosition == -1) {
                // Without a restored position, the first clickable item wins. When getMainMenuItem
                // returns an id, the first clickable item with that id wins instead. If none
                // qualifies the position stays as it was, initially -1.
                MenuItem currentItem;

                for (int i = 0, length = mMenuAdapter.getCount(); i < length; i++) {
                    currentItem = mMenuAdapter.getItem(i);
                    if (currentItem != null && currentItem.isClickable() && (getMainMenuItem() == null || getMainMenuItem().equals(currentItem.getId()))) {
                        // ListView positions count header views but adapter indexes do not, so the
                        // adapter index is shifted by the header count. With one top header,
                        // adapter item 0 is list position 1.
                        mCurrentSelectedPosition = i + mDrawerListView.getHeaderViewsCount();
                        break;
                    }
                }
            }

            mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);

            // Asegurar que se muestra el item seleccionado, haciendo scroll hasta el si no esta visible
            mDrawerListView.post(() -> {
                // Runs after the post, once the list has laid out the new adapter, so the visible
                // range is current.
                int firstPos = mDrawerListView.getFirstVisiblePosition();
                int endPos = mDrawerListView.getLastVisiblePosition() - 1;
                // endPos is one less than the last visible position, so a partly shown last row
                // also counts as off screen. With rows 0 to 9 visible, a selection at 9 still
                // scrolls. endPos + 1 equal to -1 means no rows are laid out yet, and then only
                // the upper bound can scroll.
                if (firstPos > mCurrentSelectedPosition || (endPos < mCurrentSelectedPosition && (endPos + 1) != -1))
                    mDrawerListView.setSelection(mCurrentSelectedPosition);
            });

            // Selecting here notifies the activity of the initial item. On a first load
            // mUserItemChecked is still false, so this does not close the drawer.
            selectItem(mCurrentSelectedPosition);

            //Notifica a la actividad que se ha cargado el menu por si se tiene que pintar algo extra
            if (mCallbacks != null) mCallbacks.onMenuLoaded(mMenuConfiguration);
        }
    }

    private void addHeaderView(View header) {
        // Headers are only added while the list has no adapter.
        if(mDrawerListView == null || mDrawerListView.getAdapter() != null) return;

        mDrawerListView.addHeaderView(header);
    }

    private void addHeaderView(View header, Object data, boolean isSelectable) {
        if(mDrawerListView == null || mDrawerListView.getAdapter() != null) return;

        mDrawerListView.addHeaderView(header, data, isSelectable);
    }



    /**
     * Configure the DrawerLayout and the ActionBarDrawerToggle
     */
    public void setUp(int fragmentId, ViewGroup drawerLayout, boolean firstTime) {
        if(mDrawerLayout != null && mDrawerToggle != null)
            mDrawerLayout.removeDrawerListener(mDrawerToggle);

        mFragmentContainerView = drawerLayout.findViewById(fragmentId);

        // Any ViewGroup is accepted. Only a DrawerLayout enables the home button and the toggle
        // listener; otherwise mDrawerLayout stays null and the drawer methods do nothing.
        if(drawerLayout instanceof DrawerLayout)
            mDrawerLayout = (DrawerLayout) drawerLayout;

        if(getActivity() != null) {
            // Requires the host to be an AppCompatActivity with a support action bar.
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(mDrawerLayout != null);
            actionBar.setHomeButtonEnabled(mDrawerLayout != null);

            mDrawerToggle = new ActionBarDrawerToggle(
                    getActivity(),
                    mDrawerLayout,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // Callbacks arriving while the fragment is not added are ignored.
                    if (!isAdded()) {
                        return;
                    }

                    if(getActivity() != null) {
                        // Rebuilds the options menu so onCreateOptionsMenu can switch between the
                        // global menu and the screen's own items.
                        getActivity().invalidateOptionsMenu();

                        if(mCallbacks != null) mCallbacks.onMenuClosed();
                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    if (!isAdded()) {
                        return;
                    }

                    if(getActivity() != null) {
                        // Si el usuario nunca ha navegado por el menu, no ha aparecido nunca se guarda que
                        // ha aprendido a navegar por el
                        if (!mUserLearnedDrawer) {
                            mUserLearnedDrawer = true;
                            PreferenceManager.getDefaultSharedPreferences(getActivity())
                                    .edit()
                                    .putBoolean(PREF_USER_LEARNED_DRAWER, true)
                                    .apply();
                        }

                        getActivity().invalidateOptionsMenu();

                        if(mCallbacks != null) mCallbacks.onMenuOpened();
                    }
                }
            };

            // Si se puede usar el el drawer
            if (mDrawerLayout != null) {
                // Si el usuario no ha abierto nunca el drawer lateral y si la activity es nueva entonces
                // el menu debe de aperecer abierto para que el usuario sepa que existe
                if (!mUserLearnedDrawer && !mFromSavedInstanceState && firstTime) {
                    // DrawerLayout throws when the container view is not one of its drawers. The
                    // automatic opening is then skipped.
                    try {
                        mDrawerLayout.openDrawer(mFragmentContainerView);
                    } catch (Exception e) {
                        //Se ignora el error al abrir el drawer
                    }
                }

                // Sincroniza el estado del icono del toggle una vez dibujado el drawer
                mDrawerLayout.post(() -> mDrawerToggle.syncState());

                // Registra el toggle para que reaccione a la apertura y cierre del drawer
                mDrawerLayout.addDrawerListener(mDrawerToggle);
            }
        }
    }

    /**
     * Consulta si la entrada del drawer es visible de cara al usuario
     * @return True si el usuario ve la entrada del drawer, en caso contrario false
     */
    public boolean isDrawerOpen() {
        try {
            // isDrawerOpen throws the same way for a view that is not a drawer, which is reported
            // as closed.
            return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
        } catch (Exception e) {
            return false;
        }
    }

    public void closeDrawer() {
        if(mDrawerLayout != null && mFragmentContainerView != null)
            mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public void openDrawer() {
        if(mDrawerLayout != null && mFragmentContainerView != null)
            mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void showProgress() {
        // 300 ms is kept when the platform's short animation time cannot be read.
        int animTime = 300;
        try {
            animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (Exception e) {
            //Se deaja en 300
        }

        try {
            if(mDrawerListView != null && mProgressView != null){
                mProgressView.setVisibility(View.VISIBLE);

                // Visibility is set before fading in and again at the end, and the list is only
                // hidden after its fade out.
                mProgressView.animate()
                        .setDuration(animTime)
                        .alpha(1)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mProgressView.setVisibility(View.VISIBLE);
                            }
                        });

                mDrawerListView.animate()
                        .setDuration(animTime)
                        .alpha(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mDrawerListView.setVisibility(View.GONE);
                            }
                        });
            }
        } catch (Exception e) {
            // If animating fails, the final visibilities are applied without animation.
            mProgressView.setVisibility(View.VISIBLE);
            mDrawerListView.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        int animTime = 300;
        try {
            animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        } catch (Exception e) {
            //Se deaja en 300
        }

        try {
            if(mDrawerListView != null && mProgressView != null){
                mDrawerListView.setVisibility(View.VISIBLE);

                mDrawerListView.animate()
                        .setDuration(animTime)
                        .alpha(1)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mDrawerListView.setVisibility(View.VISIBLE);
                            }
                        });

                mProgressView.animate()
                        .setDuration(animTime)
                        .alpha(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mProgressView.setVisibility(View.GONE);
                            }
                        });
            }
        } catch (Exception e) {
            mProgressView.setVisibility(View.GONE);
            mDrawerListView.setVisibility(View.VISIBLE);
        }
    }

    public void showMenu(Context context) {
        // Subclasses that supply a submenu animator skip this visibility change.
        if(navigationSubMenuAnimation() == null)
            Utils.changeVisibility(context, mDrawerListView);
    }
    //endregion

    //region SHOW CONTENT METHODS

    public void refreshData() {

    }

    /**
     * Recorre la lista de items de menu para seleccionar el que tenga el mismo tipo de contenido
     * @param actionType
     */
    public void selectFirstItemWithActionType(String actionType){
        if (mMenuAdapter == null) return;

        MenuItem currentItem;

        for (int i = 0, length = mMenuAdapter.getCount(); i < length; i++) {
            currentItem = mMenuAdapter.getItem(i);

            // Every item checked before the match must have a non-null action type.
            if (currentItem != null && currentItem.getActionType().equals(actionType)) {
                // The adapter index is shifted into list coordinates when the list exists.
                if(mDrawerListView != null) selectItem(i + mDrawerListView.getHeaderViewsCount());
                else selectItem(i);

                break;
            }

            if (currentItem != null) currentItem.hasChildren();
        }
    }

    /**
     * Returns a list position, header rows included, and 0 both for a match at position 0 and for
     * no match.
     */
    public int getFirstItemPositionWithId(String Id) {
        if(mDrawerListView == null) return 0;

        int dataSize = mDrawerListView.getCount();
        Object item;
        for (int i = 0; i < dataSize; i++) {
            item = mDrawerListView.getItemAtPosition(i);

            if(item != null && item instanceof MenuItem && ((MenuItem) item).getId().equals(Id)) return i;
        }

        return 0;
    }

    /**
     * Returns null when nothing matches or when the list view does not exist.
     */
    public MenuItem getFirstItemWithId(String Id) {
        if (mMenuAdapter == null) return null;

        MenuItem currentItem;

        for (int i = 0, length = mMenuAdapter.getCount(); i < length; i++) {
            currentItem = mMenuAdapter.getItem(i);

            if (currentItem != null && currentItem.getId().equals(Id)) {
                if(mDrawerListView != null) {
                    return currentItem;
                }

                break;
            }
        }

        return null;
    }

    /**
     * Unlike getFirstItemPositionWithId, this returns an adapter index without the header offset.
     * 0 also means no match or no list.
     */
    public int getFirstItemPositionWithActionType(String actionType) {
        if (mMenuAdapter == null) return 0;

        MenuItem currentItem;

        for (int i = 0, length = mMenuAdapter.getCount(); i < length; i++) {
            currentItem = mMenuAdapter.getItem(i);

            if (currentItem != null && currentItem.getActionType().equals(actionType)) {
                if(mDrawerListView != null) return i;

                break;
            }
        }

        return 0;
    }

    public void selectFirstItemWithId(String id){
        if (mMenuAdapter == null) return;

        MenuItem currentItem;

        for (int i = 0, length = mMenuAdapter.getCount(); i < length; i++) {
            currentItem = mMenuAdapter.getItem(i);

            if (currentItem != null && currentItem.getId().equals(id)) {
                if(mDrawerListView != null) selectItem(i + mDrawerListView.getHeaderViewsCount());
                else selectItem(i);

                break;
            }
        }
    }

    /**
     * Marca una posicion concreta como checked o seleccionado
     * No tiene control con headers ni separadores, y se mueve a la posicion si no esta en pantalla
     * @param position
     */
    public void setItemChecked(int position) {
        if(mDrawerListView == null) return;

        // position is in list coordinates and is stored as the current selection even for a header
        // or separator. A last visible position of -1 means nothing is laid out, and then only a
        // position above the first visible one scrolls.
        mDrawerListView.setItemChecked(position, true);

        mCurrentSelectedPosition = position;

        //Si no esta en la pantalla actual hay que moverse a ella, si ya lo está con eso vale
        if(mDrawerListView.getFirstVisiblePosition() > mCurrentSelectedPosition ||
                (mDrawerListView.getLastVisiblePosition() < mCurrentSelectedPosition && mDrawerListView.getLastVisiblePosition() != -1))
            mDrawerListView.setSelection(position);
    }

    /**
     * Marca una posicion concreta como checked o seleccionado
     * No tiene control con headers ni separadores, ni se mueve a la posicion, solo la marca
     * @param position
     */
    public void setItemCheckedNoMoveToPosition(int position) {
        if(mDrawerListView == null) return;

        mDrawerListView.setItemChecked(position, true);

        mCurrentSelectedPosition = position;
    }

    //endregion

    //region OTHER VISUAL UTILS

    /**
     * Poner la barra de acciones por defecto con el titulo del nombre de la aplicacion
     */
    protected void showGlobalContextActionBar() {
        // Needs an attached activity with a support action bar.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);

        // The application label resource becomes the title.
        if(getContext() != null)
            actionBar.setTitle(getContext().getApplicationInfo().labelRes);
    }

    /**
     * Selecciona el item de la posicion indicada y lo notifica a la actividad
     * @param position
     */
    protected void selectItem(int position) {
        if (mMenuAdapter == null) return;

        // This is the ListView's own adapter, which wraps mMenuAdapter once a header is added. So
        // position is in list coordinates with headers included, and a header row holds no
        // MenuItem and fails the check below.
        Adapter adap = mDrawerListView.getAdapter();

        // Si no es un item valido se vuelve a marcar el ultimo seleccionado
        if (adap.getCount() <= 0 || adap.getCount() <= position || !(adap.getItem(position) instanceof MenuItem)) {
            setItemCheckedNoMoveToPosition(mCurrentSelectedPosition);
            return;
        }

        final MenuItem item = (MenuItem) adap.getItem(position);

        // Solo se continua si el item es clickable
        if (item.isClickable()) {

            showMenu(mDrawerListView.getContext());

            // A clickable but unselectable item still fires the callbacks below, but the check
            // mark stays on the previously selected row.
            if(item.isSelectable()) {
                setItemChecked(position);
            } else {
                setItemCheckedNoMoveToPosition(mCurrentSelectedPosition);
            }

            // Solo si interactua el usuario con algun menu y el menu queda marcado para cerrarse al hacerlo lo cierra, en caso contrario lo mantiene abierto
            if (mDrawerLayout != null && mUserItemChecked && item.isCloseMenu())
                mDrawerLayout.closeDrawer(mFragmentContainerView);

            // The analytics event is always sent before onMenuItemSelected.
            if (mCallbacks != null) {
                mCallbacks.onMenuItemAnalyticsEvent(item.getId());
                mCallbacks.onMenuItemSelected(item);
            }
        }
    }

    /**
     * Devuelve la action bar de la actividad contenedora
     * @return la action bar o null si no hay actividad
     */
    protected ActionBar getActionBar() {
        // The host must be an AppCompatActivity; any other activity fails the cast.
        if(getActivity() != null)
            return ((AppCompatActivity) getActivity()).getSupportActionBar();
        else return null;
    }
    //endregion

    //region MENU LOGIC METHODS

    public MenuConfiguration getCurrentMenuConfiguration() {
        return mMenuConfiguration;
    }

    public void setMenuConfiguration(MenuConfiguration menuConfiguration) {
        mMenuConfiguration = menuConfiguration;
        // A null configuration is stored but leaves the current list as it is.
        if(mMenuConfiguration != null) initList();
    }

    public void setMenuItems(ArrayList<MenuItem> items) {
        // Wraps the given items in a configuration with empty app and version strings.
        mMenuConfiguration = new MenuConfiguration();

        mMenuConfiguration.setApp("");
        mMenuConfiguration.setVersion("");
        mMenuConfiguration.setItems(items);

        if(mMenuConfiguration != null) initList();
    }

    public void loadMenuConfiguration(String menuAssetName) {
        loadMenuConfiguration(menuAssetName, null);
    }

    public void loadMenuConfiguration(String menuAssetName, ArrayList<String> whiteList) {
        loadMenuConfiguration(menuAssetName, whiteList, null);
    }

    public void loadMenuConfiguration(String menuAssetName, final ArrayList<String> whiteList, final ArrayList<String> noChecableList) {
        lastUrlCalled = menuAssetName;
        lastWhiteList = whiteList;
        lastNoChecableList = noChecableList;

        // On error lastUrlCalled stays set, so tapping the empty view repeats this request.
        UEMenuManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(menuAssetName, true, new ConnectionsInterface() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) return;
                loadMenuFromJSON(response, whiteList, noChecableList);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void loadMenuFromJSON(String json) {
        loadMenuFromJSON(json, null);
    }

    public void loadMenuFromJSON(String json, ArrayList<String> whiteList) {
        loadMenuFromJSON(json, whiteList, null);
    }

    public void loadMenuFromJSON(String json, final ArrayList<String> whiteList, final ArrayList<String> noChecableList) {
        // Clearing lastUrlCalled makes reloadData ask the activity through getMenuInformation next
        // time. The success path of loadMenuConfiguration also ends here, so the URL is only
        // replayed while its request has not returned a response.
        lastUrlCalled = null;
        lastWhiteList = whiteList;
        lastNoChecableList = noChecableList;

        // A task that is pending or still running is cancelled, so its result does not replace
        // the newer one.
        if (mGetDataJSONTask != null && mGetDataJSONTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetDataJSONTask.cancel(true);

        // Reading resources here requires the fragment to be attached.
        String[] attrWidgets = getResources().getStringArray(R.array.menu_item_custom_keys);
        mGetDataJSONTask = new GetMenuFromJSONAsyncTask(json, whiteList, noChecableList, attrWidgets, this);

        mGetDataJSONTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * null makes the first clickable item the start selection; subclasses return an item id to
     * prefer that item.
     */
    protected String getMainMenuItem() {
        return null;
    }
    //endregion

    //region TASK CALLBACKS

    @Override
    public void onMenuTaskDoInBackgroundStart() {
    }


    @Override
    public void onMenuTaskPreExecute() {
        showProgress();
    }

    @Override
    public void onMenuTaskPostExecute(MenuConfiguration menu) {
        // A null result keeps the current configuration, but the progress view is replaced by the
        // list either way.
        if(menu != null) setMenuConfiguration(menu);

        showContent();
    }
    //endregion

    //region VIEWS SUBCLASS
    /**
     * Clase usada del adapter definido para el menu generico
     * Tipos de vista: 0 highlight, 1 header, 2 normal, 3 separador, 4 nivel2, 5 header2, 6 special, 7 collapsable
     */
    private class MenuAdapter extends SectionableArrayAdapter<MenuItem> {
        private LayoutInflater inflater;

        private MenuAdapter(Context context, int resource, List<MenuItem> objects) {
            super(context, resource, objects);

            inflater = LayoutInflater.from(context);
        }

        /**
         * Null items fall back to view type 2, the normal row.
         */
        @Override
        public int getItemViewTypeCustomization(int position) {
            MenuItem item = getItem(position);

            if(item != null)    return getItemViewTypeCustomization(item);
            else                return 2;
        }

        private int getItemViewTypeCustomization(MenuItem item) {
            // Element types without a dedicated view type use the normal row, view type 2.
            if (item.getElementType() == MenuConfiguration.ELEMENT_TYPE_HIGHLIGHT) return 0;
            else if (item.getElementType() == MenuConfiguration.ELEMENT_TYPE_HEADER) return 1;
            else if (item.getElementType() == MenuConfiguration.ELEMENT_TYPE_SEPARATOR) return 3;
            else if (item.getElementType() == MenuConfiguration.ELEMENT_TYPE_NIVEL2) return 4;
            else if (item.getElementType() == MenuConfiguration.ELEMENT_TYPE_HEADER2) return 5;
            else if (item.getElementType() == MenuConfiguration.ELEMENT_TYPE_SPECIAL) return 6;
            else if (item.getElementType() == MenuConfiguration.ELEMENT_TYPE_COLLAPSABLE) return 7;
            else return 2;
        }

        @Override
        public View getItemView(int position, int typeItemSection, final MenuItem item, View convertView, ViewGroup parent) {
            int typeMenuItem = getItemViewType(position);
            MenuItem menuItem = this.getItem(position);
            // The separator neighbours are passed to normal rows only, so their layout can react
            // to a separator above or below.
            boolean anteriorSeparador = position > 0 && getItemViewType(position - 1) == 3;
            boolean posteriorSeparador = position < getCount() - 1 && getItemViewType(position + 1) == 3;

            // Fresh rows are inflated by type; recycled rows are rebound with the same bind
            // methods.
            if(convertView == null) {
                return getView(typeMenuItem, menuItem, anteriorSeparador, posteriorSeparador);
            }

            if(typeMenuItem == 0) return getHighlightView(menuItem, convertView);
            if(typeMenuItem == 1) return getHeaderView(menuItem, convertView);
            if(typeMenuItem == 3) return getSeparatorView(menuItem, convertView);
            if(typeMenuItem == 4) return getNivel2lView(menuItem, convertView);
            if(typeMenuItem == 5) return getHeader2View(menuItem, convertView);
            if(typeMenuItem == 6) return getSpecialView(menuItem, convertView);
            if(typeMenuItem == 7) return getCollapsableView(menuItem, convertView);

            return getNormalView(menuItem, convertView, anteriorSeparador, posteriorSeparador);
        }

        /**
         * Used for collapsable children, which are treated as having no separator beside them.
         */
        private View getView(int typeMenuItem, MenuItem item) {
            return getView(typeMenuItem, item, false, false);
        }

        private View getView(int typeMenuItem, MenuItem item, boolean anteriorSeparador, boolean posteriorSeparador) {
            if(typeMenuItem == 0) {
                View v = inflater.inflate(getHighlightResource(), null);
                return getHighlightView(item, v);

            } else if(typeMenuItem == 1) {
                View v = inflater.inflate(getHeaderResource(), null);
                return getHeaderView(item, v);

            } else if(typeMenuItem == 5) {
                View v = inflater.inflate(getHeader2Resource(), null);
                return getHeader2View(item, v);

            } else if(typeMenuItem == 3) {
                View v = inflater.inflate(getSeparatorResource(), null);
                return getSeparatorView(item, v);

            }
            else if(typeMenuItem == 4) {
                View v = inflater.inflate(getNivel2Resource(), null);
                return getNivel2lView(item, v);

            }
            else if(typeMenuItem == 6) {
                View v = inflater.inflate(getSpecialViewResource(), null);
                return getSpecialView(item, v);

            }
            else if(typeMenuItem == 7) {
                View v = inflater.inflate(getCollapsableViewResource(), null);
                return getCollapsableView(item, v);

            }
            else {
                View v;
                // Normal rows whose parent is a collapsable menu use the child layout instead.
                if(item.getParent() instanceof MenuItem && ((MenuItem)item.getParent()).isCollapsableMenu())
                    v = inflater.inflate(getCollapsableChildViewResource(),null);
                else
                    v = inflater.inflate(getNormalResource(),null);
                return getNormalView(item, v, anteriorSeparador, posteriorSeparador);
            }
        }

        @Override
        public View getSectionView(int position, MenuItem section, View convertView, ViewGroup parent) {
            // Section rendering goes through the fragment so subclasses can override it.
            return MenuFragment.this.getSectionView(position, section, convertView, parent);
        }

        @Override
        public boolean isTheSameSection(MenuItem section1, MenuItem section2) {
            return MenuFragment.this.isTheSameSection(section1, section2);
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows that are null or not clickable are disabled, so the list ignores taps on them.
            final MenuItem item = (MenuItem) this.getItem(position);
            return item != null && item.isClickable();
        }

        @Override
        public int getViewTypeCountCustomization() {
            return 8;//Se definen todos los tipos por si se necesitan recotemizables en clases hijas
        }

    }

    protected Animator navigationSubMenuAnimation(){
        // The default null lets showMenu change the list visibility.
        return null;
    }
    //endregion

    //region VIEWS SUBCLASS
    /**
     * Obtet la vista de cada item, siempre se podria hacer, el adapter, inflar layout y convertirlo, pero tener esta vista separada es mas facil de entender
     */
    public View getNormalView(MenuItem elem, View itemView) {
        return getNormalView(elem, itemView, false, false);
    }

    /**
     * Obtet la vista de cada item, siempre se podria hacer, el adapter, inflar layout y convertirlo, pero tener esta vista separada es mas facil de entender
     */
    public View getNormalView(MenuItem elem, View itemView, boolean anteriorSeparador, boolean posteriorSeparador) {
        TextView text = itemView.findViewById(R.id.menu_item_text);
        if(text!=null) text.setText(elem.getName());

        ImageView icon = itemView.findViewById(R.id.menu_item_icon);
        if(icon != null) {
            icon.setVisibility(View.VISIBLE);
            int drawableId = getIconResource(elem);
            if(drawableId  != 0) icon.setImageResource(drawableId);
            else {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    /**
     Obtet la vista de cada item highlighted, siempre se podria hacer, el adapter, inflar layout y convertirlo, pero tener esta vista separada es mas facil de entender
     */
    public View getHighlightView(MenuItem elem, View itemView) {
        TextView text = itemView.findViewById(R.id.menu_item_text);
        if(text!=null) text.setText(elem.getName());

        ImageView icon = itemView.findViewById(R.id.menu_item_icon);
        if(icon != null) {
            icon.setVisibility(View.VISIBLE);
            int drawableId = getIconResource(elem);
            if(drawableId  != 0) icon.setImageResource(drawableId);
            else {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            }
        }

       View iconArrow = itemView.findViewById(R.id.arrow_web_icon);
        if(iconArrow!=null) {
            if(elem.getActionType().equals("web")) iconArrow.setVisibility(View.VISIBLE);
            else iconArrow.setVisibility(View.GONE);
        }

        return itemView;
    }

    public View getNivel2lView(MenuItem elem, View itemView) {
        TextView text = itemView.findViewById(R.id.menu_item_text);
        if(text!=null) text.setText(elem.getName());

        return itemView;
    }

    public View getSeparatorView(MenuItem elem, View itemView) {
        return itemView;
    }

    public View getHeaderView(MenuItem elem, View itemView) {
        TextView text = itemView.findViewById(R.id.menu_item_text);
        if(text!=null) text.setText(elem.getName());

        return itemView;
    }

    public View getHeader2View(MenuItem elem, View itemView) {
        TextView text = itemView.findViewById(R.id.menu_item_text);
        if(text!=null) text.setText(elem.getName());

        return itemView;
    }

    /**
     * The up arrow marks an expanded submenu, the down arrow a collapsed one.
     */
    protected static int getCollapsableArrowUpResource() { return R.drawable.ic_menu_arrow_up; }
    protected static int getCollapsableArrowDownResource() { return R.drawable.ic_menu_arrow_down; }

    /**
     * Get el view concreto que sea collapsable, con sus hijos añadidos en el contenedor desplegable
     * @param elem
     * @param itemView la vista correspondiente a una celda del drawer
     * @return la vista configurada
     */
    public View getCollapsableView(final MenuItem elem, View itemView) {
        TextView text = itemView.findViewById(R.id.menu_item_text);
        if(text!=null) text.setText(elem.getName());

        ImageView icon = itemView.findViewById(R.id.menu_item_icon);
        if(icon != null) {
            icon.setVisibility(View.VISIBLE);
            int drawableId = getIconResource(elem);
            if(drawableId  != 0) icon.setImageResource(drawableId);
            else {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            }
        }

        // The layout must contain both the arrow image and the container, even for items without
        // children.
        ImageView img = itemView.findViewById(R.id.menu_item_collapsable_img);
        final LinearLayout llCont = itemView.findViewById(R.id.collapsable_submenu_container);
        //No tiene hijos por lo tanto no es Collapsable
        if(!elem.hasChildren()) {
            llCont.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }
        //Es Collapsable
        else {
            //añado todos los item collapsable
            llCont.removeAllViews();
            // Earlier child rows are removed first, so a recycled row does not keep them.
            img.setImageResource(elem.isExpanded()?getCollapsableArrowUpResource():getCollapsableArrowDownResource());
            for(final MenuItem child : elem.getChildren()) {
                // Each child row is inflated fresh with the view type of the child itself.
                View subRow = mMenuAdapter.getView(mMenuAdapter.getItemViewTypeCustomization(child), child);
                llCont.addView(subRow);
                // Child taps send the callbacks and may close the drawer, but never change the
                // checked row or mCurrentSelectedPosition.
                if (child.isClickable())
                    subRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMenu(mDrawerListView.getContext());

                            if (mDrawerLayout != null && mUserItemChecked && child.isCloseMenu())
                                mDrawerLayout.closeDrawer(mFragmentContainerView);

                            if (mCallbacks != null) {
                                mCallbacks.onMenuItemAnalyticsEvent(child.getId());
                                mCallbacks.onMenuItemSelected(child);
                            }
                        }
                    });
            }
            llCont.setVisibility(elem.isExpanded()?View.VISIBLE:View.GONE);
            //Al pulsar la cabecera se expande o se contrae el submenu
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the container's current visibility and does not update
                    // elem.isExpanded(), so a rebound row returns to the item's own expanded
                    // state.
                    img.setImageResource(llCont.getVisibility()==View.VISIBLE?getCollapsableArrowDownResource():getCollapsableArrowUpResource());
                    llCont.setVisibility(llCont.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                    // Expanding or collapsing sends only an analytics event, never
                    // onMenuItemSelected.
                    if(mCallbacks != null) mCallbacks.onMenuItemAnalyticsEvent(elem.getId());
                }
            });
        }
        return itemView;
    }

    /**
     * Get el view concreto de item special
     */
    public View getSpecialView(MenuItem elem, View itemView) {
        TextView text = itemView.findViewById(R.id.menu_item_text);
        LinearLayout llParent = itemView.findViewById(R.id.menu_special_item_layout);
        if(text!=null) text.setText(elem.getName());
        if(llParent!=null)  llParent.setBackgroundColor(ContextCompat.getColor(llParent.getContext(), R.color.menu_special_item));

        ImageView icon = itemView.findViewById(R.id.menu_item_icon);
        if(icon != null) {
            icon.setVisibility(View.VISIBLE);
            int drawableId = getIconResource(elem);
            if(drawableId  != 0) icon.setImageResource(drawableId);
            else {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    public int getIconResource(MenuItem elem) {
        // Returns 0 without an activity or without an icon name.
        if(getActivity() == null || TextUtils.isEmpty(elem.getIcono())) return 0;

        // Hyphens become underscores before the drawable lookup, so an icon named ic-home resolves
        // to a drawable named ic_home. 0 means no such drawable, and the bind methods then hide
        // the icon.
        return getActivity().getResources().getIdentifier(elem.getIcono().replace("-", "_") ,"drawable", getActivity().getPackageName());
    }

    public void closeAndLock() {
        if(mDrawerLayout != null) {
            // Closes the drawer and keeps it closed until unlock is called.
            mDrawerLayout.close();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void unlock() {
        // Restores the default lock mode.
        if(mDrawerLayout != null) mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
    }
    //endregion

    //region SECTION VIEWS
    public boolean isTheSameSection(MenuItem item1, MenuItem item2) {
        // By default every item belongs to one section.
        return true;
    }

    public View getSectionView(int position, MenuItem section, View convertView, ViewGroup parent){
        // Returns null by default; subclasses supply section views.
        return null;
    }
    //endregion

    //region STATIC UTILS
    protected int getOptionMenuResource() {
        // -1 means no options menu, and onCreateOptionsMenu then adds nothing.
        return -1;
    }
    //endregion

}
