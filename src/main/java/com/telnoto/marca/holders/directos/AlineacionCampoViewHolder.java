/*
 * Draws one team's starting players on a pitch inside a RecyclerView row. onCreate inflates a home
 * or away layout. onBind sorts the lineup so goalkeepers come first and the rest follow their
 * numeric formation place. fillFormation then reorders those players through a per-formation table
 * and cuts them into a goalkeeper row plus one row per formation digit. Each row becomes an
 * AlignmentLineView sharing the holder's player listener, and a team data view is placed before or
 * after the rows depending on the inverted flag; initAnimationChanges only reaches rows built by
 * an earlier bind.
 */
package com.telnoto.marca.holders.directos;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.interfaces.OnDirectosInteractionListener;
import com.telnoto.marca.views.AlignmentDataView;
import com.telnoto.marca.views.AlignmentLineView;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.PlayerLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.alineacion.TeamLineup;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.encuentros.PartidoFutbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlineacionCampoViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    /**
     * Handed unchanged to every AlignmentLineView built in fillFormation.
     */
    private AlignmentLineView.OnPlayerInteractionListener mListener;
    /**
     * Rebuilt on each bind: all children are removed, then the data view and the player rows are
     * added again.
     */
    private LinearLayout alingmentContainer;
    /**
     * Only its minimum height is set here, kept in step with the player container.
     */
    private LinearLayout fondoCampo;



    private AlineacionCampoViewHolder(View itemView, AlignmentLineView.OnPlayerInteractionListener listener) {
        super(itemView);
        mContext = itemView.getContext();
        alingmentContainer = (LinearLayout) itemView.findViewById(R.id.alignment_container);
        fondoCampo = (LinearLayout) itemView.findViewById(R.id.fondo_campo);
        mListener = listener;
    }

    public static AlineacionCampoViewHolder onCreate(ViewGroup parent, boolean home, AlignmentLineView.OnPlayerInteractionListener listener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(getFormationLayout(home), parent, false);
        return new AlineacionCampoViewHolder(view, listener);
    }

    /**
     * Counts the digits in the formation, which is the number of outfield rows: "4-3-3" becomes
     * "433", giving 3.
     */
    private static int getNumberLanes(String formation) {
        return formation.replaceAll("\\D+", "").toCharArray().length;
    }

    /**
     * Sorting comes first because both the formation table and the row slicing in fillFormation
     * address players by their index in the sorted actual lineup. The home flag is passed on as
     * fillFormation's inverted flag.
     */
    public void onBind(final OnDirectosInteractionListener interactionListener, TeamLineup teamLineup, int maxLong, boolean home, boolean isPowerRankingCompetition) {
        teamLineup = sortTeamLineup(teamLineup);
        // A zero or negative maxLong leaves whatever minimum height an earlier bind set on this
        // recycled holder.
        if (maxLong > 0) {
            alingmentContainer.setMinimumHeight(maxLong);
            fondoCampo.setMinimumHeight(maxLong);
        }
        fillFormation(alingmentContainer, teamLineup, home, interactionListener, isPowerRankingCompetition);
    }

    /**
     * Reads the digit at position lane as a player count. Callers pass the digits-only formation
     * and a zero-based lane, so lane 1 of "433" is 3; an index past the last digit gives -1.
     */
    private int getFormationLane(String formation, int lane) {
        char[] charListFormation = formation.toCharArray();
        if (lane <= getNumberLanes(formation) && lane<charListFormation.length) {
            return Character.getNumericValue(charListFormation[lane]);
        } else {
            return -1;
        }
    }

    /**
     * Maps a formation to the order in which the sorted lineup is laid out. Each entry is a
     * one-based index into that lineup, and the list is read row by row from the goalkeeper
     * forward. Returns null for any formation not listed, which makes fillFormation keep the
     * sorted order.
     */
    private List<Integer> getFormationPlaces(String formation) {
        // Used when the digits don't parse, so an empty digit string, or one too long for an int,
        // is treated as 442.
        int iFormation = 442;
        try {
            iFormation = Integer.parseInt(formation.replaceAll("\\D+", ""));
        } catch (NumberFormatException e) {

        }

        List<Integer> formationList = new ArrayList<Integer>();
        switch (iFormation) {
            case 442:
                // For 442 the rows take lineup positions 1; then 2, 5, 6, 3; then 7, 4, 8, 11;
                // then 10, 9.
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 7, 4, 8, 11, 10, 9}));
                break;
            case 4141:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 4, 7, 8, 10, 11, 9}));
                break;
            // 4231 and 4321 share one ordering, as do 3511 and 352 below, and 4411 repeats the 442
            // list.
            case 4231:
            case 4321:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 8, 4, 7, 10, 11, 9}));
                break;
            case 4132:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 4, 7, 8, 11, 9, 10}));
                break;
            case 4312:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 7, 4, 11, 8, 9, 10}));
                break;
            case 4222:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 4, 8, 7, 11, 10, 9}));
                break;
            case 4240:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 4, 8, 7, 9, 10, 11}));
                break;
            case 41212:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 4, 7, 11, 8, 10, 9}));
                break;
            case 4411:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 7, 4, 8, 11, 10, 9}));
                break;
            case 451:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 7, 4, 10, 8, 11, 9}));
                break;
            case 532:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 6, 5, 4, 3, 7, 8, 11, 10, 9}));
                break;
            case 541:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 6, 5, 4, 3, 7, 8, 10, 11, 9}));
                break;
            case 3511:
            case 352:
                formationList.addAll(Arrays.asList(new Integer[]{1, 6, 5, 4, 2, 7, 11, 8, 3, 10, 9}));
                break;
            case 3421:
                formationList.addAll(Arrays.asList(new Integer[]{1, 6, 5, 4, 2, 7, 8, 3, 10, 11, 9}));
                break;
            case 3142:
                formationList.addAll(Arrays.asList(new Integer[]{1, 5, 4, 6, 8, 2, 7, 11, 3, 9, 10}));
                break;
            case 343:
                formationList.addAll(Arrays.asList(new Integer[]{1, 6, 5, 4, 2, 7, 8, 3, 10, 9, 11}));
                break;
            case 3241:
                formationList.addAll(Arrays.asList(new Integer[]{1, 6, 5, 4, 2, 3, 10, 7, 8, 11, 9}));
                break;
            case 3412:
                formationList.addAll(Arrays.asList(new Integer[]{1, 6, 5, 4, 2, 7, 8, 3, 9, 10, 11}));
                break;
            case 433:
                formationList.addAll(Arrays.asList(new Integer[]{1, 2, 5, 6, 3, 7, 4, 8, 10, 9, 11}));
                break;
            default:
                return null;
        }
        return formationList;
    }

    /**
     * Builds the rows from the goalkeeper forward when not inverted and from the forwards back
     * when inverted.
     */
    private void fillFormation(LinearLayout formationLayout, TeamLineup teamLineup, boolean inverted, OnDirectosInteractionListener listener, boolean isPowerRankingCompetition) {

        String formationRaw = teamLineup.getFormation();
        List<PlayerLineup> actualLineup = teamLineup.getActualLineUp();

        List<Integer> formationPlaces = getFormationPlaces(formationRaw);
        List<PlayerLineup> sortedLineup = new ArrayList<>();
        // Entries beyond the lineup size are skipped, so a lineup shorter than eleven gives a
        // shorter sortedLineup instead of an exception.
        if (formationPlaces != null) {
            for (Integer showPosition : formationPlaces) {
                int index = showPosition - 1;
                if (actualLineup.size() > index) {
                    sortedLineup.add(actualLineup.get(index));
                }
            }
        } else {
            sortedLineup.addAll(actualLineup);
        }
        // Extraemos las líneas
        int size = getNumberLanes(teamLineup.getFormation());
        int currentPlayer = 0;
        // Clearing first keeps a recycled holder from adding a new bind's rows after the old ones.
        formationLayout.removeAllViews();
        String imgUrl = null;
        // The instanceof test is false for a null result, so without a football match the image
        // URL stays null.
        if (listener != null && listener.onGetDirecto() instanceof PartidoFutbol) {
            PartidoFutbol partidoFutbol = (PartidoFutbol) listener.onGetDirecto();
            if (partidoFutbol != null) {
                // inverted selects the getVisitante team's image, otherwise getLocal's.
                if (inverted) {
                    imgUrl = partidoFutbol.getVisitante().getImageToLoad();
                } else {
                    imgUrl = partidoFutbol.getLocal().getImageToLoad();
                }
            }
        }

        AlignmentDataView alignmentDataView = new AlignmentDataView(mContext, teamLineup, imgUrl);
        // The data view is the first child when not inverted and the last when inverted, so in
        // both cases it sits next to the goalkeeper row.
        if(!inverted) {
            formationLayout.addView(alignmentDataView);
        }

        // size + 1 rows are built: row 0 is the goalkeeper and rows 1 to size follow the formation
        // digits. When inverted, the rows are visited from size down to 0.
        for (int k = 0; k <= size; k++) {
            int currentLine = inverted ? size - k : k;
            List<PlayerLineup> players = new ArrayList<>();
            // The goalkeeper row always takes the first sorted player, so the lineup must hold at
            // least one player here.
            if (currentLine == 0) {
                players.add(sortedLineup.get(0));
                currentPlayer++;
            } else {
                // The offset of 1 is there because row 0 has no digit: row 1 of "433" reads digit
                // 0 and gets 4 players.
                int playersInLine = getFormationLane(formationRaw.replaceAll("\\D+", ""), currentLine - 1);
                if(inverted) {
                    // Walking from the forwards back, slices are taken from the end. For "433"
                    // with 11 players this gives [8,11), then [5,8), then [1,5). Both bounds are
                    // clamped at 1, so a short lineup partly fills the back line.
                    players.addAll(sortedLineup.subList(Math.max(1, sortedLineup.size() - currentPlayer - playersInLine), Math.max(1, sortedLineup.size() - currentPlayer)));
                } else {
                    // Both indexes are clamped to the list size, so a short lineup partly fills
                    // the last lines.
                    if((playersInLine+currentPlayer)<=sortedLineup.size()){
                        players.addAll(sortedLineup.subList(currentPlayer, playersInLine + currentPlayer));
                    } else {
                        players.addAll(sortedLineup.subList(Math.min(currentPlayer, sortedLineup.size()), sortedLineup.size()));
                    }
                }

                // currentPlayer counts the players already placed, in visiting order. Not
                // inverted, it starts at 1 after the goalkeeper, so "433" with 11 players gives
                // slices [1,5), [5,8) and [8,11).
                currentPlayer += playersInLine;
            }
            formationLayout.addView(new AlignmentLineView(mContext, teamLineup, players, inverted, isPowerRankingCompetition, null, mListener));
        }
        if(inverted) {
            formationLayout.addView(alignmentDataView);
        }
    }

    /**
     * Sorts the list returned by getActualLineUp and stores it back with setActualLineUp; an empty
     * list is left unsorted.
     */
    private TeamLineup sortTeamLineup(TeamLineup teamLineup) {

        List<PlayerLineup> sortedLineup = teamLineup.getActualLineUp();
        if (!sortedLineup.isEmpty()) {
            // A Goalkeeper weighs 0 and anyone else 3, so a goalkeeper against a defender gives -3
            // and comes first. Two outfield players with places "5" and "2" compare 5 - 2 = 3, so
            // place 2 goes first.
            Collections.sort(sortedLineup, new Comparator<PlayerLineup>() {
                @Override
                public int compare(PlayerLineup a, PlayerLineup b) {
                    //Si a y b tienen la misma posición entonces se compara el place, si no, se comparan las posiciones
                    int weightA = (a.getPosition() != null && TextUtils.equals(a.getPosition(), "Goalkeeper"))?0:3;
                    int weightB = (b.getPosition() != null && TextUtils.equals(b.getPosition(), "Goalkeeper"))?0:3;
                    if ((weightA==weightB) && (!TextUtils.isEmpty(a.getFormationPlace()) && !TextUtils.isEmpty(b.getFormationPlace()))) {
                        try {
                            int idA = Integer.parseInt(a.getFormationPlace());
                            int idB = Integer.parseInt(b.getFormationPlace());
                            return idA-idB;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // With equal weights this returns 0. As Collections.sort is stable, a
                            // pair with an empty or non-numeric place keeps its current order.
                            return weightA-weightB;
                        }
                    } else {
                        return weightA-weightB;
                    }
                }
            });
        }
        teamLineup.setActualLineUp(sortedLineup);
        return teamLineup;
    }

    public void initAnimationChanges(){
        initAnimationChanges(alingmentContainer);
    }

    private void initAnimationChanges(LinearLayout formationLayout){
        for (int i = 0; i < formationLayout.getChildCount(); i++) {
            View child = formationLayout.getChildAt(i);
            // The team data view and any other non-row child are skipped.
            if (child instanceof AlignmentLineView) {
                AlignmentLineView lineLayout = (AlignmentLineView) child;
                lineLayout.initAnimationChanges();
            }
        }
    }


    /**
     * Home and away rows use separate layouts; each must contain alignment_container and
     * fondo_campo, which the constructor casts to LinearLayout.
     */
    private static int getFormationLayout(boolean home) {
        if(home) {
            return R.layout.directos_futbol_alineacion_campo_home_item;
        } else {
            return R.layout.directos_futbol_alineacion_campo_away_item;
        }
    }


}
