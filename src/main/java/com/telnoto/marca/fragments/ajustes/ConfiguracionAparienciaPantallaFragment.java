/*
 * Shows three appearance choices (automatic, dark, light) and marks the current one with a check.
 * The row index doubles as the theme value. A row is checked when Utils.getAppTheme returns its
 * position. Tapping an unchecked row stores that position through Utils.setAppTheme and rebinds
 * every row, so the check moves. Names and descriptions sit in two parallel lists that the adapter
 * constructor fills from the fragment's context field, so that field must be set before the
 * adapter is built.
 */
package com.telnoto.marca.fragments.ajustes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.fragments.BaseFragment;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.views.RecyclerViewObservable;

import java.util.ArrayList;

public class ConfiguracionAparienciaPantallaFragment extends BaseFragment {

    /*=== private variables ===*/
    private Context context;

    /*=== overriden methods ===*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the adapter is created below, because the adapter constructor reads this
        // field to load its strings.
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_apariencia_pantalla_configuracion, container, false);
        RecyclerViewObservable recyclerView = view.findViewById(R.id.apariencia_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new SettingsAparienciaOptionAdapter());
        return view;
    }

    @Override
    public void analiticaStart() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /*=== adapter ===*/
    private class SettingsAparienciaOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /*=== final variables ===*/
        private final ArrayList<String> settingsFonts = new ArrayList<>();
        /**
         * Parallel to settingsFonts: each index holds the description shown under the name at the
         * same index, and an empty string means no description.
         */
        private final ArrayList<String> settingsFontsDes;


        private class AparienciaViewHolder extends RecyclerView.ViewHolder {

            /*=== privates variables ===*/
            private final TextView lbName;
            private final TextView lbDescription;
            private final ImageView imgCheck;

            private AparienciaViewHolder(View itemView) {
                super(itemView);
                lbName = itemView.findViewById(R.id.apariencia_nombre);
                lbDescription = itemView.findViewById(R.id.apariencia_descripcion);
                imgCheck = itemView.findViewById(R.id.apariencia_switch);
            }
        }

        private SettingsAparienciaOptionAdapter() {
            // The order of these adds fixes the theme values: automatic is 0, dark 1 and light 2,
            // the numbers compared with Utils.getAppTheme and passed to Utils.setAppTheme.
            settingsFonts.add(context.getString(R.string.apariencia_automatico));
            settingsFonts.add(getString(R.string.apariencia_oscuro));
            settingsFonts.add(getString(R.string.apariencia_claro));

            settingsFontsDes = new ArrayList<>();

            settingsFontsDes.add(context.getString(R.string.apariencia_automatico_description));
            // Empty descriptions make onBindViewHolder hide the description view on the dark and
            // light rows.
            settingsFontsDes.add("");
            settingsFontsDes.add("");

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AparienciaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.apariencia_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int finalPosition) {

            int pos = finalPosition;

            final AparienciaViewHolder aparienciaViewHolder = (AparienciaViewHolder) holder;
            aparienciaViewHolder.lbName.setText(settingsFonts.get(finalPosition));

            aparienciaViewHolder.lbDescription.setText(settingsFontsDes.get(finalPosition));
            // GONE collapses a row with no description to the name alone; the else branch restores
            // visibility because a recycled holder may still carry GONE from another row.
            if(settingsFontsDes.get(finalPosition).isEmpty()){
                aparienciaViewHolder.lbDescription.setVisibility(View.GONE);
            }else {
                aparienciaViewHolder.lbDescription.setVisibility(View.VISIBLE);
            }

            // For example, a stored theme of 1 shows the check only on the dark row.
            if(Utils.getAppTheme(getContext()) == finalPosition){
                aparienciaViewHolder.imgCheck.setVisibility(View.VISIBLE);
            }else{
                aparienciaViewHolder.imgCheck.setVisibility(View.INVISIBLE);
            }

            final int finalPos = pos;
            aparienciaViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.preventMultiClick(v);
                    // Tapping the row that is already checked does nothing, so the same theme is
                    // not set again.
                    if (aparienciaViewHolder.imgCheck.getVisibility() != View.VISIBLE) {
                        setApariencia(finalPos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return settingsFonts.size();
        }

        private void setApariencia(int num){
            Utils.setAppTheme(getContext(),num);
            // Rebinds all three rows so the check follows the newly stored theme.
            this.notifyDataSetChanged();
        }
    }

}
