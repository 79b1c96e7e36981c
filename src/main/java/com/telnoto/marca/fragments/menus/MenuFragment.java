/*
 * Customises a framework drawer menu. It gives a layout id for each row kind and fills normal,
 * highlight, special and section rows from each item's name, icon and action type. It builds a
 * header that shows the user's login state, and forwards submenu selections to a listener taken
 * from the host activity or the parent fragment. The menuPending flag is set by
 * setMenuConfiguration and cleared by showContent or selectItem. It decides whether position 0
 * selects "tabs-portada" or opens the registration screen. The header is kept after
 * getTopHeaderView builds it, so updateLoginViews can refresh it when the login state changes.
 */
package com.telnoto.marca.fragments.menus;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.telnoto.marca.R;
import com.telnoto.marca.activities.MarcaRegistroActivity;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uemenu.datatypes.MenuConfiguration;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueviews.text.TextViewCustomFont;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shares its simple name with the framework superclass, so the parent is written fully qualified.
 * The superclass drives the list and calls the view, resource and selection hooks overridden
 * below.
 */
public class MenuFragment extends com.ue.projects.framework.uemenu.fragments.MenuFragment {

    private static final String MENU_ITEM_ID_FAVORITES = "favoritos";
    private static final String MENU_ITEM_ID_SETTINGS = "ajustes";
    private static final String MENU_ITEM_ID_APPS = "conoce-apps";
    private static final String MENU_ITEM_ID_NOTIFICATION = "notificaciones";

    /**
     * Bundle key that onCreate reads mMenuItemOpened from; changing the string makes state saved
     * under the old key unreadable.
     */
    private static final String STATE_MENU_OPENED = "state_menu_item_openend";

    /**
     * Title view for the open submenu; navigateSubMenu writes the item name into it only when it
     * is non-null.
     */
    private TextViewCustomFont submenuTitle;
    /**
     * True from setMenuConfiguration until showContent or the next selectItem; while it is true, a
     * selection at position 0 goes to "tabs-portada" instead of opening the register screen.
     */
    boolean menuPending;

    /**
     * Header from the latest getTopHeaderView call; it stays null until the superclass asks for a
     * header, and setLoginMenuViews does nothing while it is null.
     */
    private View mTopHeaderView;

    /**
     * Variable que guarda el item del menu que se ha abierto,
     * en el caso de que sea un submenu que muestra noticias
     */
    private MenuItem mMenuItemOpened;

    /**
     * Listener necesario para notificarle a la actividad padre
     * que se ha seleccionado un item especial del menu
     */
    private OnSubMenuOpenListener mOnSubMenuOpenListener;

    /**
     * Interfaz necesario para notificarle a la actividad padre
     * que se ha seleccionado un item especial del menu
     */
    public interface OnSubMenuOpenListener {
        /**
         * Se produce al seleccionar en el menu un item especial
         * que necesita comunicarse a la actividad padre para mostrar
         * correctamente el contenido especial
         *
         * @param pItemMenu item del menu seleccionado
         */
        void onOpenSubMenuClickListener(MenuItem pItemMenu);
    }

    /**
     * Restores the opened submenu item when the fragment is recreated; on first creation the field
     * stays null until navigateSubMenu sets it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            mMenuItemOpened = savedInstanceState.getParcelable(STATE_MENU_OPENED);
        }
    }

    /**
     * Muestra el nombre de la version de la aplicación
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Usamos la funcion de la clase padre para evitar sobreescribir el codigo
        View vista = super.onCreateView(inflater, container, savedInstanceState);
        // The version label is filled only when the superclass inflated a view; the text has the
        // form "UE V - <versionName> (<versionCode>)".
        if(vista != null) {
            // Escribimos la versión en el menu
            TextView nombreVersion = vista.findViewById(R.id.menu_versionname);
            nombreVersion.setVisibility(View.VISIBLE);
            nombreVersion.setText("UE V - " + Utils.getAppVersionName(getContext()) + " ("+ Utils.getAppVersionCode(getContext()) + ")");
        }
        return vista;
    }

    /**
     * The flag is raised before super runs, so any selectItem(0) that comes while the new
     * configuration loads or shows goes to the main "tabs-portada" item.
     */
    @Override
    public void setMenuConfiguration(MenuConfiguration menuconfiguration){
        menuPending = true;
        super.setMenuConfiguration(menuconfiguration);
    }

    /**
     * The activity is checked first and the parent fragment second, so when both implement the
     * interface the parent fragment wins.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof OnSubMenuOpenListener) {
            mOnSubMenuOpenListener = (OnSubMenuOpenListener) activity;
        }
        /*
         * A veces la interfaz se implementa en el fragment padre
         * y no en la actividad padre, por lo que en estos casos
         * recogemos la interfaz del fragment padre
         */
        if (getParentFragment() instanceof OnSubMenuOpenListener) {
            mOnSubMenuOpenListener = (OnSubMenuOpenListener) getParentFragment();
        }
    }

    /**
     * Notifies the listener and closes the drawer only when a listener exists, but always records
     * the item. A null item clears mMenuItemOpened and leaves the title unchanged.
     */
    protected void navigateSubMenu(Context pContext, MenuItem pItemMenu) {
        // Si hay listener, notificamos la seleccion del item y cerramos el menu
        if (mOnSubMenuOpenListener != null) {
            mOnSubMenuOpenListener.onOpenSubMenuClickListener(pItemMenu);
            closeDrawer();
        }
        // Guardamos el item del menu que se ha abierto
        mMenuItemOpened = pItemMenu;
        // Ponemos el nombre del item abierto como titulo del submenu
        if (pItemMenu != null && submenuTitle != null) {
            submenuTitle.setText(pItemMenu.getName());
        }
    }

    /**
     * Pone la cabecera del menu
     */
    @Override
    public View getTopHeaderView() {
        // Inflated anew on each call with no parent, replacing the stored reference, so
        // updateLoginViews only refreshes the most recently built header.
        mTopHeaderView = View.inflate(getContext(), R.layout.menu_top_header_item, null);

        setLoginMenuViews(mTopHeaderView);

        return mTopHeaderView;
    }

    /**
     * Lets the superclass prepare the row first, then adjusts the views inside pView for this
     * item. The name is split into a title, which may hold one <b> segment, and an HTML subtitle.
     * Items whose action type is "suscripcion" or "embeddedWebviewElClub" also get a highlight
     * background, a logo and login-dependent visibility.
     */
    @Override
    public View getHighlightView(MenuItem pItemMenu, View pView) {
        View vistaDevuelta = super.getHighlightView(pItemMenu, pView);
        TextView menuTitle = pView.findViewById(R.id.menu_item_text);
        TextView menuTitleBold = pView.findViewById(R.id.menu_item_text_bold);
        View layoutMain = pView.findViewById(R.id.layout_main);
        ImageView clubIcon = pView.findViewById(R.id.menu_item_club_icon);
        TextView menuTitleSubtitle = pView.findViewById(R.id.menu_item_subtext);
        View arrowIcon = pView.findViewById(R.id.arrow_icon);
        View layoutItems = pView.findViewById(R.id.layout_items);
        View marginMarcaItem = pView.findViewById(R.id.margin_between_club_icon_and_text);
        ImageView imageMenu = pView.findViewById(R.id.menu_item_icon);


        // Defaults for the item container and the logo-to-text margin; the suggested-item branches
        // below may override both.
        if(layoutItems != null) {
            layoutItems.setVisibility(View.VISIBLE);
        }

        if(marginMarcaItem != null) {
            marginMarcaItem.setVisibility(View.GONE);
        }

        // Splits on "<br/>" or a newline and uses only the first two parts, e.g. "Title<br/>Sub"
        // gives title "Title" and subtitle "Sub"; with no separator the array has a single
        // element.
        String[] text = pItemMenu.getName().split("<br/>|\n");
        if (menuTitleSubtitle != null && text.length > 1){
            menuTitleSubtitle.setVisibility(View.VISIBLE);
            menuTitleSubtitle.setText(Html.fromHtml(text[1]));
        } else {
            menuTitleSubtitle.setVisibility(View.GONE);
        }

        if(menuTitle != null && text[0] != null) {
            setTextWithBarlowBold(menuTitle, menuTitleBold, text[0]);
            menuTitle.setVisibility(View.VISIBLE);
        }

        // Only layouts that contain the logo view take part in the suggested-item styling; rows
        // without it keep just the title and subtitle set above.
        if (clubIcon != null){
            Boolean isSuggestedSuscription = TextUtils.equals(pItemMenu.getActionType(), "suscripcion");
            Boolean isElClub = TextUtils.equals(pItemMenu.getActionType(), "embeddedWebviewElClub");

            boolean isSuggestedItem = isSuggestedSuscription || isElClub;

            if (isSuggestedItem) {
                layoutMain.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_bg_item_highlight));

                // The subscription item gets a two-layer background that replaces the plain
                // highlight colour set just above; the second layer, drawn on top, is the border
                // strip.
                if (isSuggestedSuscription) {
                    clubIcon.setImageResource(R.drawable.ic_menu_marca_pro_letters);
                    int backgroundColor = ContextCompat.getColor(getContext(), R.color.menu_bg_item_highlight);
                    int borderColor = ContextCompat.getColor(getContext(), R.color.divider_menu_marca_pro);
                    ColorDrawable background = new ColorDrawable(backgroundColor);
                    ColorDrawable border = new ColorDrawable(borderColor);
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, border});
                    layerDrawable.setLayerInset(1, 0, 0, 0, 0);
                    // Ancho sin definir y 3px de alto para el borde
                    layerDrawable.setLayerSize(1, Integer.MIN_VALUE, 3);
                    layoutMain.setBackground(layerDrawable);
                }else{
                    clubIcon.setImageResource(R.drawable.club_marca_logo);
                }

                clubIcon.setVisibility(View.VISIBLE);

                if (arrowIcon != null) {
                    arrowIcon.setVisibility(View.VISIBLE);
                }
                // Only the club item switches its title to the semi-bold font; the subscription
                // title keeps the fonts set by setTextWithBarlowBold.
                if(menuTitle != null) {
                    if(!isSuggestedSuscription)
                    menuTitle.setTypeface(ResourcesCompat.getFont(getContext(),R.font.barlow_semi_bold));
                }

                // For the subscription item both login states give the same result: the icon and
                // subtitle are hidden and the title, item container and margin are shown. The club
                // item hides its title, subtitle and container when the user is logged in, leaving
                // the logo and arrow. When logged out, it only shows the margin.
                if (UERegistroManager.getInstance().isUsuarioLogado(getContext())) {
                    if (isSuggestedSuscription) {
                        setVisibility(imageMenu, View.GONE);
                        setVisibility(menuTitleSubtitle, View.GONE);
                        setVisibility(menuTitle, View.VISIBLE);
                        setVisibility(layoutItems, View.VISIBLE);
                        setVisibility(marginMarcaItem, View.VISIBLE);
                    } else {
                        setVisibility(menuTitleSubtitle, View.GONE);
                        setVisibility(menuTitle, View.GONE);
                        setVisibility(layoutItems, View.GONE);
                        setVisibility(marginMarcaItem, View.GONE);
                    }

                } else {
                    if (isSuggestedSuscription) {
                        setVisibility(imageMenu, View.GONE);
                        setVisibility(menuTitleSubtitle, View.GONE);
                        setVisibility(menuTitle, View.VISIBLE);
                        setVisibility(layoutItems, View.VISIBLE);
                        setVisibility(marginMarcaItem, View.VISIBLE);
                    } else {
                        setVisibility(marginMarcaItem, View.VISIBLE);
                    }
                }
            } else {
                // Rows that are not suggested hide the logo and arrow, since pView may still show
                // them from earlier styling.
                clubIcon.setVisibility(View.GONE);
                if (arrowIcon != null) {
                    arrowIcon.setVisibility(View.GONE);
                }
            }
        }
        return vistaDevuelta;
    }

    /**
     * Fills the passed view only while attached to an activity; otherwise the superclass builds
     * the row. The block-edge flags control the top and bottom margins, so spacing appears only at
     * the first and last rows of a block.
     */
    @Override
    public View getNormalView(MenuItem menuItem, View convertView, boolean firstElementFromBlock, boolean lastElementFromBlock) {
        if(getActivity() != null){
            TextView text = convertView.findViewById(R.id.menu_item_text);
            TextView subtitle = convertView.findViewById(R.id.menu_item_subtext);
            View last = convertView.findViewById(R.id.bottom_margin);
            View first = convertView.findViewById(R.id.top_margin);
            if(text != null) {
                text.setText(menuItem.getName());
                // The icon is resolved only when the item names one. If that name maps to no
                // resource (0), the image is cleared and hidden. When the item names no icon, the
                // image view is left as it was.
                if (menuItem.getIcono() != null && !TextUtils.isEmpty(menuItem.getIcono())) {
                    ImageView imageView = convertView.findViewById(R.id.menu_item_icon);
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        int resourcePreference = getIconResource(menuItem);
                        if (resourcePreference != 0) {
                            imageView.setImageResource(resourcePreference);
                        } else {
                            imageView.setImageDrawable(null);
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }
                // Same split as in highlight rows, but the subtitle here is plain text, not HTML.
                // With one part, the title keeps the full name set above and the subtitle is
                // hidden.
                String[] array = menuItem.getName().split("<br/>|\n");
                if (subtitle != null) {
                    if (array.length > 1) {
                        subtitle.setVisibility(View.VISIBLE);
                        subtitle.setText(array[1]);
                        text.setText(array[0]);
                        text.setVisibility(View.VISIBLE);
                    } else {
                        subtitle.setVisibility(View.GONE);
                    }
                }
            }

            if(first != null) {
                first.setVisibility(firstElementFromBlock ? View.VISIBLE : View.GONE);
            }
            if (last != null){
                last.setVisibility(lastElementFromBlock ? View.VISIBLE : View.GONE);
            }

            return convertView;
        }else{
            return super.getNormalView(menuItem, convertView, firstElementFromBlock, lastElementFromBlock);
        }
    }

    /**
     * Returns true only when item1 is non-null and the two element types differ; item2 is
     * dereferenced, so it must be non-null whenever item1 is.
     */
    @Override
    public boolean isTheSameSection(MenuItem item1, MenuItem item2) {
        return item1 != null && item1.getElementType() != item2.getElementType();
    }

    /**
     * Special rows show only the item name; the passed view is reused as is.
     */
    @Override
    public View getSpecialView(MenuItem menuItem, View convertView) {
        TextView text = convertView.findViewById(R.id.menu_item_text);
        if (text != null) {
            text.setText(menuItem.getName());
        }
        return convertView;
    }

    /**
     * Descompone el texto por etiquetas bold y pone negrita con la fuente Barlow
     */
    private void setTextWithBarlowBold(TextView menuTitle, TextView menuTitleBold, String text) {
        // The pattern is case-insensitive and non-greedy, so only the first <b>…</b> pair counts,
        // and later tags stay in the plain text. For example, "Club <b>Pro</b>" gives plain "Club"
        // and bold " Pro". A title that is only a bold segment hides the plain view, and text
        // without tags hides the bold view.
        if (text == null) return;

        Pattern pattern = Pattern.compile("^(.*?)<b>(.*?)</b>(.*)$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);

        if (matcher.find()) {
            String nonBoldText = matcher.group(1) + matcher.group(3);
            String boldText = matcher.group(2);
            nonBoldText = nonBoldText.trim();
            boldText = boldText.trim();

            menuTitle.setText(nonBoldText);
            menuTitle.setVisibility(TextUtils.isEmpty(nonBoldText) ? View.GONE : View.VISIBLE);
            menuTitleBold.setText(" " + boldText);
            menuTitleBold.setTypeface(ResourcesCompat.getFont(getContext(), R.font.barlow_semi_bold));
            menuTitleBold.setVisibility(View.VISIBLE);
        } else {
            menuTitle.setText(text);
            menuTitle.setVisibility(View.VISIBLE);
            menuTitleBold.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 when the item names no icon or the fragment has no context; callers treat 0 as "no
     * image". Otherwise it returns the resource that Utils resolves from the icon name.
     */
    @Override
    public int getIconResource(MenuItem item) {
        if (!TextUtils.isEmpty(item.getIcono()) && getContext() != null) {
            return Utils.getResourceFromSection(getContext(), item.getIcono(), false);
        }

        return 0;
    }

    /**
     * Layout ids for each row kind; the header and the second-level header use the same layout.
     */
    public int getHeaderResource() {
        return R.layout.menu_marca_header2_item;
    }

    public int getHeader2Resource() {
        return R.layout.menu_marca_header2_item;
    }

    public int getNormalResource() {
        return R.layout.menu_normal_item;
    }

    public int getSpecialViewResource() {
        return R.layout.menu_special_item;
    }

    public int getSeparatorResource() {
        return R.layout.menu_separator_item;
    }

    public int getHighlightResource() {
        return R.layout.menu_hightlight_item;
    }

    public int getCollapsableViewResource() {
        return R.layout.menu_collapsable_item;
    }

    public int getCollapsableChildViewResource() {
        return R.layout.menu_collapsable_child_item;
    }

    public int getNivel2Resource() {
        return R.layout.menu_nivel2_text_cell;
    }

    /**
     * Null-tolerant wrapper, because several row layouts lack some of the views that
     * getHighlightView toggles.
     */
    private void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected int getLayoutToLoad() {
        return R.layout.fragment_menu;
    }

    /**
     * Refreshes the stored header. The list is redrawn only when the club feature is enabled,
     * because the club highlight rows depend on the login state.
     */
    public void updateLoginViews() {
        setLoginMenuViews(mTopHeaderView);
        if (Utils.isElClubEnabled(getContext())) {
            notifyDataSetChanged();
        }
    }

    /**
     * When logged in, the name line prefers first name plus first surname, then the nick, then a
     * generic profile label. The letter badge follows the same order: first name "Name" and
     * surname "Surname" give "NS", and a nick gives its first letter. The email initial is used
     * only when neither is present. When logged out, the header shows a generic user icon and the
     * account prompts instead.
     */
    private void setLoginMenuViews(View topHeaderView) {
        if (getContext() != null && topHeaderView != null) {
            String nick = "";

            TextView letterTV = topHeaderView.findViewById(R.id.letter_user_txt);
            ImageView userPhotoView = topHeaderView.findViewById(R.id.image_user);
            TextView nameTV = topHeaderView.findViewById(R.id.name_user_txt);
            TextView emailTV = topHeaderView.findViewById(R.id.email_user_txt);

            if (UERegistroManager.getInstance().isUsuarioLogado(getContext())) {
                String email = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "email");
                if (emailTV != null) {
                    emailTV.setVisibility(View.VISIBLE);
                    emailTV.setText(email);
                }

                String name = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "nombre");
                String lastName = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "apellido1");
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(lastName)) {
                    nameTV.setText (getString(R.string.full_name_format, name, lastName));
                    String letter = name.charAt(0) + lastName.substring(0, 1);
                    letterTV.setText(letter.toUpperCase());
                } else {
                    nick = UERegistroManager.getInstance().getDatoPersonalUsuario(getContext(), "nick");
                    if (!TextUtils.isEmpty(nick)) {
                        nameTV.setText(nick);
                        letterTV.setText(nick.substring(0, 1).toUpperCase());
                    } else {
                        nameTV.setText(R.string.my_profile);
                        if (!TextUtils.isEmpty(email)) {
                            letterTV.setText(email.substring(0, 1).toUpperCase());
                        }
                    }
                }

                // The badge is shown with a circle background whenever the user is logged in; the
                // photo handling below may hide it again.
                letterTV.setVisibility(View.VISIBLE);
                letterTV.setBackgroundResource(R.drawable.bg_circle_letter);

                String photo = "";
                if(photo != null && !TextUtils.isEmpty(photo)) {
                    UEImageLoader.Companion.loadImage(getContext(), "", userPhotoView, true, new ImageListener() {
                        @Override
                        public void onSuccess() {
                            userPhotoView.setVisibility(View.VISIBLE);
                            letterTV.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            userPhotoView.setVisibility(View.GONE);
                            letterTV.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    userPhotoView.setVisibility(View.GONE);
                    letterTV.setVisibility(View.VISIBLE);
                }
            } else {
                userPhotoView.setVisibility(View.VISIBLE);
                letterTV.setVisibility(View.GONE);
                userPhotoView.setImageResource(R.drawable.ic_user_unloged);
                nameTV.setText(getString(R.string.my_account));
                emailTV.setText(getString(R.string.registrate_o_inicia_sesion));
            }
        }
    }

    /**
     * Returns early without an activity, because the intent, the tracking and the transition all
     * need one. The login-shown event is tracked only for logged-out users. The screen is started
     * with request code 1000, so the host activity receives the result. The transition override
     * must follow the start call to apply to it.
     */
    public void openRegister() {
        // Control de error para que no se produzca exception si no hay ninguna activity
        if (getActivity() == null)
            return;

        // Tracking
        StatsTracker.trackMenuEvent(getContext(), "mi cuenta");
        if (!UERegistroManager.getInstance().isUsuarioLogado(getActivity())) {
            StatsTracker.trackEventShowLoginWithOrigen("area-usuario");
        }

        Intent newIntent = new Intent(getActivity(), MarcaRegistroActivity.class);
        Utils.addParamsRegisterIntent(getActivity(), newIntent, false);
        ActivityCompat.startActivityForResult(getActivity(), newIntent, 1000, null);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }

    /**
     * Clears the pending flag and unlocks before the superclass shows the content, so later
     * position-0 selections open the register screen.
     */
    @Override
    public void showContent(){
        menuPending = false;
        unlock();
        super.showContent();
    }

    /**
     * Right after a new configuration, selectItem(0) selects "tabs-portada". Afterwards,
     * selectItem(0) lets the superclass select the row and then opens the register screen. Any
     * call clears the flag, so only the first selection after a configuration is redirected.
     */
    @Override
    protected void selectItem(int position) {
        if (menuPending && position == 0){
            super.selectFirstItemWithId("tabs-portada");
        }else{
            super.selectItem(position);

            if (position == 0) {
                openRegister();
            }
        }


        menuPending = false;
    }

    /**
     * The menu always reports itself as navigable to the superclass.
     */
    @Override
    protected boolean isMenuNavigable() {
        return true;
    }

    /**
     * Id of the main item, the same one that a pending position-0 selection targets.
     */
    @Override
    protected String getMainMenuItem() {
        return "tabs-portada";
    };

    /**
     * Section rows are a newly inflated divider on each call while attached, ignoring convertView
     * and menuItem; without an activity the superclass builds the row.
     */
    @Override
    public View getSectionView(int position, MenuItem menuItem, View convertView, ViewGroup inflater) {
        if (getActivity() != null) {
            return View.inflate(getActivity(), R.layout.menu_divider_item, null);
        } else {
            return super.getSectionView(position, menuItem, convertView, inflater);
        }
    }
}
