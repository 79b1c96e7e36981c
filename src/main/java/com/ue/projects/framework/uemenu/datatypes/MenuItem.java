/*
 * Models one node of a menu tree: its action type, display data, URLs, icons, widget lists and
 * child items, and it can be passed between Android components as a Parcelable. Each item keeps
 * its children in an ArrayList and an untyped back-reference to its parent, which may be another
 * MenuItem or a MenuConfiguration. Helpers such as getBrothers, getOwnPositionInParent,
 * getFilledApiId and getExtra look one level up through that reference, while getAsUniqueList,
 * getAsAnidadoList and clone recurse down through the children. The action type string drives most
 * behaviour: it decides tab, submenu, collapsed and nested handling, clickability, and where
 * flattening stops. Reading in the Parcel constructor must mirror writeToParcel field for field,
 * and the parent link is never parceled, so a restored tree has no parent references.
 */
package com.ue.projects.framework.uemenu.datatypes;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality and hashing use only identity and position fields, so list lookups on children match by
 * those fields rather than by object identity.
 */
public class MenuItem implements Parcelable {

    public static final String ACTION_TYPE_SUBMENU = "submenu";
    /**
     * Matched exactly by isInTab and isTabs, but only as a prefix by hasTabs, so an action type
     * such as "tabs_x" has tabs without being tabs to isInTab.
     */
    public static final String ACTION_TYPE_TABS = "tabs";
    public static final String ACTION_TYPE_COLLAPSED = "collapsed";
    /**
     * Items with this action type are not clickable and are the only ones getAsAnidadoList
     * descends into.
     */
    public static final String ACTION_TYPE_ANIDADO = "anidado";
    private String mActionType;
    private String mTabMenuNavBar;
    /**
     * Non-null after every constructor, but setmChildren or a parcel holding a null list can leave
     * it null; hasChildren and clone guard for that, while the delegating list methods below do
     * not.
     */
    private ArrayList<MenuItem> mChildren;
    private int mElementType;
    private String mName;
    private String mId;
    private String mAdModel;
    private String mIdAnalitica;
    private int mPositionInMenu;
    private int mPositionInLevel;
    private int mLevel;
    /**
     * Either a MenuItem or a MenuConfiguration in the shown lookups; any other type is treated
     * like having no parent by getBrothers and getOwnPositionInParent. It is not parceled.
     */
    private Object mParent;
    private String mUrl;
    private String mUrlWeb;
    private String mUrlJSON;
    private String mUrlJSONAPI;
    private String userPrefId;
    /**
     * Nullable; when parceled, null is encoded as -1, so a stored value of -1 also comes back as
     * null.
     */
    private Integer userPrefType;
    private String mIdApiSportEvent;
    private List<PositionAPIColor> mPositionAPIColors; // Colores por posición para api sports
    private String mAndroidScheme;
    /**
     * Both flags default to true for the no-argument and Parcel constructors; the field-setting
     * constructor overwrites them with its arguments.
     */
    private boolean selectable = true;
    private boolean closeMenu = true;
    private boolean expanded;
    private boolean isFromNavBar;
    private String origen;
    private boolean isSwipeDisabled;
    private String firstSeason;
    /**
     * Three-state: null means unset, and it is parceled as -1, 0 or 1 to keep that distinction.
     */
    private Boolean isScrollable;
    private boolean hideForSubscriptor;
    private String titleNav;
    private String permissions;
    private String mIcono;
    private String mIconoDark;
    private String mApiId;
    private boolean forceShowIconInMenu;
    private String mPreset;
    private String team;
    private String mForceOpenPremium;
    private Bundle extras;
    private String mTabSelected;
    private String urlTutorial;

    private NavegacionContinuaMenuItem[] mNavegacionContinuaMenuItem;

    private List<SectionLink> mSectionLinks;
    private List<ChipLink> mChips;
    private List<FlexWidget> mFlexWidgets;
    private List<HtmlWidget> mHtmlWidgets;
    private List<VideoWidget> mVideoWidgets;
    private List<ModuloPremiumWidget> mPremiumWidgets;
    private List<BloqueMasLeidosWidget> mBloqueMasLeidos;
    private List<BloqueUltimaHoraWidget> mBloqueUltimaHora;
    private BlogsWidget mBlogsWidget;
    private StoriesWidget mStoriesWidget;
    private List<StatisticsConfig> mStatisticsConfig;
    private List<UEIndexData> defaultIndexList;

    /**
     * Leaves every field at its default except the empty child list; clone starts from this
     * constructor.
     */
    public MenuItem() {
        mChildren = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read and corrupts the item.
     */
    protected MenuItem(Parcel in) {
        mActionType = in.readString();
        mTabMenuNavBar = in.readString();
        mElementType = in.readInt();
        mName = in.readString();
        mId = in.readString();
        mAdModel = in.readString();
        mIdAnalitica = in.readString();
        mPositionInMenu = in.readInt();
        mPositionInLevel = in.readInt();
        mLevel = in.readInt();
        mUrl = in.readString();
        mUrlWeb = in.readString();
        mUrlJSON = in.readString();
        mUrlJSONAPI = in.readString();
        userPrefId = in.readString();
        int userPrefTypeInt = in.readInt();
        // Undoes the -1 sentinel used for a null userPrefType.
        userPrefType = (userPrefTypeInt != -1) ? userPrefTypeInt : null;
        mIdApiSportEvent = in.readString();
        mPositionAPIColors = in.createTypedArrayList(PositionAPIColor.CREATOR);
        mAndroidScheme = in.readString();
        selectable = in.readByte() != 0;
        closeMenu = in.readByte() != 0;
        expanded = in.readByte() != 0;
        isFromNavBar = in.readByte() != 0;
        origen = in.readString();
        isSwipeDisabled = in.readByte() != 0;
        firstSeason = in.readString();
        hideForSubscriptor = in.readByte() != 0;
        // Decodes the tri-state written as -1, 0 or 1; any value other than 0 or 1 restores null.
        switch (in.readInt()) {
            case 0:
                isScrollable = false;
                break;
            case 1:
                isScrollable = true;
                break;
            default:
                isScrollable = null;
                break;
        }

        titleNav = in.readString();
        permissions = in.readString();
        mIcono = in.readString();
        mIconoDark = in.readString();
        mApiId = in.readString();
        forceShowIconInMenu = in.readByte() != 0;
        mPreset = in.readString();
        team = in.readString();
        mForceOpenPremium = in.readString();
        // Uses this class's loader so custom Parcelable values inside the Bundle can be
        // unmarshalled.
        extras = in.readBundle(getClass().getClassLoader());
        mNavegacionContinuaMenuItem = in.createTypedArray(NavegacionContinuaMenuItem.CREATOR);

        mSectionLinks = in.createTypedArrayList(SectionLink.CREATOR);
        mChips = in.createTypedArrayList(ChipLink.CREATOR);
        mFlexWidgets = in.createTypedArrayList(FlexWidget.CREATOR);
        mHtmlWidgets = in.createTypedArrayList(HtmlWidget.CREATOR);
        mVideoWidgets = in.createTypedArrayList(VideoWidget.CREATOR);
        mPremiumWidgets = in.createTypedArrayList(ModuloPremiumWidget.CREATOR);
        mBloqueMasLeidos = in.createTypedArrayList(BloqueMasLeidosWidget.CREATOR);
        mBloqueUltimaHora = in.createTypedArrayList(BloqueUltimaHoraWidget.CREATOR);
        mBlogsWidget = in.readParcelable(BlogsWidget.class.getClassLoader());
        mStoriesWidget = in.readParcelable(BlogsWidget.class.getClassLoader());
        // Rebuilds child items recursively through this class's own CREATOR; the restored children
        // have a null parent because mParent is never parceled.
        mChildren = in.createTypedArrayList(CREATOR);
        mStatisticsConfig = in.createTypedArrayList(StatisticsConfig.CREATOR);
        defaultIndexList = in.createTypedArrayList(UEIndexData.CREATOR);

    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild items and typed lists of
     * items, including the child list above.
     */
    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    /**
     * Delegates with an empty selected tab and closeMenu set to false, so items built this way do
     * not keep the field default of true.
     */
    public MenuItem(
            String mActionType,
            int mElementType,
            String mName,
            int mPositionInMenu,
            int mPositionInLevel,
            int mLevel,
            Object mParent,
            String mId,
            String mAdModel,
            String mIdAnalitica,
            String mUrl,
            String mUrlWeb,
            String mUrlJSON,
            String mAndroidScheme,
            boolean mIsSelectable
    ) {
        this(
                mActionType,
                mElementType,
                mName,
                mPositionInMenu,
                mPositionInLevel,
                mLevel,
                mParent,
                mId,
                mAdModel,
                mIdAnalitica,
                mUrl,
                mUrlWeb,
                mUrlJSON,
                "",
                mAndroidScheme,
                mIsSelectable,
                false
        );
    }

    /**
     * Differs from the 16-argument overload further down only in parameter types: a String before
     * the scheme makes it this one, a second boolean after selectable picks the other. Extras end
     * up null.
     */
    public MenuItem(
            String mActionType,
            int mElementType,
            String mName,
            int mPositionInMenu,
            int mPositionInLevel,
            int mLevel,
            Object mParent,
            String mId,
            String mAdModel,
            String mIdAnalitica,
            String mUrl,
            String mUrlWeb,
            String mUrlJSON,
            String mTabSelected,
            String mAndroidScheme,
            boolean mIsSelectable
    ) {
        this(
                mActionType,
                mElementType,
                mName,
                mPositionInMenu,
                mPositionInLevel,
                mLevel,
                mParent,
                mId,
                mAdModel,
                mIdAnalitica,
                mUrl,
                mUrlWeb,
                mUrlJSON,
                mTabSelected,
                mAndroidScheme,
                mIsSelectable,
                false,
                null
        );
    }

    /**
     * Adds null extras and hands off to the full constructor, which is the only one that assigns
     * fields.
     */
    public MenuItem(
            String mActionType,
            int mElementType,
            String mName,
            int mPositionInMenu,
            int mPositionInLevel,
            int mLevel,
            Object mParent,
            String mId,
            String mAdModel,
            String mIdAnalitica,
            String mUrl,
            String mUrlWeb,
            String mUrlJSON,
            String mTabSelected,
            String mAndroidScheme,
            boolean mIsSelectable,
            boolean mCloseMenu
    ) {
        this(
                mActionType,
                mElementType,
                mName,
                mPositionInMenu,
                mPositionInLevel,
                mLevel,
                mParent,
                mId,
                mAdModel,
                mIdAnalitica,
                mUrl,
                mUrlWeb,
                mUrlJSON,
                mTabSelected,
                mAndroidScheme,
                mIsSelectable,
                mCloseMenu,
                null
        );
    }

    /**
     * Sets every field the shorter overloads accept and creates an empty child list; fields not
     * listed here, such as the widget lists, stay null until their setters run.
     */
    public MenuItem(
            String mActionType,
            int mElementType,
            String mName,
            int mPositionInMenu,
            int mPositionInLevel,
            int mLevel,
            Object mParent,
            String mId,
            String mAdModel,
            String mIdAnalitica,
            String mUrl,
            String mUrlWeb,
            String mUrlJSON,
            String mTabSelected,
            String mAndroidScheme,
            boolean mIsSelectable,
            boolean mCloseMenu,
            Bundle extras
    ) {
        this.mActionType = mActionType;
        this.mElementType = mElementType;
        this.mName = mName;
        this.mPositionInMenu = mPositionInMenu;
        this.mPositionInLevel = mPositionInLevel;
        this.mParent = mParent;
        this.mLevel = mLevel;
        this.mId = mId;
        selectable = mIsSelectable;
        closeMenu = mCloseMenu;
        this.mAndroidScheme = mAndroidScheme;

        this.mUrl = mUrl;
        this.mUrlWeb = mUrlWeb;
        this.mUrlJSON = mUrlJSON;
        this.mTabSelected = mTabSelected;
        this.mAdModel = mAdModel;
        this.mIdAnalitica = mIdAnalitica;
        this.extras = extras;
        // A new item always starts collapsed regardless of any later flag.
        expanded = false;
        mChildren = new ArrayList<MenuItem>();
    }

    /**
     * Fills the selected tab with an empty string and then follows the same chain as the other
     * overloads.
     */
    public MenuItem(
            String mActionType,
            int mElementType,
            String mName,
            int mPositionInMenu,
            int mPositionInLevel,
            int mLevel,
            Object mParent,
            String mId,
            String mAdModel,
            String mIdAnalitica,
            String mUrl,
            String mUrlWeb,
            String mUrlJSON,
            String mAndroidScheme,
            boolean mIsSelectable,
            boolean mCloseMenu
    ) {
        this(
            mActionType,
            mElementType,
            mName,
            mPositionInMenu,
            mPositionInLevel,
            mLevel,
            mParent,
            mId,
            mAdModel,
            mIdAnalitica,
            mUrl,
            mUrlWeb,
            mUrlJSON,
            "",
            mAndroidScheme,
            mIsSelectable,
            mCloseMenu
        );
    }

    /**
     * Ignores parent, children, URLs and widgets, so two separate nodes with the same id, type,
     * name, positions, level and selectable flag are equal; indexOf and contains on child lists
     * rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MenuItem)) return false;
        MenuItem other = (MenuItem) o;
        return TextUtils.equals(mId, other.mId) &&
                TextUtils.equals(mActionType, other.mActionType) &&
                mElementType == other.mElementType &&
                mPositionInLevel == other.mPositionInLevel &&
                mLevel == other.mLevel &&
                mPositionInMenu == other.mPositionInMenu &&
                TextUtils.equals(mName, other.mName) &&
                selectable == other.selectable;
    }

    /**
     * Combines the same fields as equals with the usual 31 multiplier, keeping equal items in the
     * same hash bucket.
     */
    @Override
    public int hashCode() {
        int result = mActionType != null ? mActionType.hashCode() : 0;
        result = 31 * result + mElementType;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mId != null ? mId.hashCode() : 0);
        result = 31 * result + mPositionInMenu;
        result = 31 * result + mPositionInLevel;
        result = 31 * result + mLevel;
        result = 31 * result + (selectable ? 1 : 0);
        return result;
    }

    /**
     * True only for a MenuItem parent whose action type is exactly "tabs"; a "menu_navBar" parent
     * or a MenuConfiguration parent gives false.
     */
    public boolean isInTab() {
        return mParent != null && mParent instanceof MenuItem && ACTION_TYPE_TABS.equals(((MenuItem) mParent).mActionType);
    }

    /**
     * Accepts exactly "tabs" or "menu_navBar", unlike hasTabs, which accepts any "tabs" prefix but
     * not "menu_navBar".
     */
    public boolean isTabs() {
        return MenuItem.ACTION_TYPE_TABS.equals(mActionType) || "menu_navBar".equals(mActionType);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isCloseMenu() {
        return closeMenu;
    }

    public void setCloseMenu(boolean closeMenu) {
        this.closeMenu = closeMenu;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Boxes a primitive field, so unlike isScrollable this never returns null.
     */
    public Boolean getSwipeDisabled(){
        return isSwipeDisabled;
    }

    public void setSwipeDisabled(Boolean isDisabled){
        this.isSwipeDisabled = isDisabled;
    }

    /**
     * May return null when the flag was never set, so callers must not unbox it blindly.
     */
    public Boolean isScrollable(){
        return isScrollable;
    }

    public void setScrollable(Boolean isScrollable){
        this.isScrollable = isScrollable;
    }

    public boolean isHideForSubscriptor() {
        return hideForSubscriptor;
    }

    public void setHideForSubscriptor(boolean hide) {
        hideForSubscriptor = hide;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getUrlWeb() {
        return mUrlWeb;
    }

    public void setUrlWeb(String mUrlWeb) {
        this.mUrlWeb = mUrlWeb;
    }

    public String getUrlJSON() {
        return mUrlJSON;
    }

    public void setUrlJSON(String mUrlJSON) {
        this.mUrlJSON = mUrlJSON;
    }

    public String getUrlJSONAPI() {
        return mUrlJSONAPI;
    }

    public void setUrlJSONAPI(String mUrlJSONAPI) {
        this.mUrlJSONAPI = mUrlJSONAPI;
    }

    public String getUserPrefId() {
        return userPrefId;
    }

    public void setUserPrefId(String userPrefId) {
        this.userPrefId = userPrefId;
    }

    public Integer getUserPrefType() {
        return userPrefType;
    }

    public void setUserPrefType(Integer userPrefType) {
        this.userPrefType = userPrefType;
    }

    public String getmIdApiSportEvent() {
        return mIdApiSportEvent;
    }

    public void setmIdApiSportEvent(String mIdApiSportEvent) {
        this.mIdApiSportEvent = mIdApiSportEvent;
    }

    public List<PositionAPIColor> getPositionColors() {
        return mPositionAPIColors;
    }

    public void setPositionColors(List<PositionAPIColor> positionColors) {
        mPositionAPIColors = positionColors;
    }

    public String getActionType() {
        return mActionType;
    }

    public void setActionType(String mActionType) {
        this.mActionType = mActionType;
    }

    public String getTabMenuNavBar() {
        return mTabMenuNavBar;
    }

    public void setTabMenuNavBar(String mTabMenuNavBar) {
        this.mTabMenuNavBar = mTabMenuNavBar;
    }

    public int getElementType() {
        return mElementType;
    }

    public void setElementType(int mElementType) {
        this.mElementType = mElementType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * Appends without setting the child's parent; callers must call setParent themselves or
     * getBrothers and getFilledApiId on the child will not see this item.
     */
    public boolean add(MenuItem mDescendant) {
        return mChildren.add(mDescendant);
    }

    /**
     * Throws IndexOutOfBoundsException unless position is between 0 and size() inclusive.
     */
    public void add(int position, MenuItem mDescendant) {
        mChildren.add(position, mDescendant);
    }

    public MenuItem get(int position) {
        return mChildren.get(position);
    }

    public int size() {
        return mChildren.size();
    }

    public boolean isEmpty() {
        return mChildren.isEmpty();
    }

    public boolean contains(Object descendant) {
        return mChildren.contains(descendant);
    }

    public int indexOf(Object descendant) {
        return mChildren.indexOf(descendant);
    }

    /**
     * An int argument removes by index; a boxed Integer resolves to the Object overload below,
     * which removes by equals.
     */
    public MenuItem remove(int position) {
        return mChildren.remove(position);
    }

    public boolean remove(Object descendant) {
        return mChildren.remove(descendant);
    }

    public MenuItem set(int location, MenuItem object) {
        return mChildren.set(location, object);
    }

    public int getPositionInMenu() {
        return mPositionInMenu;
    }

    public void setPositionInMenu(int mPositionInMenu) {
        this.mPositionInMenu = mPositionInMenu;
    }

    public int getPositionInLevel() {
        return mPositionInLevel;
    }

    public void setPositionInLevel(int mPositionInLevel) {
        this.mPositionInLevel = mPositionInLevel;
    }

    public ArrayList<MenuItem> getChildren() {
        return mChildren;
    }

    /**
     * Replaces the list without reparenting its items, and accepts null.
     */
    public void setmChildren(ArrayList<MenuItem> mChildren) {
        this.mChildren = mChildren;
    }

    /**
     * Guards against a null list, so it is the safe check before iterating children from outside.
     */
    public boolean hasChildren() {
        return mChildren != null && !mChildren.isEmpty();
    }

    public Object getParent() {
        return mParent;
    }

    public void setParent(Object mParent) {
        this.mParent = mParent;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public String getAndroidScheme() {
        return mAndroidScheme;
    }

    public void setAndroidScheme(String android_scheme) {
        mAndroidScheme = android_scheme;
    }

    public String getInitialTabSelected() {
        return mTabSelected;
    }

    public void setTabSelected(String mTabSelected) {
        this.mTabSelected = mTabSelected;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getForceOpenPremium() {
        return mForceOpenPremium;
    }

    public void setForceOpenPremium(String mForceOpenPremium) {
        this.mForceOpenPremium = mForceOpenPremium;
    }

    //GETTERS-SETTERS----------------------------------

    public String getAdModel() {
        return mAdModel;
    }

    public void setAdModel(String adModel) {
        mAdModel = adModel;
    }

    public String getIdAnalitica() {
        return mIdAnalitica;
    }

    public void setIdAnalitica(String idAnalitica) {
        this.mIdAnalitica = idAnalitica;
    }

    public String getTitleNav() {
        return titleNav;
    }

    public void setTitleNav(String titleNav) {
        this.titleNav = titleNav;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }


    public String getIcono() {
        return mIcono;
    }

    /**
     * For dark mode returns the dark icon only when it is non-empty; e.g. dark with a dark icon of
     * "" falls back to mIcono, and light mode always gets mIcono, which may itself be null.
     */
    public String getIconUrl(boolean dark) {
        if (dark && mIconoDark != null && !mIconoDark.isEmpty()) {
            return mIconoDark;
        }

        return mIcono;
    }

    public void setIcono(String icono) {
        this.mIcono = icono;
    }

    public String getIconoDark() {
        return mIconoDark;
    }

    public void setIconoDark(String iconoDark) {
        this.mIconoDark = iconoDark;
    }

    /**
     * Looks only one level up: an empty own id takes a MenuItem parent's non-empty id, and
     * anything else, including a grandparent's id, yields "".
     */
    public String getFilledApiId() {
        if (!TextUtils.isEmpty(mApiId)) {
            return mApiId;
        } else {
            return getParentApiId(getParent());
        }
    }

    /**
     * When given this item's own parent, as getFilledApiId does, returns that parent's api id if
     * it is a MenuItem with a non-empty one; null parents, other parent types and blank ids all
     * give "".
     */
    public String getParentApiId(Object parent) {
        if (parent instanceof MenuItem) {
            String parentApiId = ((MenuItem) getParent()).mApiId;
            if (!TextUtils.isEmpty(parentApiId)) {
                return parentApiId;
            }
        } else if (getParent() != null) {
            return "";
        }
        return "";
    }


    public String getApiId() {
        return mApiId;
    }


    public void setApiId(String apiId) {
        this.mApiId = apiId;
    }

    public boolean isForceShowIconInMenu() {
        return forceShowIconInMenu;
    }

    public void setForceShowIconInMenu(boolean showIcon) {
        this.forceShowIconInMenu = showIcon;
    }

    /**
     * A null or empty action type and the nested type both make the item non-clickable; every
     * other value, including "tabs", is clickable.
     */
    public boolean isClickable() {
        return !TextUtils.isEmpty(mActionType) && !TextUtils.equals(mActionType, ACTION_TYPE_ANIDADO);
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public boolean isFromNavBar() {
        return isFromNavBar;
    }

    public void setFromNavBar(boolean fromNavBar) {
        isFromNavBar = fromNavBar;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getFirstSeason() {
        return firstSeason;
    }

    public void setFirstSeason(String firstSeason) {
        this.firstSeason = firstSeason;
    }

    public boolean isAnidado() {
        return TextUtils.equals(mActionType, ACTION_TYPE_ANIDADO);
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Points each direct child back at this item; it does not recurse into grandchildren.
     */
    private void updateParentInChildren() {
        for (MenuItem child : mChildren) {
            child.setParent(this);
        }
    }

    public String getPreset() {
        return mPreset;
    }

    public void setPreset(String preset) {
        mPreset = preset;
    }

    public NavegacionContinuaMenuItem[] getNavegacionContinuaMenuItem() {
        return mNavegacionContinuaMenuItem;
    }

    public void setNavegacionContinuaMenuItem(NavegacionContinuaMenuItem[] navegacionContinuaMenuItem) {
        this.mNavegacionContinuaMenuItem = navegacionContinuaMenuItem;
    }

    public List<SectionLink> getSectionLinks() {
        return mSectionLinks;
    }

    public void setSectionLinks(List<SectionLink> sectionLinks) {
        this.mSectionLinks = sectionLinks;
    }

    public List<ChipLink> getChips() {
        return mChips;
    }

    public void setChips(List<ChipLink> chips) {
        this.mChips = chips;
    }

    public List<FlexWidget> getFlexWidgets() {
        return mFlexWidgets;
    }

    public void setFlexWidgets(List<FlexWidget> widgets) {
        this.mFlexWidgets = widgets;
    }


    public List<HtmlWidget> getHtmlWidgets() {
        return mHtmlWidgets;
    }

    public List<ModuloPremiumWidget> getModuloPremiumWidgets() {
        return mPremiumWidgets;
    }

    public void setHtmlWidgets(List<HtmlWidget> widgets) {
        this.mHtmlWidgets = widgets;
    }

    public List<VideoWidget> getVideoWidgets() {
        return mVideoWidgets;
    }

    public void setVideoWidgets(List<VideoWidget> widgets) {
        this.mVideoWidgets = widgets;
    }

    public void setModuloPremiumWidgets(List<ModuloPremiumWidget> widgets) {
        this.mPremiumWidgets = widgets;
    }

    public List<BloqueMasLeidosWidget> getBloqueMasLeidos() {
        return mBloqueMasLeidos;
    }

    public void setBloqueMasLeidos(List<BloqueMasLeidosWidget> widgets) {
        this.mBloqueMasLeidos = widgets;
    }

    public List<BloqueUltimaHoraWidget> getBloqueUltimaHora() {
        return mBloqueUltimaHora;
    }

    public void setBloqueUltimaHora(List<BloqueUltimaHoraWidget> widgets) {
        this.mBloqueUltimaHora = widgets;
    }

    public BlogsWidget getBlogsWidget() {
        return mBlogsWidget;
    }

    public void setBlogsWidget(BlogsWidget widget) {
        this.mBlogsWidget = widget;
    }

    public StoriesWidget getStoriesWidget() {
        return mStoriesWidget;
    }

    public void setStoriesWidget(StoriesWidget mStoriesWidget) {
        this.mStoriesWidget = mStoriesWidget;
    }

    public List<StatisticsConfig> getStatisticsConfig() {
        return mStatisticsConfig;
    }

    public void setStatisticsConfig(List<StatisticsConfig> statistics) {
        this.mStatisticsConfig = statistics;
    }

    public List<UEIndexData> getDefaultIndexList() {
        return this.defaultIndexList;
    }

    public void setDefaultIndexList(List<UEIndexData> defaultIndexList) {
        this.defaultIndexList = defaultIndexList;
    }

    /**
     * Preorder flattening: this item first, then each child's own flattened list; items whose
     * action type starts with "tabs" are included but their children are not. E.g. root with
     * children A (tabs, holding X and Y) and B gives [root, A, B]. Every visited item needs a
     * non-null action type because hasTabs dereferences it.
     */
    public ArrayList<MenuItem> getAsUniqueList() {
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(this);
        if (!hasTabs()) {
            for (MenuItem child : mChildren) {
                menuItems.addAll(child.getAsUniqueList());
            }
        }
        return menuItems;
    }

    /**
     * Descends only through nested items that are not tabs, so a child is listed itself but its
     * own children appear only if it is nested too. E.g. nested root with children C (nested,
     * holding D) and E (submenu, holding F) gives [root, C, D, E].
     */
    public ArrayList<MenuItem> getAsAnidadoList() {
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(this);
        if (!hasTabs()) {
            if (isAnidado() && hasChildren()) {
                for (MenuItem child : mChildren) {
                    menuItems.addAll(child.getAsAnidadoList());
                }
            }
        }
        return menuItems;
    }

    /**
     * Devuelve los menuItems hermanos
     */
    public ArrayList<MenuItem> getBrothers() {
        // The returned list contains this item as well; a null parent or one of any other type
        // gives null, not an empty list.
        if (mParent == null) return null;
        if (mParent instanceof MenuItem) {
            return ((MenuItem) mParent).getChildren();
        } else if (mParent instanceof MenuConfiguration) {
            return ((MenuConfiguration) mParent).getItems();
        }
        return null;
    }

    /**
     * Matches through equals, so it returns the first sibling with the same identity fields, and
     * -1 for a null parent, an unknown parent type or an item not present in the list.
     */
    public int getOwnPositionInParent() {
        if (mParent == null) return -1;
        if (mParent instanceof MenuItem) {
            return ((MenuItem) mParent).indexOf(this);
        } else if (mParent instanceof MenuConfiguration) {
            return ((MenuConfiguration) mParent).getItems().indexOf(this);
        }
        return -1;
    }

    /**
     * Calls startsWith directly on the action type, so it needs a non-null action type.
     */
    public boolean hasTabs() {
        return mActionType.startsWith(ACTION_TYPE_TABS);
    }

    public boolean isSubMenu() {
        return TextUtils.equals(mActionType, ACTION_TYPE_SUBMENU);
    }

    /**
     * Te dice si es un menu collapsable, sobre menuitems con tipo "collapsed"
     * NO confundir con el campo boolean expanded
     */
    public boolean isCollapsableMenu() {
        return TextUtils.equals(mActionType, ACTION_TYPE_COLLAPSED);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the wire format read back by the Parcel constructor; the two must
     * be changed together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mActionType);
        parcel.writeString(mTabMenuNavBar);
        parcel.writeInt(mElementType);
        parcel.writeString(mName);
        parcel.writeString(mId);
        parcel.writeString(mAdModel);
        parcel.writeString(mIdAnalitica);
        parcel.writeInt(mPositionInMenu);
        parcel.writeInt(mPositionInLevel);
        parcel.writeInt(mLevel);
        parcel.writeString(mUrl);
        parcel.writeString(mUrlWeb);
        parcel.writeString(mUrlJSON);
        parcel.writeString(mUrlJSONAPI);
        parcel.writeString(userPrefId);
        // Encodes a null userPrefType as -1 because writeInt cannot carry null.
        parcel.writeInt(userPrefType != null ? userPrefType : -1);
        parcel.writeString(mIdApiSportEvent);
        parcel.writeTypedList(mPositionAPIColors);
        parcel.writeString(mAndroidScheme);
        parcel.writeByte((byte) (selectable ? 1 : 0));
        parcel.writeByte((byte) (closeMenu ? 1 : 0));
        parcel.writeByte((byte) (expanded ? 1 : 0));
        parcel.writeByte((byte) (isFromNavBar ? 1 : 0));
        parcel.writeString(origen);
        parcel.writeByte((byte) (isSwipeDisabled ? 1 : 0));
        parcel.writeString(firstSeason);
        parcel.writeByte((byte) (hideForSubscriptor ? 1 : 0)); //true: 1; false: 0
        // Writes 1 for true, 0 for false and -1 for null, matching the switch in the Parcel
        // constructor.
        parcel.writeInt((isScrollable != null) ? (isScrollable ? 1 : 0) : -1);
        parcel.writeString(titleNav);
        parcel.writeString(permissions);
        parcel.writeString(mIcono);
        parcel.writeString(mIconoDark);
        parcel.writeString(mApiId);
        parcel.writeByte((byte) (forceShowIconInMenu ? 1 : 0));
        parcel.writeString(mPreset);
        parcel.writeString(team);
        parcel.writeString(mForceOpenPremium);
        parcel.writeBundle(extras);
        parcel.writeTypedArray(mNavegacionContinuaMenuItem, i);
        parcel.writeTypedList(mSectionLinks);
        parcel.writeTypedList(mChips);
        parcel.writeTypedList(mFlexWidgets);
        parcel.writeTypedList(mHtmlWidgets);
        parcel.writeTypedList(mVideoWidgets);
        parcel.writeTypedList(mPremiumWidgets);
        parcel.writeTypedList(mBloqueMasLeidos);
        parcel.writeTypedList(mBloqueUltimaHora);
        parcel.writeParcelable(mBlogsWidget, i);
        parcel.writeParcelable(mStoriesWidget, i);
        // Each child is written with this same method, so the whole subtree goes into the parcel
        // and large trees grow the parcel accordingly.
        parcel.writeTypedList(mChildren); //parcelable recursivo
        parcel.writeTypedList(mStatisticsConfig);
        parcel.writeTypedList(defaultIndexList);
    }


    /**
     * Reads from this item's extras first; only when that gives null and getParent is true does it
     * try the direct parent's extras, and only if that parent is a MenuItem. A missing key
     * everywhere returns null.
     */
    public String getExtra(String key, boolean getParent) {
        String extra = null;
        if (getExtras() != null) {
            extra = getExtras().getString(key);
        }
        if (getParent && extra == null && getParent() instanceof MenuItem && ((MenuItem) getParent()).getExtras() != null) {
            extra = ((MenuItem) getParent()).getExtras().getString(key);
        }
        return extra;
    }

    public String getUrlTutorial() {
        return urlTutorial;
    }

    public void setUrlTutorial(String url) {
        urlTutorial = url;
    }

    /**
     * Copies this node field by field, gives the copy its own lists and Bundle, and deep-clones
     * children recursively, while list elements and widgets stay shared with the original. The
     * copy keeps the original's parent reference but is not added to that parent's child list.
     */
    @Override
    public MenuItem clone() {
        MenuItem clone = new MenuItem();

        clone.mActionType = this.mActionType;
        clone.mElementType = this.mElementType;
        clone.mName = this.mName;
        clone.mId = this.mId;
        clone.mAdModel = this.mAdModel;
        clone.mIdAnalitica = this.mIdAnalitica;
        clone.mPositionInMenu = this.mPositionInMenu;
        clone.mPositionInLevel = this.mPositionInLevel;
        clone.mLevel = this.mLevel;
        clone.mParent = this.mParent;
        clone.mUrl = this.mUrl;
        clone.mUrlWeb = this.mUrlWeb;
        clone.mUrlJSON = this.mUrlJSON;
        clone.mUrlJSONAPI = this.mUrlJSONAPI;
        clone.userPrefId = this.userPrefId;
        clone.userPrefType = this.userPrefType;
        clone.mIdApiSportEvent = this.mIdApiSportEvent;
        // The new list holds the same PositionAPIColor objects, so editing one element affects
        // both items, while adding or removing elements does not.
        if(this.mPositionAPIColors!=null){
            clone.mPositionAPIColors = new ArrayList<>(this.mPositionAPIColors);
        }
        clone.mAndroidScheme = this.mAndroidScheme;
        clone.mTabSelected = this.mTabSelected;
        clone.selectable = this.selectable;
        clone.closeMenu = this.closeMenu;
        clone.titleNav = this.titleNav;
        clone.permissions = this.permissions;
        clone.mIcono = this.mIcono;
        clone.mIconoDark = this.mIconoDark;
        clone.mApiId = this.mApiId;
        clone.forceShowIconInMenu = this.forceShowIconInMenu;
        clone.mPreset = this.mPreset;
        clone.team = this.team;
        clone.mForceOpenPremium = this.mForceOpenPremium;
        clone.mTabMenuNavBar = this.mTabMenuNavBar;
        clone.expanded = this.expanded;
        clone.isSwipeDisabled = this.isSwipeDisabled;
        clone.isScrollable = this.isScrollable;
        clone.isFromNavBar = this.isFromNavBar;
        clone.origen = this.origen;
        clone.firstSeason = this.firstSeason;
        clone.hideForSubscriptor = this.hideForSubscriptor;
        clone.urlTutorial = this.urlTutorial;

        // The Bundle copy constructor copies the mappings into a new Bundle, so putting keys into
        // the clone's extras leaves the original untouched.
        if(this.extras!= null){
            clone.extras = new Bundle(this.extras);
        }
        if(this.mNavegacionContinuaMenuItem!= null){
            // Array clone copies only the slots; the NavegacionContinuaMenuItem objects are
            // shared.
            clone.mNavegacionContinuaMenuItem = this.mNavegacionContinuaMenuItem.clone();
        }
        if(this.mSectionLinks!= null){
            clone.mSectionLinks = new ArrayList<>(this.mSectionLinks);
        }
        if(this.mChips!= null){
            clone.mChips = new ArrayList<>(this.mChips);
        }
        if(this.mFlexWidgets!= null){
            clone.mFlexWidgets = new ArrayList<>(this.mFlexWidgets);
        }
        if(this.mHtmlWidgets!= null){
            clone.mHtmlWidgets = new ArrayList<>(this.mHtmlWidgets);
        }
        if(this.mVideoWidgets!= null){
            clone.mVideoWidgets = new ArrayList<>(this.mVideoWidgets);
        }
        if(this.mPremiumWidgets!= null){
            clone.mPremiumWidgets = new ArrayList<>(this.mPremiumWidgets);
        }
        if(this.mBloqueMasLeidos!= null){
            clone.mBloqueMasLeidos = new ArrayList<>(this.mBloqueMasLeidos);
        }
        if(this.mBloqueUltimaHora!= null){
            clone.mBloqueUltimaHora = new ArrayList<>(this.mBloqueUltimaHora);
        }
        // Both widget objects are shared references, not copies.
        clone.mBlogsWidget = this.mBlogsWidget; //Parcelable
        clone.mStoriesWidget = this.mStoriesWidget; //Parcelable
        if(this.mStatisticsConfig!= null){
            clone.mStatisticsConfig = new ArrayList<>(this.mStatisticsConfig);
        }
        if(this.defaultIndexList!= null){
            clone.defaultIndexList = new ArrayList<>(this.defaultIndexList);
        }
        // Each child clone is reparented to the new clone so upward lookups stay inside the copied
        // tree; a null slot is kept as null, preserving indexes.
        if(this.mChildren!= null){
            clone.mChildren = new ArrayList<>();

            for(MenuItem child: this.mChildren){
                MenuItem childClone = child != null ? child.clone() : null;
                if (childClone != null) {
                    childClone.mParent = clone;
                }
                clone.mChildren.add(childClone);
            }
        }

        return clone;
    }
}
