/*
 * Shows the news list for one menu item, filtered through a three-way segmented control: all news,
 * by brand ("marcas") or by type ("tipos"). After the view is built, a filter feed whose URL sits
 * in the item's extras is fetched and parsed into brand and type lists, and then the segment that
 * was active before any recreation is selected again. Picking brands or types fills a first
 * spinner and, for entries that have sub-entries, a second one. Each choice turns the entry's web
 * URL into a news id, a JSON URL and an analytics id, and swaps a child list fragment into the
 * container. That swap only happens when the JSON URL differs from the last one loaded, so
 * repeated or overlapping calls build nothing new.
 */
package com.telnoto.marca.fragments.marcamotor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.maramotor.MarcaMotorType;
import com.telnoto.marca.dfp.AdHelper;
import com.telnoto.marca.fragments.MenuItemFragment;
import com.telnoto.marca.interfaces.ScrollToTopListener;
import com.telnoto.marca.parser.portadillas.JSONPortadillasParser;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.widgets.home.segmentedButtons.SegmentedGroup;
import com.ue.projects.framework.uecoreeditorial.UEBaseFragment;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.interfaces.ConnectionsInterface;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment para la etiqueta de marca motor.<br>
 * Carga las noticias de la etiqueta seleccionada dependiendo de los filtros que
 * se hayan seleccionado.
 */
public class MarcaMotorFragment extends MenuItemFragment
        implements RadioGroup.OnCheckedChangeListener, ScrollToTopListener {
    private static final String ARG_VIEW_ITEM = "viewitem";
    private static final String KEY_SEGMENTED_SELECTED = "key_segmented_selected";
    /**
     * Tag under which the child news list is committed, so it can be found again after the child
     * fragment manager restores it.
     */
    private static final String TAG_CONTENT_NOTICIAS = "tag_content_noticias";

    private RadioButton mTodos;
    private RadioButton mMarcas;
    private RadioButton mTipos;
    private TextView mTextCategory;
    private TextView mTextSubcategory;
    private View mTextCategoriesSeparator;
    private MenuItem menuItem;
    private Spinner mSpinnerA;
    private Spinner mSpinnerB;
    private View mFiltersContainer;

    /**
     * Both lists stay null until the filter feed has been parsed; the null brand list is also what
     * lets onViewCreated issue the request.
     */
    private List<MarcaMotorType> mResultMarcas;
    private List<MarcaMotorType> mResultTipos;
    /**
     * JSON URL of the child list now shown; loadNews compares against it to skip rebuilding the
     * same list.
     */
    private String mLastUrlLoaded;

    private Fragment mNoticiasFragment;
    /**
     * Id of the checked segment, saved in onSaveInstanceState and read by fragmentIsVisibleToUser;
     * it starts on "all".
     */
    private Integer mSegmentedSelected = R.id.marcamotor_todos;
    /**
     * Set only from restored state, so null means a fresh start with no earlier segment to bring
     * back.
     */
    private Integer mLastSegmentedSelected;
    /**
     * When true, the feed callback falls back to the "all" segment instead of the restored one;
     * loadNews clears it whenever it installs a new list.
     */
    private boolean forceReload = false;

    /**
     * Devuelve una nueva instancia del fragment.
     *
     * @param menuItem La etiqueta seleccionada
     * @return Una nueva instancia de {@link MarcaMotorFragment}.
     */
    public static MarcaMotorFragment newInstance(MenuItem menuItem) {
        MarcaMotorFragment fragment = new MarcaMotorFragment();
        Bundle args = new Bundle();
        // The item goes into the arguments bundle rather than a field so it is handed back to
        // onCreate after the fragment is recreated.
        args.putParcelable(ARG_VIEW_ITEM, menuItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Later code dereferences menuItem without a check, so the fragment relies on being
            // built through newInstance.
            menuItem = getArguments().getParcelable(ARG_VIEW_ITEM);
        }

        if (savedInstanceState != null) {
            // Both fields are read from the same key: the previous value steers the feed callback,
            // and the current one is kept for visibility and the next save.
            mLastSegmentedSelected = savedInstanceState.getInt(KEY_SEGMENTED_SELECTED);
            mSegmentedSelected = savedInstanceState.getInt(KEY_SEGMENTED_SELECTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_marcamotor_coches_motos, container, false);
        SegmentedGroup segmented = view.findViewById(R.id.marcamotor_segmented);
        segmented.setOnCheckedChangeListener(this);

        mTodos = view.findViewById(R.id.marcamotor_todos);
        mMarcas = view.findViewById(R.id.marcamotor_marcas);
        mTipos = view.findViewById(R.id.marcamotor_tipos);
        mTextCategory = view.findViewById(R.id.text_marcamotor_category);
        mTextSubcategory = view.findViewById(R.id.text_marcamotor_subcategory);
        mTextCategoriesSeparator = view.findViewById(R.id.text_marcamotor_icon);
        mSpinnerA = view.findViewById(R.id.spinner_a);
        mSpinnerB = view.findViewById(R.id.spinner_b);
        mFiltersContainer = view.findViewById(R.id.filter_container);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        // The extra holds the URL of the filter feed; an empty value means no request is made and
        // nothing is loaded from here.
        String jsonResult = (String) menuItem.getExtras().get("json_filtros");
        if (!TextUtils.isEmpty(jsonResult) && mResultMarcas == null) {
            UECoreManager.Companion.getInstance().getConnectionsDataInterface().getStringRequest(jsonResult, true,
                    new ConnectionsInterface() {
                        @Override
                        public void onSuccess(String response) {
                            // The response can arrive after the fragment is detached, when
                            // getContext() is null and views and resources must not be touched.
                            if (getContext() == null) {
                                return;
                            }
                            mResultMarcas = JSONPortadillasParser.parserMarcaMotor(response, "marcas");
                            mResultTipos = JSONPortadillasParser.parserMarcaMotor(response, "tipos");
                            // A fresh start shows all news. Checking the button afterwards may
                            // fire onCheckedChanged, but its second goToTodos call is skipped by
                            // loadNews because the URL is unchanged.
                            if (mLastSegmentedSelected == null) {
                                goToTodos();
                                mTodos.setChecked(true);
                            } else {
                                // mLastSegmentedSelected is unboxed here; it is non-null in this
                                // branch.
                                if (mLastSegmentedSelected == R.id.marcamotor_marcas && !forceReload) {
                                    mMarcas.setChecked(true);
                                    goToMarcas();
                                } else {
                                    if (mLastSegmentedSelected == R.id.marcamotor_tipos && !forceReload) {
                                        mTipos.setChecked(true);
                                        goToTipos();
                                    } else {
                                        if (forceReload) {
                                            goToTodos();
                                        }
                                        mTodos.setChecked(true);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(String message) {
                            if (getContext() == null) {
                                return;
                            }
                            // Without the filter feed the news of all categories are still shown.
                            goToTodos();
                            mTodos.setChecked(true);
                        }
                    });
        }

    }

    @Override
    public void fragmentIsVisibleToUser() {
        super.fragmentIsVisibleToUser();
        // All three segments act the same way: they pass the visibility event on to the child
        // list, looking it up by tag first if the field was never set, for example after
        // recreation.
        switch (mSegmentedSelected) {
            case R.id.marcamotor_todos:
            case R.id.marcamotor_marcas:
            case R.id.marcamotor_tipos:
                if (mNoticiasFragment == null) {
                    mNoticiasFragment = getChildFragmentManager().findFragmentByTag(TAG_CONTENT_NOTICIAS);
                }
                if (mNoticiasFragment != null)
                    ((UEBaseFragment) mNoticiasFragment).fragmentIsVisibleToUser();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before calling super so the key is part of the bundle the framework keeps.
        outState.putInt(KEY_SEGMENTED_SELECTED, mSegmentedSelected);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // mostrarOpcionesDelMenu has an empty body, so nothing is inflated into the menu here.
        mostrarOpcionesDelMenu();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id is recorded before switching so saved state and visibility handling follow the
        // segment the user sees.
        mSegmentedSelected = checkedId;
        switch (checkedId) {
            case R.id.marcamotor_todos:
                goToTodos();
                break;
            case R.id.marcamotor_marcas:
                goToMarcas();
                break;
            case R.id.marcamotor_tipos:
                goToTipos();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void analiticaStart() {
    }

    /**
     * Realiza las operaciones necesarias para mostrar publicidad a pantalla
     * completa.
     *
     * @param adsId El id del anuncio.
     */
    protected void showFullScreenAds(String adsId) {
        if (menuItem != null) {
            // The menu item's web URL is passed when it has one, with a fixed address as fallback;
            // the callback clears the inherited isFirstTime flag once the ad flow finishes.
            AdHelper.getInstance().requestFullScreenAds(getActivity(), adsId, "portadilla",
                    !TextUtils.isEmpty(menuItem.getUrlWeb()) ? menuItem.getUrlWeb() : "http://www.sportsnews.example",
                    () -> {
                        // Indicamos que ya no es la primera vez.
                        isFirstTime = false;
                    });
        }
    }

    @Override
    public MenuItem getMenuItemSelected() {
        return menuItem;
    }

    /**
     * Muestra las noticias de todas las categorías.
     */
    private void goToTodos() {
        // The "all" view hides the category label, its separator and both filter spinners, and
        // shows the item's base news feed.
        mTextCategory.setVisibility(View.GONE);
        mTextCategoriesSeparator.setVisibility(View.GONE);
        mFiltersContainer.setVisibility(View.GONE);
        mTextSubcategory.setText(R.string.todos_subtitle_marcamotor);
        // Refreshes the field from the manager, since a restored child may exist that was never
        // assigned here.
        mNoticiasFragment = getChildFragmentManager().findFragmentByTag(TAG_CONTENT_NOTICIAS);
        loadNews(menuItem.getUrlJSON());
    }

    /**
     * Muestra las noticias de la categoría Marcas.
     */
    private void goToMarcas() {
        // onCheckedChanged can reach this while detached; loadFilters needs resources, so it stops
        // here.
        if (getContext() == null) {
            return;
        }

        loadFilters(mResultMarcas, R.string.marcas_marcamotor, R.string.todas_marcas_subtitle_marcamotor);
        // loadFilters leaves the first spinner on its "all" entry, so the base feed is loaded. It
        // is a no-op when coming from "all", which uses the same URL.
        loadNews(menuItem.getUrlJSON());
    }

    /**
     * Muestra las noticias correspondientes a los distintos filtros de la
     * categoría indicada.
     *
     * @param filters    Lista de filtros.
     * @param categRes   Id del recurso con el nombre de la categoría.
     * @param subCategRes Id del recurso con el nombre de la subcategoría.
     */
    private void loadFilters(List<MarcaMotorType> filters, final int categRes,
                             final int subCategRes) {
        mTextCategory.setVisibility(View.VISIBLE);
        mTextCategoriesSeparator.setVisibility(View.VISIBLE);
        mFiltersContainer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the second spinner's space in the layout until an entry
        // with sub-entries is picked.
        mSpinnerB.setVisibility(View.INVISIBLE);
        mTextCategory.setText(getString(categRes));
        mTextSubcategory.setText(subCategRes);
        if (getContext() == null) {
            return;
        }
        List<String> spinnerArray = new ArrayList<>();
        // Position 0 is always the "all" label, so filter i sits at spinner position i + 1. With
        // filters [A, B] the spinner shows ["all", A, B], and position 2 maps to filters.get(1) =
        // B.
        spinnerArray.add(getString(subCategRes));
        if (filters != null) {
            for (MarcaMotorType mmt : filters) {
                spinnerArray.add(mmt.getName());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                spinnerArray);
        mSpinnerA.setAdapter(adapter);
        mSpinnerA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (getContext() == null) {
                    return;
                }
                // Shrinks the text of the selected item shown in the closed spinner.
                if (adapterView.getChildCount() > 0) {
                    ((TextView) adapterView.getChildAt(0)).setTextSize(12);
                }

                // The "all" entry is recognised by its label text, not by its position. Going back
                // to it restores the subtitle and the item's base feed.
                if (getString(subCategRes).equals(spinnerArray.get(position))) {
                    mSpinnerB.setVisibility(View.INVISIBLE);
                    mTextSubcategory.setText(subCategRes);
                    loadNews(menuItem.getUrlJSON());
                } else {
                    List<String> spinnerArrayModels = new ArrayList<>();
                    if (filters != null) {
                        // Undoes the one-slot shift added by the leading "all" label.
                        final MarcaMotorType marcaMotorType = filters.get(position - 1);
                        // Under brands, the second spinner's "all" entry uses the all-models text;
                        // under types it uses the all-brands text.
                        int spinnerBTodosTxtRes = R.string.todas_marcas_subtitle_marcamotor;
                        if (R.string.todas_marcas_subtitle_marcamotor == subCategRes) {
                            spinnerBTodosTxtRes = R.string.todas_modelos_subtitle_marcamotor;
                        }

                        // Entries without sub-entries hide the second spinner; its old adapter and
                        // listener stay attached but can't be reached.
                        if (marcaMotorType.getTypes() == null || marcaMotorType.getTypes().isEmpty()) {
                            mSpinnerB.setVisibility(View.INVISIBLE);
                        } else {
                            spinnerArrayModels.add(getString(spinnerBTodosTxtRes));
                            for (MarcaMotorType tipo : marcaMotorType.getTypes()) {
                                spinnerArrayModels.add(tipo.getName());
                            }
                            mSpinnerB.setVisibility(View.VISIBLE);
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                                    android.R.layout.simple_spinner_dropdown_item, spinnerArrayModels);
                            mSpinnerB.setAdapter(adapter);
                            // The variable is reassigned above, so a final copy is needed to
                            // capture it in the anonymous listener.
                            final int finalSpinnerBTodosTxtRes = spinnerBTodosTxtRes;
                            mSpinnerB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                                           long id) {
                                    if (getContext() == null) {
                                        return;
                                    }
                                    if (adapterView.getChildCount() > 0) {
                                        ((TextView) adapterView.getChildAt(0)).setTextSize(12);
                                    }

                                    // The second spinner's "all" entry shows the first-level
                                    // entry's own news; any other position maps to
                                    // types.get(position - 1), and the subtitle becomes "<brand>
                                    // <model>".
                                    if (getString(finalSpinnerBTodosTxtRes).equals(spinnerArrayModels.get(position))) {
                                        mTextSubcategory.setText(marcaMotorType.getName());
                                        loadNews(getId(marcaMotorType.getUrl()),
                                                Utils.htmlToJsonPortadilla(marcaMotorType.getUrl()),
                                                getIdAnaliticaFromUrl(marcaMotorType.getUrl()));
                                    } else {
                                        MarcaMotorType models = marcaMotorType.getTypes().get(position - 1);
                                        mTextSubcategory
                                                .setText(String.format("%s %s", marcaMotorType.getName(),
                                                        models.getName()));
                                        loadNews(getId(models.getUrl()), Utils.htmlToJsonPortadilla(models.getUrl()),
                                                getIdAnaliticaFromUrl(models.getUrl()));
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // nothing.
                                }
                            });
                        }

                        // Loads the chosen entry's news straight away. The second spinner's
                        // initial "all" selection then resolves to the same URL and loadNews skips
                        // it.
                        mTextSubcategory.setText(marcaMotorType.getName());
                        loadNews(getId(marcaMotorType.getUrl()), Utils.htmlToJsonPortadilla(marcaMotorType.getUrl()),
                                getIdAnaliticaFromUrl(marcaMotorType.getUrl()));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing.
            }
        });
    }

    /**
     * Obtenemos un String que corresponde al id de analítica a partir de una
     * URL dada.
     */
    private String getIdAnaliticaFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.replace(url.substring(0, url.indexOf("://") + 3), "");
            url = url.substring(url.indexOf("/") + 1);
            url = url.substring(0, url.indexOf(".html"));
            return url + "/noticias";
        } else {
            // An empty URL falls back to the menu item's own analytics id.
            return menuItem.getIdAnalitica();
        }
    }

    /**
     * Obtenemos un String que corresponde al id de la noticia a partir de una
     * URL
     */
    private String getId(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.replace(url.substring(0, url.indexOf("://") + 3), "");
            url = url.substring(url.indexOf("/") + 1);
            url = url.substring(0, url.indexOf(".html"));
            return "portadilla_" + url.replaceAll("/", "_");
        } else {

            return menuItem.getId();
        }
    }

    /**
     * Carga en un fragment las noticias para la etiqueta seleccionada.
     *
     * @param jsonUrl URL para obtener las noticias.
     */
    private void loadNews(String jsonUrl) {
        // The base feed uses the menu item's own id and analytics id.
        loadNews(menuItem.getId(), jsonUrl, menuItem.getIdAnalitica());
    }

    /**
     * Carga en un fragment las noticias para la etiqueta seleccionada.
     * 
     * @param jsonUrl
     *            URL para obtener las noticias.
     * @param id
     *            El identificador de la etiqueta.
     */
    private void loadNews(String id, String jsonUrl, String analyticsId) {
        // A null URL is ignored, and an unchanged one is skipped. Switching from "all" to brands
        // or types therefore keeps the current list until a specific filter entry is picked.
        if (jsonUrl != null && !TextUtils.equals(mLastUrlLoaded, jsonUrl)) {
            mLastUrlLoaded = jsonUrl;
            Fragment newsFragment = MarcaMotorPortadillaListFragment.newInstance(id, menuItem.getAdModel(), jsonUrl,
                    menuItem.getUrlWeb(), "", analyticsId, "home");
            mNoticiasFragment = newsFragment;
            forceReload = false;
            // The field is updated before the transaction runs so later calls see the new child at
            // once.
            replaceSegmentFragment(newsFragment);
        }
    }

    private void goToTipos() {
        if (getContext() == null) {
            return;
        }

        // Same as goToMarcas, but fills the first spinner with the type list and the type labels.
        loadFilters(mResultTipos, R.string.tipos_marcamotor, R.string.todas_tipos_subtitle_marcamotor);
        loadNews(menuItem.getUrlJSON());
    }

    private void replaceSegmentFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap go ahead even after state was saved, for example
        // from a late network or spinner callback; such a change may then be missing from the
        // restored state.
        getChildFragmentManager().beginTransaction().replace(R.id.marca_motor_container, fragment, TAG_CONTENT_NOTICIAS)
                .commitAllowingStateLoss();
    }

    @Override
    public void scrollToTop() {

    }

    public boolean isTheSameItem(MenuItem enteringItem) {
        // Matches only when both items are non-null and equal by MenuItem.equals.
        return enteringItem != null && menuItem != null && enteringItem.equals(menuItem);
    }

    private void mostrarOpcionesDelMenu() {

    }

}
