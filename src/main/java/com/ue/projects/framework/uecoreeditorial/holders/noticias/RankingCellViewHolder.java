/*
 * Renders a ranking cell: an optional HTML title above a vertical list of numbered rows, with one
 * row per text of an ElementRanking. Each row can also show an image and a ladillo. The
 * constructor inflates a throwaway row to capture the base pixel sizes of the number and text
 * views in static fields. It also stores the title's base size in RankingTitleCellViewHolder's
 * static field. Binding appends rows to the container without clearing it, so recycleHolder must
 * run before the holder is bound to another item. Font scaling adds an sp modifier to those stored
 * bases.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.UECoreManager;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

public class RankingCellViewHolder extends UEViewHolder {
    /**
     * Static, so every holder shares one value. Each construction that finds the number view
     * overwrites it, and binding reads it as the unscaled base.
     */
    private static float initialItemNumberFontSize;
    private static float initialItemTextFontSize;
    private LinearLayout mRankingContainer;
    private TextView mRankingTitle;

    public RankingCellViewHolder(View itemView) {
        super(itemView);
        this.mRankingContainer = (LinearLayout) itemView.findViewById(R.id.noticia_detail_ranking_cell_container);
        this.mRankingTitle = (TextView) itemView.findViewById(R.id.noticia_detail_ranking_cell_title);
        if (mRankingTitle != null) {
            // Writes the title class's static field, so both ranking holders share one base title
            // size, taken from whichever of them was constructed last.
            RankingTitleCellViewHolder.initialRankingTitleFontSize = mRankingTitle.getTextSize();
        }
        if (mRankingContainer != null) {
            // Inflate a sample item only to read the base font sizes of its texts
            View rankingItem = LayoutInflater.from(mRankingContainer.getContext()).inflate(getItemLayout(), null);
            if (rankingItem != null) {
                TextView itemNumber = (TextView) rankingItem.findViewById(R.id.noticia_detail_ranking_cell_item_number);
                if (itemNumber != null) {
                    initialItemNumberFontSize = itemNumber.getTextSize();
                }
                TextView itemText = (TextView) rankingItem.findViewById(R.id.noticia_detail_ranking_cell_item_text);
                if (itemText != null) {
                    initialItemTextFontSize = itemText.getTextSize();
                }
            }
        }
    }

    public static RecyclerView.ViewHolder onCreateViewHolderRankingCell(ViewGroup parent) {
        return new RankingCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ue_cell_ranking, parent, false));
    }

    public static float getInitialItemNumberFontSize() {
        return initialItemNumberFontSize;
    }

    /**
     * A value set here lasts only until the next holder is constructed, because the constructor
     * overwrites it whenever the sample row has a number view.
     */
    public static void setInitialItemNumberFontSize(float mInitialItemNumberFontSize) {
        initialItemNumberFontSize = mInitialItemNumberFontSize;
    }

    public static float getInitialItemTextFontSize() {
        return initialItemTextFontSize;
    }

    public static void setInitialItemTextFontSize(float mInitialItemTextFontSize) {
        initialItemTextFontSize = mInitialItemTextFontSize;
    }

    public void recycleHolder() {
        if (mRankingTitle != null) {
            mRankingTitle.clearComposingText();
            mRankingTitle.setText(null);
        }

        if (mRankingContainer != null) {
            // Removes the rows added by the last bind. Binding only appends, so skipping this
            // would leave the old rows in the container before the new ones.
            mRankingContainer.removeAllViews();
        }
    }

    public void onBindViewHolderRankingCell(CMSCell cellItem) {
        String text;
        MultimediaImage image;
        ElementLadillo ladillo;
        // The cast fails with ClassCastException for any cell that is not an ElementRanking.
        ElementRanking rankingItem = (ElementRanking) cellItem;

        if (mRankingTitle != null) {
            if (!TextUtils.isEmpty(rankingItem.getTitle())) {
                mRankingTitle.setText(Html.fromHtml(rankingItem.getTitle()));

                if (hasToResizeTextSize()) {
                    // Starts from the stored base rather than the current size, so repeated binds
                    // do not compound. Example: base 48px, modifier 2, scaled density 3 gives 48 + 6 =
                    // 54px.
                    mRankingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, RankingTitleCellViewHolder.initialRankingTitleFontSize + Utils.spToPx(mRankingTitle.getContext(), getTextSizeMod()));
                }

                mRankingTitle.setVisibility(View.VISIBLE);

            } else {
                mRankingTitle.setVisibility(View.GONE);
            }
        }

        if (mRankingContainer != null) {
            // The texts list alone sets the row count, and a null list gives zero rows.
            int numberOfItems = rankingItem.getTexts() != null ? rankingItem.getTexts().size() : 0;

            for (int itemPosition = 0; itemPosition < numberOfItems; itemPosition++) {
                text = rankingItem.getTexts() != null && rankingItem.getTexts().size() > itemPosition ?
                        rankingItem.getTexts().get(itemPosition) : "";
                // Images and ladillos are matched to rows by index, so a shorter or null list
                // leaves the remaining rows without one. Example: 3 texts and 2 images give a
                // third row whose image view is hidden.
                image = rankingItem.getMultimediaImages() != null && rankingItem.getMultimediaImages().size() > itemPosition ?
                        rankingItem.getMultimediaImages().get(itemPosition) : null;
                ladillo = rankingItem.getLadillos() != null && rankingItem.getLadillos().size() > itemPosition ?
                        rankingItem.getLadillos().get(itemPosition) : null;
                // Each row is freshly inflated from getItemLayout, the same layout the constructor
                // measured.
                View rankingRow = LayoutInflater.from(getContext()).inflate(getItemLayout(), null);

                if (rankingRow != null) {
                    TextView itemNumber = (TextView) rankingRow.findViewById(R.id.noticia_detail_ranking_cell_item_number);
                    if (itemNumber != null) {
                        // Rows are numbered from 1, so position 0 shows "1".
                        itemNumber.setText(String.valueOf(itemPosition + 1));
                        if (hasToResizeTextSize()) {
                            // Example: base 36px, modifier 1 and scaled density 2 give 36 + 2 =
                            // 38px.
                            itemNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemNumberFontSize + Utils.spToPx(itemNumber.getContext(), getTextSizeMod()));
                        }
                    }
                    ImageView itemImage = (ImageView) rankingRow.findViewById(R.id.noticia_detail_ranking_cell_item_image);
                    if (itemImage != null) {
                        if ((image == null) || (TextUtils.isEmpty(image.getUrl()))) {
                            itemImage.setVisibility(View.GONE);
                        } else {
                            // The image is loaded through the loader held by the UECoreManager
                            // singleton.
                            UECoreManager.Companion.getInstance().getImageLoaderInterface().loadImage(getContext(), image.getUrl(), itemImage);
                            itemImage.setVisibility(View.VISIBLE);
                        }
                    }
                    TextView ladilloText = (TextView) rankingRow.findViewById(R.id.noticia_detail_ranking_cell_item_ladillo);
                    if (ladilloText != null) {
                        if (ladillo == null) {
                            ladilloText.setVisibility(View.GONE);
                        } else {
                            Utils.customSetText(ladilloText.getContext(), ladillo.getTexto(), ladilloText);
                            ladilloText.setVisibility(View.VISIBLE);
                        }
                    }
                    TextView itemText = (TextView) rankingRow.findViewById(R.id.noticia_detail_ranking_cell_item_text);
                    if (itemText != null) {
                        Utils.customSetText(itemText.getContext(), text, itemText);
                        // Lets links in the row text be tapped.
                        itemText.setMovementMethod(LinkMovementMethod.getInstance());
                        // Unlike the number and the title, the text size is set on every bind,
                        // whatever hasToResizeTextSize returns, so its final size always depends
                        // on getTextSizeMod.
                        itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialItemTextFontSize + Utils.spToPx(itemText.getContext(), getTextSizeMod()));
                    }
                    mRankingContainer.addView(rankingRow);
                }
            }
        }

    }

    /**
     * Subclasses can override this to change the row layout, but the layout must keep the same
     * item view ids for rows to be filled. It is also called from the constructor, before subclass
     * fields are initialized, so an override must not depend on them.
     */
    protected int getItemLayout() {
        return R.layout.ue_cell_ranking_item;
    }

    public LinearLayout getmRankingContainer() {
        return mRankingContainer;
    }

    public void setmRankingContainer(LinearLayout mRankingContainer) {
        this.mRankingContainer = mRankingContainer;
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }

}
