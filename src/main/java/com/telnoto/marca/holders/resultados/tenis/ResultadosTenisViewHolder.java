/*
 * Binds one tennis match into a list row. It fills the player names, shows crests only when both
 * players have an image, and sets the overall scores and an alternating row background. It also
 * fills five per-set score slots and bolds the winner's name. The factory inflates the layout, and
 * the constructor looks up the views and then fills the ordered lists texts and dividers that
 * formatResult reads during onBind. The partial-score string feeds both the set slots and, when it
 * contains "ab", the choice of winner.
 */
package com.telnoto.marca.holders.resultados.tenis;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.UEImageLoader;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoTenis;

import java.util.ArrayList;
import java.util.Arrays;

public class ResultadosTenisViewHolder extends RecyclerView.ViewHolder {

    private TextView jugador1;
    private TextView jugador2;
    private LinearLayout escudo;
    private ImageView escudo1;
    private ImageView escudo2;
    private TextView marcadorGlobal1;
    private TextView marcadorGlobal2;
    private TextView marcador1a;
    private TextView marcador1b;
    private TextView marcador2a;
    private TextView marcador2b;
    private TextView marcador3a;
    private TextView marcador3b;
    private TextView marcador4a;
    private TextView marcador4b;
    private TextView marcador5a;
    private TextView marcador5b;
    private View dividerSet1;
    private View dividerSet2;
    private View dividerSet3;
    private View dividerSet4;
    private View dividerSet5;

    /**
     * Ten per-set score views in the order set 1 player 1, set 1 player 2, set 2 player 1, and so
     * on, so indexes 2k and 2k+1 belong to set k+1.
     */
    private ArrayList<TextView> texts = new ArrayList<>();
    /**
     * One divider per set, five in all; formatResult reaches the divider for score index i as i /
     * 2.
     */
    private ArrayList<View> dividers = new ArrayList<>();

    private ResultadosTenisViewHolder(final View itemView) {
        super(itemView);
        // setViews must run first, or addViewsToArraylist would fill both lists with null
        // references.
        setViews();
        addViewsToArraylist();
    }

    public static ResultadosTenisViewHolder onCreate(ViewGroup parent) {
        return new ResultadosTenisViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.resultado_tenis_item, parent, false));
    }

    public void onBind(final Context context, final int position, final PartidoTenis partidoTenis) {

        jugador1.setText(partidoTenis.getLocal().getNombre());
        jugador2.setText(partidoTenis.getVisitante().getNombre());

        // Both images are required; if either is null the whole crest container is hidden, so a
        // single crest never shows alone.
        if (partidoTenis.getLocal().getImageToLoad() != null && partidoTenis.getVisitante().getImageToLoad() != null) {
            UEImageLoader.Companion.loadImage(context,partidoTenis.getLocal().getImageToLoad(),escudo1);
            UEImageLoader.Companion.loadImage(context,partidoTenis.getVisitante().getImageToLoad(),escudo2);
            escudo.setVisibility(View.VISIBLE);

        } else {
            escudo.setVisibility(View.GONE);
        }

        marcadorGlobal1.setText(partidoTenis.getResultadoLocal());
        marcadorGlobal2.setText(partidoTenis.getResultadoVisitante());

        // Even positions use bg1 and odd positions use bg2, e.g. position 3 gives bg2, which
        // stripes the list.
        itemView.setBackgroundColor((position % 2 == 0) ? itemView.getContext().getResources().getColor(R.color.item_classification_bg1) :
                itemView.getContext().getResources().getColor(R.color.item_classification_bg2)
        );

        formatResult(context,partidoTenis.getParcial());
        setWinner(partidoTenis);

    }

    private void setViews(){

        jugador1 = itemView.findViewById(R.id.resultado_tenis_jugador1);
        jugador2 = itemView.findViewById(R.id.resultado_tenis_jugador2);
        escudo = itemView.findViewById(R.id.escudo_tenis);
        escudo1 = itemView.findViewById(R.id.escudo_tenis_jugador1);
        escudo2 = itemView.findViewById(R.id.escudo_tenis_jugador2);
        marcador1a = itemView.findViewById(R.id.resultado_tenis_result1a);
        marcador1b = itemView.findViewById(R.id.resultado_tenis_result1b);
        marcador2a = itemView.findViewById(R.id.resultado_tenis_result2a);
        marcador2b = itemView.findViewById(R.id.resultado_tenis_result2b);
        marcador3a = itemView.findViewById(R.id.resultado_tenis_result3a);
        marcador3b = itemView.findViewById(R.id.resultado_tenis_result3b);
        marcador4a = itemView.findViewById(R.id.resultado_tenis_result4a);
        marcador4b = itemView.findViewById(R.id.resultado_tenis_result4b);
        marcador5a = itemView.findViewById(R.id.resultado_tenis_result5a);
        marcador5b = itemView.findViewById(R.id.resultado_tenis_result5b);
        dividerSet1 = itemView.findViewById(R.id.divider_set1);
        dividerSet2 = itemView.findViewById(R.id.divider_set2);
        dividerSet3 = itemView.findViewById(R.id.divider_set3);
        dividerSet4 = itemView.findViewById(R.id.divider_set4);
        dividerSet5 = itemView.findViewById(R.id.divider_set5);
        marcadorGlobal1 = itemView.findViewById(R.id.resultado_tenis_global1);
        marcadorGlobal2 = itemView.findViewById(R.id.resultado_tenis_global2);

    }

    private void addViewsToArraylist(){

        // The insertion order matters: formatResult puts the i-th token of the partial string into
        // texts.get(i).
        texts.add(0, marcador1a);
        texts.add(1, marcador1b);
        texts.add(2, marcador2a);
        texts.add(3, marcador2b);
        texts.add(4, marcador3a);
        texts.add(5, marcador3b);
        texts.add(6, marcador4a);
        texts.add(7, marcador4b);
        texts.add(8, marcador5a);
        texts.add(9, marcador5b);

        dividers.add(0, dividerSet1);
        dividers.add(1, dividerSet2);
        dividers.add(2, dividerSet3);
        dividers.add(3, dividerSet4);
        dividers.add(4, dividerSet5);

    }
    // para saber quien es el ganador del partido de tenis
    private void setWinner(PartidoTenis partidoTenis) {
        // When the partial string contains "-ab", player 1 is bolded; any other occurrence of "ab"
        // bolds player 2.
        if (partidoTenis.getParcial().contains("ab")){
            if (partidoTenis.getParcial().contains("-ab")) {
                setWinnerPlayer1();
            } else {
                setWinnerPlayer2();
            }
        } else {
            // Integer.valueOf throws NumberFormatException if either overall score is not numeric.
            // A tie bolds player 2. If either score is empty, both names are shown in normal type.
            if (!partidoTenis.getResultadoLocal().isEmpty() && !partidoTenis.getResultadoVisitante().isEmpty()) {
                if (Integer.valueOf(partidoTenis.getResultadoLocal()) > Integer.valueOf(partidoTenis.getResultadoVisitante())) {
                    setWinnerPlayer1();
                } else {
                    setWinnerPlayer2();
                }
            } else {
                jugador1.setTypeface(null, Typeface.NORMAL);
                jugador2.setTypeface(null, Typeface.NORMAL);
            }
        }
        // This check runs after the score-based choice and overrides it. A local player named
        // exactly "Bye" bolds player 2; otherwise a visitor named "Bye" bolds player 1. The
        // comparison is case-sensitive.
        if (partidoTenis.getLocal().getNombre().equals("Bye")){
            setWinnerPlayer2();
        } else {
            if (partidoTenis.getVisitante().getNombre().equals("Bye")) {
                setWinnerPlayer1();
            }
        }
    }
    //saber que jugador a ganado y que nombre en negrita
    public void setWinnerPlayer1() {
        // Both typefaces are set every time, so a reused row never keeps a bold name from an
        // earlier bind.
        jugador1.setTypeface(null, Typeface.BOLD);
        jugador2.setTypeface(null, Typeface.NORMAL);
    }

    public void setWinnerPlayer2() {
        jugador1.setTypeface(null, Typeface.NORMAL);
        jugador2.setTypeface(null, Typeface.BOLD);
    }

    private void formatResult(Context context, String parcial) {

        // Hyphens become semicolons and the string is split on them. For example, "6-4;3-6;7-5"
        // gives the six tokens 6, 4, 3, 6, 7, 5. An empty string yields a single empty token, so
        // slot 0 gets blank text.
        String replacement = parcial.replaceAll("-",";");
        String[] splitedarray = replacement.split(";");
        ArrayList<String> splitList = new ArrayList<String>(Arrays.asList(splitedarray));


        // All ten slots are written on every bind, and tokens beyond the tenth are ignored. With
        // six tokens, slots 0–5 get values in the value colour and slots 6–9 show "-" in gray.
        for(int i = 0; i < texts.size(); i++){
            if(i < splitList.size()){
                //relleno los que tienen valor
                texts.get(i).setText(splitList.get(i));
                texts.get(i).setTextColor(ContextCompat.getColor(context, R.color.resultado_tenis_ronda_valor_txt));

                // A divider takes its colour from the first slot of its pair. With five tokens,
                // slot 4 has a value, so divider 2 uses the value colour even though slot 5 shows
                // "-".
                if(i%2==0){
                    dividers.get(i / 2).setBackgroundColor(ContextCompat.getColor(context, R.color.resultado_tenis_ronda_valor_txt));
                }
            }else{
                //relleno los que no tienen valor
                texts.get(i).setText("-");
                texts.get(i).setTextColor(ContextCompat.getColor(context, R.color.gray_4));

                if(i%2==0){
                    dividers.get(i / 2).setBackgroundColor(ContextCompat.getColor(context, R.color.gray_4));
                }
            }
        }

    }
}
