/*
 * Binds a button row that shows a comment count and, on tap, passes the comments URL of the bound
 * model to a listener supplied at creation.
 */
package com.telnoto.marca.holders.narracion;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnoto.marca.R;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;
import com.ue.projects.framework.ueeventosdeportivos.datatypes.directos.vistas.CommentariesButtonView;

public class CommentariesButtonViewHolder extends UEViewHolder {

    /**
     * Set once in the constructor and called on every tap, so taps need a non-null listener from
     * onCreate.
     */
    private OnCommentariesButtonInteraction mListener;
    private TextView txtButtonTitle;
    private TextView txtNumCommentaries;

    private CommentariesButtonViewHolder(View itemView, OnCommentariesButtonInteraction listener){
        super(itemView);
        this.txtButtonTitle = (TextView) itemView.findViewById(R.id.button_commentaries_title);
        this.txtNumCommentaries = (TextView) itemView.findViewById(R.id.num_commentaries);
        this.mListener = listener;
    }

    public static CommentariesButtonViewHolder onCreate(ViewGroup parent, OnCommentariesButtonInteraction listener){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commentaries_button_item, parent, false);
        return new CommentariesButtonViewHolder(itemView, listener);
    }


    public void onBind(final CommentariesButtonView bModel) {
        if (bModel != null) {
            this.txtButtonTitle.setText(bModel.getButtonTitle());
            // An empty or null count is shown as "0", so the row never shows a blank count.
            if (!TextUtils.isEmpty(bModel.getCommentariesNumber())){
                this.txtNumCommentaries.setText(bModel.getCommentariesNumber());
            } else {
                this.txtNumCommentaries.setText("0");
            }
            // The lambda captures this bind's model, so taps go to the current URL. With a null
            // model nothing is reset, and the row keeps the texts and listener of its previous
            // bind.
            this.itemView.setOnClickListener(v -> {
                Utils.preventMultiClick(v);
                mListener.onCommentariesClick(bModel.getUrlCommentaries());
            });
        }
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    @Override
    public void recycleHolder() {

    }

    public interface OnCommentariesButtonInteraction{
        void onCommentariesClick(String url);
    }
}
