/*
 * Binds an interview question and answer as HTML into two text views. When resizing is on, it sets
 * each view to its own base size plus the offset. The two base sizes are public statics
 * overwritten by every constructor, so all holders share the last sizes read. Because resizing
 * always starts from these bases, repeated binds do not compound.
 */
package com.ue.projects.framework.uecoreeditorial.holders.noticias;

import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecoreeditorial.R;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.uecoreeditorial.utils.Utils;

/**
 * Interview question/answer cell of a detail.
 */
public class EntrevistaCellViewHolder extends UEViewHolder {
    public static float initialItemQuestionFontSize;
    public static float initialItemAnswerFontSize;
    private final TextView mQuestion;
    private final TextView mAnswer;

    public EntrevistaCellViewHolder(View itemView) {
        super(itemView);
        mQuestion = itemView.findViewById(R.id.noticia_detail_entrevista_cell_item_question_text);
        mAnswer = itemView.findViewById(R.id.noticia_detail_entrevista_cell_item_answer_text);
        if (mQuestion != null) initialItemQuestionFontSize = mQuestion.getTextSize();
        if (mAnswer != null) initialItemAnswerFontSize = mAnswer.getTextSize();
    }

    public static RecyclerView.ViewHolder onCreateViewHolderEntrevistaCell(ViewGroup parent, int viewType) {
        return new EntrevistaCellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.noticia_detail_entrevista_cell, parent, false));
    }

    /**
     * Returns the same layout that the factory inflates.
     */
    public int getItemLayout() {
        return R.layout.noticia_detail_entrevista_cell;
    }

    public void onBindViewHolderEntrevistaCell(int position, CMSCell cell) {
        // The cast throws for any other cell type.
        ElementEntrevistaPreguntaRespuesta item = (ElementEntrevistaPreguntaRespuesta) cell;
        setText(mQuestion, item.getQuestion(), initialItemQuestionFontSize);
        setText(mAnswer, item.getAnswer(), initialItemAnswerFontSize);
    }

    private void setText(TextView view, String text, float initialSize) {
        // A missing view or a null text skips that view entirely, so a reused holder keeps the
        // text from its previous bind.
        if (view == null || text == null) return;
        view.setText(Html.fromHtml(text));
        // With a base of 48 px and an offset that converts to 6 px, every bind sets 54 px, however
        // often it runs.
        if (hasToResizeTextSize())
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, initialSize + Utils.spToPx(getContext(), getTextSizeMod()));
    }

    @Override
    public void recycleHolder() {
    }

    @Override
    public boolean hasToPreload() {
        return true;
    }
}
