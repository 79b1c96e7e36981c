/*
 * Turns a menu configuration JSON string into a MenuConfiguration tree of MenuItem objects. A
 * public getMenuFromJSON overload parses the text and hands it to parseMenuConfiguration, which
 * reads the "conf" block and then calls the recursive parseMenuItem for each entry of "elementos".
 * parseMenuItem drops entries that are out of date, hidden, not whitelisted, of an unknown type,
 * or empty tab or submenu containers, and attaches widgets, links and extras to the ones it keeps.
 * checkForClones runs last and copies children into top-level "clone" items. Two static fields,
 * the running menu index and the current header name, are shared by every call and reset only when
 * a parse starts.
 */
package com.ue.projects.framework.uemenu.parser;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.uemenu.UEMenuManager;
import com.ue.projects.framework.uemenu.conectivity.MobileServiceInterface;
import com.ue.projects.framework.uemenu.datatypes.APIColor;
import com.ue.projects.framework.uemenu.datatypes.BlogsWidget;
import com.ue.projects.framework.uemenu.datatypes.BloqueMasLeidosWidget;
import com.ue.projects.framework.uemenu.datatypes.BloqueUltimaHoraWidget;
import com.ue.projects.framework.uemenu.datatypes.ChipLink;
import com.ue.projects.framework.uemenu.datatypes.CustomSizeSection;
import com.ue.projects.framework.uemenu.datatypes.FlexWidget;
import com.ue.projects.framework.uemenu.datatypes.HtmlWidget;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.uemenu.datatypes.ModuloPremiumWidget;
import com.ue.projects.framework.uemenu.datatypes.MySectionConf;
import com.ue.projects.framework.uemenu.datatypes.NavegacionContinuaMenuItem;
import com.ue.projects.framework.uemenu.datatypes.PositionAPIColor;
import com.ue.projects.framework.uemenu.datatypes.SectionLink;
import com.ue.projects.framework.uemenu.datatypes.StatisticsConfig;
import com.ue.projects.framework.uemenu.datatypes.StoriesWidget;
import com.ue.projects.framework.uemenu.datatypes.UEIndexData;
import com.ue.projects.framework.uemenu.datatypes.VideoWidget;
import com.ue.projects.framework.uemenu.utils.JSONObjectExtensionKt;
import com.ue.projects.framework.uemenu.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuParser {
    /**
     * Keys of the optional "mySection_settings" object inside "conf", which becomes the
     * MySectionConf.
     */
    private static final String KEY_MY_SECTION_SETTING = "mySection_settings";
    private static final String KEY_MY_SECTION_MAX = "number_maxTabs";
    private static final String KEY_MY_SECTION_SIZE = "number_items_news_section";
    private static final String KEY_MY_SECTION_CUSTOM_SIZE = "custom_items_news_section";

    /**
     * JSON keys read by getPositionAPIColor, getStatistics and getUeDefaultIndexes from each menu
     * element.
     */
    public static final String POSITIONS_API = "posiciones_api";
    public static final String STATISTICS = "estadisticas";
    public static final String NAME_STATISTICS = "nombre_estadistica";
    public static final String ID_TYPE_STATISTICS = "id_tipo_estadistica";
    public static final String ID_CATEGORY_STATISTICS = "id_categoria_estadistica";
    public static final String DEFAULT_INDEX_KEY = "default_index";
    public static final String DEFAULT_INDEX_ID_KEY = "cod_instrumento";
    public static final String DEFAULT_INDEX_NAME_KEY = "nombre";
    public static final String COLORS = "colors";
    public static final String DARK = "dark";
    public static final String LIGHT = "light";
    public static final String QUALIFICATION_RANGE = "qualificationRange";
    public static final String QUALIFICATION_POSITION = "qualificationPosition";
    public static final String QUALIFICATION_TYPE = "qualificationType";

    /**
     * Running pre-order index across the whole parse, stored in each accepted item as its position
     * in the menu. It is static, so it is shared by all callers and reset only by
     * parseMenuConfiguration.
     */
    private static int POSITION_IN_LIST = 0;

    /**
     * Prefix for an item's origen, followed by the cleaned text of the nearest preceding top-level
     * header.
     */
    public static final String MENU_BURGER = "menu burger_";

    /**
     * Text of the last top-level header element seen in the current parse. Items parsed after that
     * header take it as their origen. It is reset to empty at the start of each parse.
     */
    private static String currentHeader = "";

    /**
     * Keys of an element's user preference id (string, default empty) and type (int, default 0).
     */
    public static final String KEY_PREF_ID = "user_pref_id";
    public static final String KEY_PREF_TYPE = "user_pref_type";

    /**
     * Parses with no unselectable items and no extra fields, since both trailing arguments are
     * null. It goes through the four-argument overload.
     */
    public static MenuConfiguration getMenuFromJSON(String jsonString, List<String> whiteList) {
        return getMenuFromJSON(jsonString, whiteList, null, null);
    }

    /**
     * Returns null when the text is not a valid JSON object, after printing the stack trace. The
     * whiteList must be non-null and mutable, because "menu_navBar" is added to it in place and
     * stays added after the call.
     */
    public static MenuConfiguration getMenuFromJSON(String jsonString, List<String> whiteList, List<String> unselectableItems) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // Guarantees that elements with action type "menu_navBar" always pass the whitelist
        // filter, whatever the caller passed in.
        if (!whiteList.contains("menu_navBar")) {
            whiteList.add("menu_navBar");
        }

        return parseMenuConfiguration(json, whiteList, unselectableItems, null);
    }

    /**
     * Same as the three-argument overload, but also passes the elementosAdicionales field specs on
     * to parseMenuItem. Each spec is either "key" or "object:key".
     */
    public static MenuConfiguration getMenuFromJSON(String jsonString, List<String> whiteList, List<String> unselectableItems, String[] elementosAdicionales) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        if (!whiteList.contains("menu_navBar")) {
            whiteList.add("menu_navBar");
        }

        return parseMenuConfiguration(json, whiteList, unselectableItems, elementosAdicionales);
    }

    /**
     * Builds the configuration in two passes, "conf" and then "elementos", and finally resolves
     * clones. The static counters are reset first so that positionInMenu starts at 0 and no header
     * carries over from an earlier parse.
     */
    private static MenuConfiguration parseMenuConfiguration(JSONObject json, List<String> whiteList, List<String> unselectableItems, String[] elementosAdicionales) {
        POSITION_IN_LIST = 0;
        currentHeader = "";
        MenuConfiguration menuConf = new MenuConfiguration();
        String mApp = json.optString("app");
        String mVersion = json.optString("version");
        menuConf.setApp(mApp);
        menuConf.setVersion(mVersion);

        //Base general
        JSONObject mJsonObjectConf = json.optJSONObject("conf");
        // A missing or non-object "conf" simply leaves the configuration without settings; parsing
        // continues with the elements.
        if (mJsonObjectConf != null) {

            Iterator<String> it = mJsonObjectConf.keys();
            while (it.hasNext()) {

                String key = it.next();

                // "tabs_navBar" becomes a list that keeps only non-empty strings. Example:
                // ["home","","live"] gives [home, live]. A non-array value gives an empty list
                // that is still set.
                if (key.equals("tabs_navBar")) {
                    List<String> tabsNavBar = new ArrayList<String>();
                    JSONArray mJSONArrayTabs = mJsonObjectConf.optJSONArray(key);
                    if (mJSONArrayTabs != null) {
                        for (int i = 0; i < mJSONArrayTabs.length(); i++) {
                            String mTab = mJSONArrayTabs.optString(i);
                            if (!TextUtils.isEmpty(mTab)) {
                                tabsNavBar.add(mTab);
                            }
                        }
                    }
                    menuConf.setTabsNavBar(tabsNavBar);
                } else if (key.equals(KEY_MY_SECTION_SETTING)) {
                    JSONObject mJSONObjectMySectionConf = mJsonObjectConf.optJSONObject(KEY_MY_SECTION_SETTING);
                    if (mJSONObjectMySectionConf != null) {
                        // optInt returns 0 for missing or non-numeric values, so an absent max
                        // tabs or article count comes through as 0.
                        int mTabsSize = mJSONObjectMySectionConf.optInt(KEY_MY_SECTION_MAX);
                        int articlesSize = mJSONObjectMySectionConf.optInt(KEY_MY_SECTION_SIZE);

                        List<CustomSizeSection> customSizeSectionList = new ArrayList();
                        JSONObject customSizeObject = mJSONObjectMySectionConf.optJSONObject(KEY_MY_SECTION_CUSTOM_SIZE);
                        if (customSizeObject != null) {
                            // Each key of "custom_items_news_section" becomes one
                            // CustomSizeSection. Example: {"sport":5} gives a section "sport" with
                            // size 5.
                            Iterator<String> iterator = customSizeObject.keys();
                            while (iterator.hasNext()) {
                                String keySection = iterator.next();
                                CustomSizeSection mSectionCustomSize = new CustomSizeSection(keySection, customSizeObject.optInt(keySection));
                                customSizeSectionList.add(mSectionCustomSize);
                            }
                        }
                        menuConf.setMySectionConf(new MySectionConf(mTabsSize, articlesSize, customSizeSectionList));
                    }
                } else {
                    // Any other conf key is stored as a string. optString turns a nested object or
                    // array into its JSON text rather than skipping it.
                    menuConf.add(key, mJsonObjectConf.optString(key));
                }
            }
        }

        //Items del menu
        JSONArray mJSONArrayChildren = json.optJSONArray("elementos");
        if (mJSONArrayChildren != null) {
            // position counts only accepted items, so dropped elements leave no gap in the
            // top-level positionInLevel values. Example: elements A, a filtered B and C get
            // positions 0 and 1.
            int position = 0;
            for (int i = 0; i < mJSONArrayChildren.length(); i++) {
                JSONObject mJSONObjectChild = mJSONArrayChildren.optJSONObject(i);
                if (mJSONObjectChild != null) {
                    // The MenuConfiguration itself is passed as the parent. parseMenuItem uses
                    // that to recognise top-level headers.
                    MenuItem menuItem = parseMenuItem(mJSONObjectChild, position, 0, menuConf, whiteList, unselectableItems, elementosAdicionales);
                    if (menuItem != null) {
                        menuConf.add(menuItem);
                        position++;
                    }
                }
            }
        }

        // Must run after every item exists, because the original of a clone may appear later in
        // the tree than the clone itself.
        checkForClones(menuConf);

        return menuConf;
    }

    /**
     * Metodo que busca los clones de una seccion y los inserta en los hijos de la seccion clone.
     */
    private static void checkForClones(MenuConfiguration menu) {

        // Only top-level items are checked. A "clone" item nested under another item is left as it
        // is.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem parentItem = menu.get(i);
            if (parentItem != null && parentItem.getActionType().equals("clone")) {
                // Searches the whole tree, including the clone itself, but the search skips clone
                // items, so a clone never matches itself.
                MenuItem item = getMenuItemClone(menu.getItems(), parentItem);
                if (item != null) {
                    ArrayList<MenuItem> childrens = new ArrayList<>();
                    // Each child of the original is copied, re-parented to the clone item and
                    // given the clone's origen. The copies therefore report the clone's place in
                    // the menu rather than the original's.
                    for (MenuItem child : item.getChildren()) {
                        MenuItem clon = child.clone();
                        clon.setParent(parentItem);
                        clon.setOrigen(parentItem.getOrigen());
                        childrens.add(clon);
                    }
                    parentItem.setmChildren(childrens);
                    // The clone takes over the original's action type, so it is no longer "clone"
                    // after this step. If no original is found, it keeps "clone" and has no copied
                    // children.
                    parentItem.setActionType(item.getActionType());
                    menu.set(i, parentItem);
                }
            }
        }
    }

    /**
     * Busca recursivamente el elemento original (no clone) con el mismo id que el clone.
     */
    private static MenuItem getMenuItemClone(ArrayList<MenuItem> menuItems, MenuItem parentItem) {
        // Depth-first, pre-order search. The first non-clone item with an equal id wins, even if
        // more items share that id. An item that does not match still has its children searched.
        for (MenuItem item : menuItems) {
            if (!item.getActionType().equals("clone") && parentItem.getId().equals(item.getId())) {
                return item;
            } else if (item.hasChildren()) {
                MenuItem mMenuItem = getMenuItemClone(item.getChildren(), parentItem);
                if (mMenuItem != null) {
                    return mMenuItem;
                }
            }
        }
        return null;
    }

    /**
     * Recursive. It returns null when the element must not appear: null input, a date range that
     * rules it out, a failed whitelist or type check, a "hidden" flag, or a tab or submenu
     * container left with no children. Only non-null results should be counted by the caller, as
     * both loops in this class do. Direct calls from outside continue the static position counter
     * of the last parse instead of resetting it.
     */
    public static MenuItem parseMenuItem(JSONObject mJSONObjectChild, int position, int level, Object parent, List<String> whiteList, List<String> unselectableItems, String[] elementosAdicionales) {
        if (mJSONObjectChild == null) {
            return null;
        }
        String id = mJSONObjectChild.optString("id");
        String name = mJSONObjectChild.optString("texto");

        // A missing or unrecognised "tipo_elemento" maps to -1, and the element is then rejected
        // further down.
        int elementType = getElementTypeFromId(mJSONObjectChild.optString("tipo_elemento"));

        // Only headers directly under the MenuConfiguration change currentHeader. This happens
        // before the date and whitelist checks, so a header that is later dropped still sets the
        // origen of the items after it.
        if (elementType == MenuConfiguration.ELEMENT_TYPE_HEADER && parent instanceof MenuConfiguration) {
            currentHeader = name;
        }

        // The action type defaults to "", and an empty type always passes the whitelist.
        // getActionType is therefore never null for items built here, which checkForClones relies
        // on.
        String actionType = mJSONObjectChild.optString("tipo_contenido", "");
        String tabMenuNavBar = mJSONObjectChild.optString("menu_tab", "");
        String modeloDFP = mJSONObjectChild.optString("modelo_dfp");
        String idAnalitica = mJSONObjectChild.optString("id_analitica");
        String jsonUrl = mJSONObjectChild.optString("json");
        String jsonAPIUrl = mJSONObjectChild.optString("jsonAPI");
        String idApiSportEvent = mJSONObjectChild.optString("id_api_sport_event");
        String urlWeb = mJSONObjectChild.optString("url_web");
        String urlTutorial = mJSONObjectChild.optString("url_tutorial");
        String forceOpenPremium = mJSONObjectChild.optString("force_open_premium");
        String tituloNav = mJSONObjectChild.optString("titulo_nav");
        String permissions = mJSONObjectChild.optString("permissions");
        String icono = mJSONObjectChild.optString("icono");
        String iconoDark = mJSONObjectChild.optString("icono_dark");
        String firstSeason = mJSONObjectChild.optString("firstSeason");
        String apiId = mJSONObjectChild.optString("apiId");
        boolean forceShowIconInMenu = mJSONObjectChild.optBoolean("force_show_icon_in_menu");
        String url = mJSONObjectChild.optString("url");
        String urlHuawei = mJSONObjectChild.optString("url_huawei");
        String androidScheme = mJSONObjectChild.optString("scheme_android");
        String idSelected = mJSONObjectChild.optString("idselected");
        String preset = mJSONObjectChild.optString("preset");
        // Reads "id_equipo" and falls back to "teamsStatic" when "id_equipo" is absent.
        String teamStatic = mJSONObjectChild.optString("id_equipo", mJSONObjectChild.optString("teamsStatic"));
        boolean closeMenu = mJSONObjectChild.optBoolean("close_menu", false);
        boolean isExpanded = mJSONObjectChild.optBoolean("expanded", true);
        boolean isSwipeDisabled = mJSONObjectChild.optBoolean("is_swipe_disabled", false);
        boolean hideForSubscriptor = mJSONObjectChild.optBoolean("hide_for_subscriptor", false);
        // Unlike the other flags, a missing "scrollable" is kept as null rather than false, so
        // later code can tell "not set" apart from false.
        Boolean isScrollable = JSONObjectExtensionKt.optBooleanOrNull(mJSONObjectChild, "scrollable");
        String userVariableKey = mJSONObjectChild.optString(KEY_PREF_ID, "");
        int userVariableType = mJSONObjectChild.optInt(KEY_PREF_TYPE, 0);

        // The element is kept when both dates are empty, or when Utils.checkIsInDate accepts the
        // pair.
        if (!isAddableElement(mJSONObjectChild.optString("fecha_inicio"),
                mJSONObjectChild.optString("fecha_fin"))) {
            return null;
        }

        // Statistics are read before the whitelist check, so they are built even for elements that
        // end up rejected.
        List<StatisticsConfig> arrayStatistics = getStatistics(mJSONObjectChild);

        MobileServiceInterface mobileServiceInterface = UEMenuManager.Companion.getInstance().mobileServiceDataInterface;

        // The Huawei URL replaces the normal one only when it is non-empty, a service interface is
        // registered, Google services are reported absent and Huawei services are reported
        // present.
        if (!TextUtils.isEmpty(urlHuawei) && mobileServiceInterface != null && !mobileServiceInterface.isGoogleServices() && mobileServiceInterface.isHuaweiServices()) {
            url = urlHuawei;
        }

        // Filtrar en base a la whiteList
        if (isInWhiteList(actionType, whiteList) && elementType != -1) {

            boolean hidden = mJSONObjectChild.optBoolean("hidden", false);
            if (hidden) {
                return null;
            }

            MenuItem menuItem = new MenuItem();
            menuItem.setId(id);
            menuItem.setAdModel(modeloDFP);
            menuItem.setIdAnalitica(idAnalitica);
            menuItem.setTitleNav(tituloNav);
            menuItem.setPermissions(permissions);
            menuItem.setIcono(icono);
            menuItem.setIconoDark(iconoDark);
            menuItem.setFirstSeason(firstSeason);
            menuItem.setApiId(apiId);
            menuItem.setForceShowIconInMenu(forceShowIconInMenu);
            menuItem.setName(name);
            menuItem.setActionType(actionType);
            menuItem.setTabMenuNavBar(tabMenuNavBar);
            menuItem.setElementType(elementType);
            menuItem.setLevel(level);

            menuItem.setUrl(url);
            menuItem.setUrlWeb(urlWeb);
            menuItem.setUrlTutorial(urlTutorial);
            menuItem.setForceOpenPremium(forceOpenPremium);
            menuItem.setUrlJSON(jsonUrl);
            menuItem.setUrlJSONAPI(jsonAPIUrl);
            menuItem.setmIdApiSportEvent(idApiSportEvent);

            menuItem.setPositionColors(getPositionAPIColor(mJSONObjectChild));

            menuItem.setAndroidScheme(androidScheme);
            menuItem.setTabSelected(idSelected);
            menuItem.setPreset(preset);
            menuItem.setTeam(teamStatic);

            // positionInLevel is the index among accepted siblings. positionInMenu comes from the
            // shared counter, which is incremented before the children are parsed. This yields
            // pre-order numbering: top A is 0, its child A1 is 1, the next top B is 2. An item
            // dropped later for having no children still uses up its number, which leaves a gap.
            menuItem.setPositionInLevel(position);
            menuItem.setPositionInMenu(POSITION_IN_LIST);
            POSITION_IN_LIST++;
            menuItem.setStatisticsConfig(arrayStatistics);

            menuItem.setParent(parent);
            menuItem.setCloseMenu(closeMenu);
            menuItem.setExpanded(isExpanded);
            menuItem.setSwipeDisabled(isSwipeDisabled);

            menuItem.setScrollable(isScrollable);
            menuItem.setHideForSubscriptor(hideForSubscriptor);
            menuItem.setUserPrefId(userVariableKey);
            menuItem.setUserPrefType(userVariableType);

            // Items parsed before any top-level header, or when the last header text was empty,
            // get no origen from here.
            if (!TextUtils.isEmpty(currentHeader)) {
                menuItem.setOrigen(MENU_BURGER + Utils.cleanText(currentHeader, true));
            }

            //Generando navegacionContinua
            int size = 0;
            JSONArray arrNav = mJSONObjectChild.optJSONArray("navegacion_continua");
            if (arrNav != null) {
                size = arrNav.length();
            }
            // The array has one slot per JSON entry. Entries that are not objects leave a null
            // slot at that index rather than shifting the others.
            NavegacionContinuaMenuItem[] navs = new NavegacionContinuaMenuItem[size];
            for (int j = 0; arrNav != null && j < arrNav.length(); j++) {
                JSONObject navObj = arrNav.optJSONObject(j);
                if (navObj != null) {
                    NavegacionContinuaMenuItem mNext = new NavegacionContinuaMenuItem();
                    String id1 = navObj.optString("id");
                    String texto = navObj.optString("texto");
                    String url1 = navObj.optString("url");
                    int numeroElementos = navObj.optInt("numero_elementos");
                    boolean filtrarAutomaticas = navObj.optBoolean("filtrar_automaticas");
                    mNext.setId(id1);
                    mNext.setTexto(texto);
                    mNext.setUrl(url1);
                    mNext.setNumElementos(numeroElementos);
                    // The boolean flag is stored as the string "true" or "false".
                    String mstr = String.valueOf(filtrarAutomaticas);
                    mNext.setmFiltrarAutomaticas(mstr);
                    navs[j] = mNext;
                }
            }
            if (size > 0) {
                menuItem.setNavegacionContinuaMenuItem(navs);
            }

            // Being listed in unselectableItems overrides the element's own "selectable" value. A
            // null list overrides nothing, and the JSON value (default true) is used.
            if (isInList(actionType, unselectableItems)) {
                menuItem.setSelectable(false);
            } else {
                boolean mSelectable = mJSONObjectChild.optBoolean("selectable", true);
                menuItem.setSelectable(mSelectable);
            }

            // Children are parsed at level + 1 with this item as parent. Their positions count
            // only the accepted children, as at the top level.
            JSONArray mJSONArrayChildren = mJSONObjectChild.optJSONArray("elementos");
            if (mJSONArrayChildren != null) {
                int itemPosition = 0;
                for (int z = 0; z < mJSONArrayChildren.length(); z++) {
                    JSONObject mJSONObjectChild1 = mJSONArrayChildren.optJSONObject(z);
                    if (mJSONObjectChild1 != null) {
                        MenuItem menuItem1 = parseMenuItem(mJSONObjectChild1, itemPosition, level + 1, menuItem, whiteList, unselectableItems, elementosAdicionales);
                        if (menuItem1 != null) {
                            menuItem.add(menuItem1);
                            itemPosition++;
                        }
                    }
                }
            }

            // Containers are dropped when every child was filtered out, so the menu never shows an
            // empty tab set or submenu. Because this check comes after the counter increment, the
            // dropped item's positionInMenu number is not reused.
            if (menuItem.hasTabs() && menuItem.size() == 0) {
                return null;
            }

            if (menuItem.isSubMenu() && menuItem.size() == 0) {
                return null;
            }

            // Each spec copies one string field into the extras Bundle. "key" is read from the
            // element itself. "object:key" is read from a nested object and stored as
            // "object_key". Example: "seo:title" with {"seo":{"title":"X"}} puts seo_title=X.
            // Specs with more than one colon, and empty values, are skipped.
            if (elementosAdicionales != null && elementosAdicionales.length > 0) {
                Bundle mBundle = new Bundle();
                for (String s : elementosAdicionales) {
                    String[] fields = s.split(":");
                    if (fields.length == 1) { //Elemento de primer nivel
                        String value = mJSONObjectChild.optString(s, "");
                        if (!TextUtils.isEmpty(value)) {
                            mBundle.putString(s, value);
                        }
                    } else if (fields.length == 2) { //Elemento de segundo nivel
                        JSONObject objectChild = mJSONObjectChild.optJSONObject(fields[0]);
                        if (objectChild != null) {
                            String value = objectChild.optString(fields[1], "");
                            if (!TextUtils.isEmpty(value)) {
                                mBundle.putString(fields[0] + "_" + fields[1], value);
                            }
                        }
                    }
                }
                // Extras are set only when at least one value was found, so items without matches
                // keep whatever extras default MenuItem has.
                if (mBundle.size() > 0) {
                    menuItem.setExtras(mBundle);
                }
            }

            JSONArray mJSONArrayChips = mJSONObjectChild.optJSONArray("chips");
            // Each chip is checked against its own date range. The list is set even when every
            // chip was filtered out, which leaves an empty but non-null list.
            if (mJSONArrayChips != null && mJSONArrayChips.length() > 0) {
                List<ChipLink> arrayChips = new ArrayList<>();

                for (int j = 0; j < mJSONArrayChips.length(); j++) {
                    JSONObject mJSONObjectChipChild = mJSONArrayChips.optJSONObject(j);
                    if (mJSONObjectChipChild != null && isAddableElement(mJSONObjectChipChild.optString("fecha_inicio"),
                            mJSONObjectChipChild.optString("fecha_fin"))) {
                        String texto_chip = mJSONObjectChipChild.optString("texto");
                        String id_parent = mJSONObjectChipChild.optString("id_parent");
                        String id_tab = mJSONObjectChipChild.optString("id_tab");
                        String url_chip = mJSONObjectChipChild.optString("url");
                        String id_evento_chip = mJSONObjectChipChild.optString("id_evento");
                        arrayChips.add(new ChipLink(texto_chip, id_parent, id_tab, url_chip, id_evento_chip));
                    }
                }
                menuItem.setChips(arrayChips);
            }

            JSONArray sectionLinks = mJSONObjectChild.optJSONArray("section_links");
            // "section_links_v2" is read only when "section_links" is absent or not an array. When
            // both are present, the first one wins.
            if (sectionLinks == null) {
                sectionLinks = mJSONObjectChild.optJSONArray("section_links_v2");
            }
            if (sectionLinks != null && sectionLinks.length() > 0) {
                int position_link;
                boolean dfp_link;

                String text;

                String url_image;
                int height_image;
                int width_image;

                String url_image_dark;
                int height_image_dark;
                int width_image_dark;

                String id_nav_parent;
                String id_nav;
                String url_destino;

                String titulo;
                String cintillo;
                String url_noticia;
                String mIdEvento;

                List<SectionLink> arraySectionsLink = new ArrayList<SectionLink>();

                for (int j = 0; j < sectionLinks.length(); j++) {
                    JSONObject mJSONObjectSectionLink = sectionLinks.optJSONObject(j);
                    if (mJSONObjectSectionLink != null && isAddableElement(mJSONObjectSectionLink.optString("fecha_inicio"),
                            mJSONObjectSectionLink.optString("fecha_fin"))) {

                        // As with chips, each link is filtered by its own dates, and the list is
                        // set whenever the JSON array is non-empty.
                        position_link = mJSONObjectSectionLink.optInt("position", 0);
                        dfp_link = mJSONObjectSectionLink.optBoolean("contar_dfp", false);

                        text = mJSONObjectSectionLink.optString("text");

                        JSONObject mJSONObjectImage = mJSONObjectSectionLink.optJSONObject("image");

                        // A link without an "image" object gets an empty URL and 0×0 size.
                        if (mJSONObjectImage != null) {
                            url_image = mJSONObjectImage.optString("url");
                            height_image = mJSONObjectImage.optInt("height");
                            width_image = mJSONObjectImage.optInt("width");
                        } else {
                            url_image = "";
                            height_image = 0;
                            width_image = 0;
                        }

                        JSONObject mJSONObjectImageDark = mJSONObjectSectionLink.optJSONObject("image_dark");
                        // Without "image_dark", the dark variant reuses the light image object, so
                        // both variants end up with the same URL and size.
                        if (mJSONObjectImageDark == null) {
                            mJSONObjectImageDark = mJSONObjectImage;
                        }
                        if (mJSONObjectImageDark != null) {
                            url_image_dark = mJSONObjectImageDark.optString("url");
                            height_image_dark = mJSONObjectImageDark.optInt("height");
                            width_image_dark = mJSONObjectImageDark.optInt("width");
                        } else {
                            url_image_dark = "";
                            height_image_dark = 0;
                            width_image_dark = 0;
                        }

                        id_nav_parent = mJSONObjectSectionLink.optString("id_nav_parent");
                        id_nav = mJSONObjectSectionLink.optString("id_nav");
                        url_destino = mJSONObjectSectionLink.optString("url_destino");

                        titulo = mJSONObjectSectionLink.optString("titulo");
                        cintillo = mJSONObjectSectionLink.optString("cintillo");
                        url_noticia = mJSONObjectSectionLink.optString("url_noticia");
                        mIdEvento = mJSONObjectSectionLink.optString("id_evento");
                        arraySectionsLink.add(new SectionLink(
                                position_link, dfp_link, text, url_image, height_image, width_image,
                                url_image_dark, height_image_dark, width_image_dark,
                                id_nav_parent, id_nav, url_destino,
                                titulo, cintillo, url_noticia, mIdEvento
                        ));
                    }
                }
                menuItem.setSectionLinks(arraySectionsLink);
            }

            // The list is set only when it holds at least one index, so items without
            // "default_index" keep MenuItem's own default.
            List<UEIndexData> mIndixes = getUeDefaultIndexes(mJSONObjectChild);
            if (!mIndixes.isEmpty()) {
                menuItem.setDefaultIndexList(mIndixes);
            }

            JSONArray flexWidgets = mJSONObjectChild.optJSONArray("flex_widgets");
            if (flexWidgets != null && flexWidgets.length() > 0) {
                List<FlexWidget> arrayWidgets = new ArrayList<FlexWidget>();

                for (int j = 0; j < flexWidgets.length(); j++) {
                    JSONObject mJSONObjectFlexChild = flexWidgets.optJSONObject(j);
                    if (mJSONObjectFlexChild != null) {
                        int widget_position;
                        boolean dfp_link;
                        String widget_json;
                        int widget_rows;
                        String widget_cell_design;
                        String widget_text_color;
                        String widget_bg_color;
                        Map<String, String> params_mapping;

                        // Each isNull check also catches an explicit JSON null, so null values
                        // fall back to the same defaults as missing keys: position 2, rows 3,
                        // "horizontal" cell design and empty strings. Example: {"rows":null} gives
                        // 3 rows.
                        widget_position = mJSONObjectFlexChild.isNull("position") ? 2 : mJSONObjectFlexChild.optInt("position", 2);
                        dfp_link = mJSONObjectFlexChild.optBoolean("contar_dfp", false);
                        widget_json = mJSONObjectFlexChild.isNull("json") ? "" : mJSONObjectFlexChild.optString("json", "");
                        widget_rows = mJSONObjectFlexChild.isNull("rows") ? 3 : mJSONObjectFlexChild.optInt("rows", 3);
                        widget_cell_design = mJSONObjectFlexChild.isNull("cell_design") ? "horizontal" : mJSONObjectFlexChild.optString("cell_design", "horizontal");
                        widget_text_color = mJSONObjectFlexChild.isNull("text_color") ? "" : mJSONObjectFlexChild.optString("text_color", "");
                        widget_bg_color = mJSONObjectFlexChild.isNull("bg_color") ? "" : mJSONObjectFlexChild.optString("bg_color", "");
                        // params_mapping stays null, not an empty map, when the widget has no
                        // "params_mapping" object. Every value is stored as a string.
                        JSONObject mParamsMappingJSon = mJSONObjectFlexChild.optJSONObject("params_mapping");
                        if (mParamsMappingJSon != null) {
                            params_mapping = new HashMap<>();
                            Iterator<String> iterator = mParamsMappingJSon.keys();

                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String valor = mParamsMappingJSon.optString(key);
                                params_mapping.put(key, valor);
                            }
                        } else {
                            params_mapping = null;
                        }

                        FlexWidget flex = new FlexWidget(
                                widget_position, dfp_link,
                                widget_json, widget_rows,
                                widget_cell_design, widget_text_color,
                                widget_bg_color, params_mapping);

                        JSONObject mJSONObjectHeaderInfo = mJSONObjectFlexChild.optJSONObject("header_info");

                        // Header fields are set only when "header_info" is present. The title
                        // color defaults to "#000000" and the link color to "#ffffff". "link" goes
                        // to the link URL and "link_text" to setLink.
                        if (mJSONObjectHeaderInfo != null) {
                            String widget_icon_url;
                            String widget_title;
                            String widget_title_color;
                            String widget_title_bg_color;
                            String widget_id_parent;
                            String widget_id_nav;
                            String widget_link;
                            String widget_link_text;
                            String widget_link_color;

                            widget_icon_url = mJSONObjectHeaderInfo.isNull("icon") ? "" : mJSONObjectHeaderInfo.optString("icon");
                            widget_title = mJSONObjectHeaderInfo.isNull("title") ? "" : mJSONObjectHeaderInfo.optString("title", "");
                            widget_title_color = mJSONObjectHeaderInfo.isNull("title_color") ? "#000000" : mJSONObjectHeaderInfo.optString("title_color", "#000000");
                            widget_title_bg_color = mJSONObjectHeaderInfo.isNull("title_bg") ? "" : mJSONObjectHeaderInfo.optString("title_bg", "");
                            widget_id_parent = mJSONObjectHeaderInfo.isNull("id_nav_parent") ? "" : mJSONObjectHeaderInfo.optString("id_nav_parent", "");
                            widget_id_nav = mJSONObjectHeaderInfo.isNull("id_nav") ? "" : mJSONObjectHeaderInfo.optString("id_nav", "");
                            widget_link = mJSONObjectHeaderInfo.isNull("link") ? "" : mJSONObjectHeaderInfo.optString("link", "");
                            widget_link_text = mJSONObjectHeaderInfo.isNull("link_text") ? "" : mJSONObjectHeaderInfo.optString("link_text", "");
                            widget_link_color = mJSONObjectHeaderInfo.isNull("link_color") ? "#ffffff" : mJSONObjectHeaderInfo.optString("link_color", "#ffffff");

                            flex.setIconUrl(widget_icon_url);
                            flex.setTitle(widget_title);
                            flex.setTitleColor(widget_title_color);
                            flex.setTitleBgColor(widget_title_bg_color);
                            flex.setIdParent(widget_id_parent);
                            flex.setIdNav(widget_id_nav);
                            flex.setLinkUrl(widget_link);
                            flex.setLink(widget_link_text);
                            flex.setLinkColor(widget_link_color);

                        }
                        arrayWidgets.add(flex);
                    }
                }
                menuItem.setFlexWidgets(arrayWidgets);
            }

            JSONArray moduloPremiumAnual = mJSONObjectChild.optJSONArray("modulo_premium_anual");
            if (moduloPremiumAnual != null && moduloPremiumAnual.length() > 0) {
                List<ModuloPremiumWidget> arrayWidgets = new ArrayList<ModuloPremiumWidget>();

                for (int j = 0; j < moduloPremiumAnual.length(); j++) {
                    JSONObject mJSONObjectModuloAnualChild = moduloPremiumAnual.optJSONObject(j);
                    if (mJSONObjectModuloAnualChild != null) {
                        int modulo_position;
                        boolean modulo_dfp;
                        String modulo_title;
                        String modulo_desc;
                        String modulo_icon;

                        // Missing position fields come through as 0, because optInt without a
                        // fallback returns 0.
                        modulo_position = mJSONObjectModuloAnualChild.optInt("position");
                        modulo_title = mJSONObjectModuloAnualChild.optString("title");
                        modulo_desc = mJSONObjectModuloAnualChild.optString("desc");
                        modulo_icon = mJSONObjectModuloAnualChild.optString("icon");
                        modulo_dfp = mJSONObjectModuloAnualChild.optBoolean("contar_dfp", false);
                        arrayWidgets.add(new ModuloPremiumWidget(modulo_position, modulo_dfp, modulo_title, modulo_desc, modulo_icon));
                    }
                }
                menuItem.setModuloPremiumWidgets(arrayWidgets);
            }

            JSONArray loMasLeido = mJSONObjectChild.optJSONArray("bloque_lo_mas_leido");
            if (loMasLeido != null && loMasLeido.length() > 0) {
                List<BloqueMasLeidosWidget> arrayWidgets = new ArrayList<BloqueMasLeidosWidget>();

                for (int j = 0; j < loMasLeido.length(); j++) {
                    JSONObject mJSONObjectLoMasLeidoChild = loMasLeido.optJSONObject(j);
                    if (mJSONObjectLoMasLeidoChild != null) {
                        int leido_position;
                        boolean leido_dfp;
                        String leido_title;
                        String leido_url;

                        leido_position = mJSONObjectLoMasLeidoChild.optInt("position");
                        leido_title = mJSONObjectLoMasLeidoChild.optString("title");
                        leido_url = mJSONObjectLoMasLeidoChild.optString("url");
                        leido_dfp = mJSONObjectLoMasLeidoChild.optBoolean("contar_dfp", false);
                        arrayWidgets.add(new BloqueMasLeidosWidget(leido_position, leido_dfp, leido_title, leido_url));
                    }
                }
                menuItem.setBloqueMasLeidos(arrayWidgets);
            }

            JSONArray ultimaHora = mJSONObjectChild.optJSONArray("bloque_ultima_hora");
            if (ultimaHora != null && ultimaHora.length() > 0) {
                List<BloqueUltimaHoraWidget> arrayWidgets = new ArrayList<BloqueUltimaHoraWidget>();

                for (int j = 0; j < ultimaHora.length(); j++) {
                    JSONObject mJSONObjectUltimaHoraChild = ultimaHora.optJSONObject(j);
                    if (mJSONObjectUltimaHoraChild != null) {
                        int hora_position;
                        boolean hora_dfp;
                        String hora_title;
                        String hora_url;
                        int hora_elementos;

                        hora_position = mJSONObjectUltimaHoraChild.optInt("position");
                        hora_title = mJSONObjectUltimaHoraChild.optString("title");
                        hora_url = mJSONObjectUltimaHoraChild.optString("url");
                        hora_elementos = mJSONObjectUltimaHoraChild.optInt("numero_elementos");
                        hora_dfp = mJSONObjectUltimaHoraChild.optBoolean("contar_dfp", false);
                        arrayWidgets.add(new BloqueUltimaHoraWidget(hora_position, hora_dfp, hora_title, hora_elementos, hora_url));
                    }
                }
                menuItem.setBloqueUltimaHora(arrayWidgets);
            }

            // The blogs widget exists only when "blogs_position_widget" is present and is not -1.
            // Its ad-count flag comes from the element's own "contar_dfp", not from a nested
            // object.
            int blogs_position = mJSONObjectChild.optInt("blogs_position_widget", -1);
            boolean blogs_dfp = mJSONObjectChild.optBoolean("contar_dfp", false);
            if (blogs_position != -1) {
                menuItem.setBlogsWidget(new BlogsWidget(blogs_position, blogs_dfp));
            }

            JSONObject storiesJsonObject = mJSONObjectChild.optJSONObject("widget_stories");
            if (storiesJsonObject != null) {
                // Both scene durations default to 5 when absent. Every other missing field becomes
                // 0 or an empty string.
                StoriesWidget storiesWidget = new StoriesWidget(
                        storiesJsonObject.optInt("position"),
                        storiesJsonObject.optBoolean("contar_dfp", false),
                        storiesJsonObject.optString("api_key"),
                        storiesJsonObject.optString("id_cuenta"),
                        storiesJsonObject.optString("id_barra"),
                        storiesJsonObject.optString("end_point_barra"),
                        storiesJsonObject.optString("end_point_escena"),
                        storiesJsonObject.optString("dominio"),
                        storiesJsonObject.optInt("time_scene", 5),
                        storiesJsonObject.optInt("time_scene_ad", 5),
                        storiesJsonObject.optInt("percentage_user"),
                        storiesJsonObject.optString("domain_api_event"),
                        storiesJsonObject.optString("provider_url")
                );

                menuItem.setStoriesWidget(storiesWidget);
            }

            JSONArray htmlWidgets = mJSONObjectChild.optJSONArray("widgets_html");
            if (htmlWidgets != null && htmlWidgets.length() > 0) {
                List<HtmlWidget> arrayWidgets = new ArrayList<HtmlWidget>();

                for (int j = 0; j < htmlWidgets.length(); j++) {
                    JSONObject mJSONObjectHtmlFlexChild = htmlWidgets.optJSONObject(j);
                    if (mJSONObjectHtmlFlexChild != null) {
                        int html_position;
                        String html_url_mobile;
                        String html_url_tablet;
                        String html_url_mobile_dark;
                        String html_url_tablet_dark;
                        int html_height_mobile;
                        int html_height_tablet;
                        boolean html_dfp;
                        String identifier_origen;

                        html_position = mJSONObjectHtmlFlexChild.optInt("position");
                        html_url_mobile = mJSONObjectHtmlFlexChild.optString("url_mobile");
                        // When "identifier_origen" is absent, it is "widget_mundial" if the mobile
                        // URL contains "mundial-2026", and otherwise null. It is read before the
                        // other URLs because this default depends on url_mobile.
                        identifier_origen = mJSONObjectHtmlFlexChild.optString("identifier_origen",
                                html_url_mobile.contains("mundial-2026") ? "widget_mundial" : null);
                        html_url_tablet = mJSONObjectHtmlFlexChild.optString("url_tablet");
                        html_url_mobile_dark = mJSONObjectHtmlFlexChild.optString("url_mobile_dark");
                        html_url_tablet_dark = mJSONObjectHtmlFlexChild.optString("url_tablet_dark");
                        html_height_mobile = mJSONObjectHtmlFlexChild.optInt("height_mobile");
                        html_height_tablet = mJSONObjectHtmlFlexChild.optInt("height_tablet");
                        html_dfp = mJSONObjectHtmlFlexChild.optBoolean("contar_dfp", false);
                        arrayWidgets.add(new HtmlWidget(html_position, html_dfp, identifier_origen, html_url_mobile, html_url_tablet, html_url_mobile_dark, html_url_tablet_dark, html_height_mobile, html_height_tablet));
                    }
                }
                menuItem.setHtmlWidgets(arrayWidgets);
            }

            JSONArray videoWidgets = mJSONObjectChild.optJSONArray("widgets_video");
            if (videoWidgets != null && videoWidgets.length() > 0) {
                List<VideoWidget> arrayWidgets = new ArrayList<VideoWidget>();

                for (int j = 0; j < videoWidgets.length(); j++) {
                    JSONObject mJSONObjectVideoFlexChild = videoWidgets.optJSONObject(j);
                    if (mJSONObjectVideoFlexChild != null) {
                        int video_position;
                        String idVideo;
                        String video_provider;
                        boolean video_dfp;
                        boolean video_autoplay;
                        int video_marginh;
                        int video_margin_top;
                        int video_margin_bottom;

                        video_position = mJSONObjectVideoFlexChild.optInt("position");
                        idVideo = mJSONObjectVideoFlexChild.optString("id_video");
                        video_provider = mJSONObjectVideoFlexChild.optString("provider");
                        video_autoplay = mJSONObjectVideoFlexChild.optBoolean("autoplay", false);
                        // The horizontal margin defaults to 16, and the top and bottom margins
                        // default to 0.
                        video_marginh = mJSONObjectVideoFlexChild.optInt("horizontal_margin", 16);
                        video_margin_top = mJSONObjectVideoFlexChild.optInt("top_margin", 0);
                        video_margin_bottom = mJSONObjectVideoFlexChild.optInt("bottom_margin", 0);
                        video_dfp = mJSONObjectVideoFlexChild.optBoolean("contar_dfp", false);
                        arrayWidgets.add(new VideoWidget(video_position, video_dfp, idVideo, video_provider, video_autoplay, video_marginh, video_margin_top, video_margin_bottom));
                    }
                }
                menuItem.setVideoWidgets(arrayWidgets);
            }
            return menuItem;

        } else {
            return null;
        }
    }

    /**
     * Returns an empty list, never null, when "default_index" is missing. Non-object entries are
     * skipped, and missing fields become empty strings.
     */
    private static List<UEIndexData> getUeDefaultIndexes(JSONObject mJSONObjectChild) {
        List<UEIndexData> indixes = new ArrayList<>();
        JSONArray mJSONArrayIndixes = mJSONObjectChild.optJSONArray(DEFAULT_INDEX_KEY);
        if (mJSONArrayIndixes != null) {
            for (int i = 0; i < mJSONArrayIndixes.length(); i++) {
                JSONObject mJSONObject = mJSONArrayIndixes.optJSONObject(i);
                if (mJSONObject == null) {
                    continue;
                }
                String id = mJSONObject.optString(DEFAULT_INDEX_ID_KEY);
                String nombre = mJSONObject.optString(DEFAULT_INDEX_NAME_KEY);
                indixes.add(new UEIndexData(id, nombre));
            }
        }
        return indixes;
    }

    /**
     * An element with no dates at all is always shown. If either date is given,
     * Utils.checkIsInDate alone decides.
     */
    private static boolean isAddableElement(String startDate, String endDate) {
        return (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate))
                || Utils.checkIsInDate(startDate, endDate);
    }

    /**
     * Each entry of "posiciones_api" adds one or more PositionAPIColor records that share the
     * entry's type and colors. The color is null when the entry has no "colors" object.
     */
    private static List<PositionAPIColor> getPositionAPIColor(JSONObject mJSON) {

        List<PositionAPIColor> mArr = new ArrayList<>();
        JSONArray mJSONArray = mJSON.optJSONArray(POSITIONS_API);
        if (mJSONArray != null) {
            for (int i = 0; i < mJSONArray.length(); i++) {
                JSONObject mJSONObject = mJSONArray.optJSONObject(i);
                if (mJSONObject != null) {
                    String qualificationType = mJSONObject.optString(QUALIFICATION_TYPE);
                    String qualificationRange = mJSONObject.optString(QUALIFICATION_RANGE);
                    int qualificationPosition = mJSONObject.optInt(QUALIFICATION_POSITION);
                    JSONObject colorsObject = mJSONObject.optJSONObject(COLORS);
                    APIColor mAPIColor = null;
                    if (colorsObject != null) {
                        mAPIColor = new APIColor(colorsObject.optString(LIGHT), colorsObject.optString(DARK));
                    }

                    // A range "start-end" expands to one record per position, inclusive. Example:
                    // "1-4" yields positions 1, 2, 3 and 4. If start is greater than end, nothing
                    // is added.
                    if (qualificationRange.contains("-")) {
                        try {
                            String[] rangeNumbers = qualificationRange.split("-");
                            int start = Integer.parseInt(rangeNumbers[0]);
                            int end = Integer.parseInt(rangeNumbers[1]);
                            for (int pos = start; pos <= end; pos++) {
                                PositionAPIColor positionAPIColor = new PositionAPIColor();
                                positionAPIColor.setQualificationType(qualificationType);
                                positionAPIColor.setQualificationPosition(pos);
                                positionAPIColor.setColor(mAPIColor);
                                mArr.add(positionAPIColor);
                            }
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException mException) {
                            Log.d("MenuParser", "getPositionAPIColor: " + mException.getMessage());
                        }
                    } else {
                        // Without a range, qualificationPosition is used as given, and it defaults
                        // to 0 when absent.
                        PositionAPIColor positionAPIColor = new PositionAPIColor();
                        positionAPIColor.setQualificationType(qualificationType);
                        positionAPIColor.setQualificationPosition(qualificationPosition);
                        positionAPIColor.setColor(mAPIColor);
                        mArr.add(positionAPIColor);
                    }
                }
            }
        }
        return mArr;
    }

    /**
     * Entries that are not objects are skipped. The returned list is never null.
     */
    private static List<StatisticsConfig> getStatistics(JSONObject mJSONObject) {
        List<StatisticsConfig> mArr = new ArrayList<>();

        JSONArray mJSONArray = mJSONObject.optJSONArray(STATISTICS);
        if (mJSONArray != null && mJSONArray.length() > 0) {
            for (int i = 0; i < mJSONArray.length(); i++) {
                JSONObject mJSONObjectStatistics = mJSONArray.optJSONObject(i);
                if (mJSONObjectStatistics != null) {
                    // Despite its variable name, this value comes from the "nombre_estadistica"
                    // key.
                    String idStatistics = mJSONObjectStatistics.optString(NAME_STATISTICS);
                    String idTypeStatistics = mJSONObjectStatistics.optString(ID_TYPE_STATISTICS);
                    String idCategoryStatistics = mJSONObjectStatistics.optString(ID_CATEGORY_STATISTICS);
                    StatisticsConfig mStatisctsId = new StatisticsConfig(idStatistics, idTypeStatistics, idCategoryStatistics);
                    mArr.add(mStatisctsId);
                }
            }
        }
        return mArr;
    }

    /**
     * Maps the "tipo_elemento" strings to MenuConfiguration constants, matching case-sensitively.
     * Anything else, including an empty string, returns -1, which makes parseMenuItem reject the
     * element.
     */
    private static int getElementTypeFromId(String id) {

        if (id.equals("normal")) {
            return MenuConfiguration.ELEMENT_TYPE_NORMAL;
        } else if (id.equals("header")) {
            return MenuConfiguration.ELEMENT_TYPE_HEADER;
        } else if (id.equals("header2")) {
            return MenuConfiguration.ELEMENT_TYPE_HEADER2;
        } else if (id.equals("destacado")) {
            return MenuConfiguration.ELEMENT_TYPE_HIGHLIGHT;
        } else if (id.equals("separador")) {
            return MenuConfiguration.ELEMENT_TYPE_SEPARATOR;
        } else if (id.equals("nivel2")) {
            return MenuConfiguration.ELEMENT_TYPE_NIVEL2;
        } else if (id.equals("tab")) {
            return MenuConfiguration.ELEMENT_TYPE_TAB;
        } else if (id.equals("submenu")) {
            return MenuConfiguration.ELEMENT_TYPE_SUBMENU;
        } else if (id.equals("marcatv")) {
            return MenuConfiguration.ELEMENT_TYPE_MARCATV;
        } else if (id.equals("especial")) {
            return MenuConfiguration.ELEMENT_TYPE_SPECIAL;
        } else if (id.equals("collapsed")) {
            return MenuConfiguration.ELEMENT_TYPE_COLLAPSABLE;
        }
        return -1;
    }

    private static boolean isInWhiteList(String itemAction, List<String> whiteList) {
        // An empty action type always passes. Otherwise the action must appear in the whitelist.
        return (itemAction != null && itemAction.isEmpty()) || isInList(itemAction, whiteList);
    }

    private static boolean isInList(String itemAction, List<String> list) {
        // A null list contains nothing, so this returns false instead of throwing.
        return (list != null && list.contains(itemAction));
    }
}
