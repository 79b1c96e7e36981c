/*
 * Builds the account menu at runtime from the option list supplied by RegistrationOptionsProvider.
 * Each option becomes a row inflated from XML with its title and description, and tapping it tells
 * the option to navigate from the current activity. Rows are separated by one-pixel dividers, and
 * a footer layout is appended after them. When the mi_cuenta_customized flag is set, the same flag
 * recolours both the host activity background and the toolbar.
 */
package com.ue.projects.framework.ueregistro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ue.projects.framework.library.R;
import com.ue.projects.framework.ueregistro.UERegistroManager;
import com.ue.projects.framework.ueregistro.activity.RegistroActivity;
import com.ue.projects.framework.ueregistro.conectividad.enums.RegistrationOption;
import com.ue.projects.framework.ueregistro.conectividad.provider.RegistrationOptionsProvider;
import com.ue.projects.framework.ueregistro.utils.UtilUERegistro;

import java.util.List;

/**
 * Fragment para mostrar las opciones de la cuenta del usuario
 */
public class FragmentMiCuenta extends FragmentWithTitle {

    public static final String TAG = "FragmentMiCuenta";

    public FragmentMiCuenta() {
        // Constructor vacío requerido por el FragmentManager, no usar directamente
    }

    public static FragmentMiCuenta getInstance() {
        return new FragmentMiCuenta();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mi_cuenta_dinamics, container, false);
        LinearLayout containerList = view.findViewById(R.id.container_options);
        // The order of this list sets the order of the rows on screen.
        List<RegistrationOption> options  = RegistrationOptionsProvider.INSTANCE.getOptions();

        for (int i = 0; i < options.size(); i++) {
            RegistrationOption option = options.get(i);
            // SUBSCRIPTIONS is shown only when a subscription interface is registered and reports
            // subscriptions enabled; every other option is always shown.
            if (!option.equals(RegistrationOption.SUBSCRIPTIONS) || (UERegistroManager.getInstance().getSubscriptionInterface() != null
                    && UERegistroManager.getInstance().getSubscriptionInterface().isSubscriptionsEnabled() )) {
                // Inflar el ítem de opción desde XML
                View optionView = inflater.inflate(R.layout.mi_cuenta_item_option, containerList, false);
                TextView optionTitle = optionView.findViewById(R.id.optionTitle);
                TextView optionDescription = optionView.findViewById(R.id.optionDescription);

                optionTitle.setText(option.getTitle(getContext()));
                optionDescription.setText(option.getDescription(getContext()));

                optionView.setOnClickListener(v -> {
                    // Called before navigating so that a quick double tap does not open the same
                    // screen twice.
                    UtilUERegistro.preventMultiClick(v);
                    option.navigate(getActivity());
                });
                containerList.addView(optionView);
                // The check uses the index in the full list, not among shown rows, so a hidden
                // SUBSCRIPTIONS entry in last place still leaves a divider under the row before
                // it.
                if (i < options.size() - 1) {
                    View dividerForLine = new View(getContext());
                    // Full width and a height of 1, which LayoutParams treats as pixels, not dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1);
                    params.setMargins(0, 0, 0, 0);
                    dividerForLine.setLayoutParams(params);
                    dividerForLine.setBackgroundColor(getResources().getColor(R.color.ue_registro_grey_5));
                    containerList.addView(dividerForLine);
                }

            }
        }
        // Added after the loop, so it always comes below the last option.
        View footerOptionsExtras = inflater.inflate(R.layout.layout_profile_footer_pie, containerList, false);
        containerList.addView(footerOptionsExtras);

        // The background is changed only when the host is a RegistroActivity, since that class
        // provides setBackgroundColor.
        if (getActivity() instanceof RegistroActivity && getActivity().getResources().getBoolean(R.bool.mi_cuenta_customized)) {
            ((RegistroActivity) getActivity()).setBackgroundColor(
                    getResources().getColor(R.color.mi_cuenta_activity_bg));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (getContext() != null && getContext().getResources().getBoolean(R.bool.mi_cuenta_customized)) {
                setFragmentTitleCustom(getString(R.string.my_account),
                        R.color.mi_cuenta_toolbar_bg,
                        R.color.mi_cuenta_toolbar_text,
                        R.color.mi_cuenta_toolbar_back_button);

                return;
            }
            setFragmentTitle(getString(R.string.my_account));
        }
    }

}
