/*
 * Binds one comment row in a comment list. The constructor looks up the row's views once, and
 * onBindViewHolderComentariosDetailCMSItems fills them from a CommentsItem each time the row is
 * reused. The body text goes through setBodyText, which turns each referenced "#order" tag into a
 * tappable span, and the vote counts go through setVotes. Taps on the answer, vote, report and
 * reference controls go to the one OnComentariosReferenceListener passed in at bind time, while
 * taps on the row or its body only hide the soft keyboard. Because rows are recycled, bind resets
 * visibility, padding and images before it sets new values.
 */
package com.telnoto.marca.holders.noticias.comentarios;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.datatypes.comentarios.CommentsItem;
import com.telnoto.marca.datatypes.comentarios.CommentsReferencesItem;
import com.telnoto.marca.utils.Utils;
import com.telnoto.marca.views.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder;

import java.util.Locale;

public class ComentariosDetailItemViewHolder extends UEViewHolder {

    private View mItemView;

    private TextView mComentariosOrder;
    private TextView mComentariosBody;
    private TextView mComentariosUserName;
    private TextView mComentariosDate;
    private TextView mLetraAvatar;
    private ImageView mAvatarImage;
    private View mAnswerButton;
    private View mReportButton;

    private TextView mComentariosPositivos;
    private TextView mComentariosNegativos;
    private ImageView imgPositive;
    private ImageView imgNegative;

    /**
     * Private, so rows are built only through onCreateViewHolderComentariosDetailItem, which pairs
     * the holder with its layout.
     */
    private ComentariosDetailItemViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mComentariosOrder = (TextView) itemView.findViewById(R.id.comentarios_detail_cell_order);
        mComentariosBody = (TextView) itemView.findViewById(R.id.comentarios_detail_cell_body);
        mComentariosUserName = (TextView) itemView.findViewById(R.id.comentarios_detail_cell_username);
        mComentariosDate = (TextView) itemView.findViewById(R.id.comentarios_detail_cell_date);
        mComentariosPositivos = (TextView) itemView.findViewById(R.id.comentarios_detail_positivos);
        mComentariosNegativos = (TextView) itemView.findViewById(R.id.comentarios_detail_negativos);
        mLetraAvatar = (TextView) itemView.findViewById(R.id.comentarios_detail_letra_text);
        mAvatarImage = (ImageView) itemView.findViewById(R.id.comentarios_detail_cell_avatar);
        mAnswerButton =  itemView.findViewById(R.id.comentarios_detail_cell_answer);

        imgPositive = (ImageView) itemView.findViewById(R.id.imgPositive);
        // In dark theme the answer button gets a different background drawable; otherwise it keeps
        // the one from the layout.
        if (Utils.isDarkTheme(itemView.getContext())){
            mAnswerButton.setBackground(itemView.getResources().getDrawable(R.drawable.ue_button_background));
        }
        imgNegative = (ImageView) itemView.findViewById(R.id.imgNegative);
        mReportButton = itemView.findViewById(R.id.imgReport);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; parent is
     * still passed so the root's layout params are resolved against it.
     */
    public static RecyclerView.ViewHolder onCreateViewHolderComentariosDetailItem(ViewGroup parent) {
        return new ComentariosDetailItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comentarios_detail_comentarios_cell, parent, false));
    }

    public void onBindViewHolderComentariosDetailCMSItems(final CommentsItem item, final OnComentariosReferenceListener listener, boolean isLastItem) {

        if (mItemView != null) {
            // Only the last row hides its divider and gets 40 dp of bottom padding. The else
            // branch undoes both, since a recycled holder may last have shown the final comment.
            if (isLastItem) {
                mItemView.findViewById(R.id.divider_view).setVisibility(View.GONE);
                mItemView.setPadding(mItemView.getPaddingLeft(), mItemView.getPaddingTop(), mItemView.getPaddingRight(), com.ue.projects.framework.uecoreeditorial.utils.Utils.dpToPx(getContext(), 40));
            } else {
                mItemView.setPadding(mItemView.getPaddingLeft(), mItemView.getPaddingTop(), mItemView.getPaddingRight(), 0);
                mItemView.findViewById(R.id.divider_view).setVisibility(View.VISIBLE);
            }

            // Hides the soft keyboard when the row or body is tapped. If nothing has focus, a new
            // view is used so there is still a view to take a window token from.
            View.OnClickListener clickToDismissKeyboard = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getContext() instanceof Activity) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                        Activity activity = (Activity) getContext();
                        View viewWithFocus = activity.getCurrentFocus();
                        if (viewWithFocus == null) {
                            viewWithFocus = new View(getContext());
                        }
                        imm.hideSoftInputFromWindow(viewWithFocus.getWindowToken(), 0);
                    }
                }
            };
            mItemView.setOnClickListener(clickToDismissKeyboard);
            mComentariosBody.setOnClickListener(clickToDismissKeyboard);
        }

        if (mComentariosOrder != null) {
            // Order 7 is shown as "#7". The answer button reads this text back, and setBodyText
            // searches for the same "#n" form.
            mComentariosOrder.setText(String.format(Locale.getDefault(), "#%d", item.getOrder()));
        }

        setBodyText(item, listener);

        if (mComentariosUserName != null) {
            mComentariosUserName.setText(item.getUser());
        }

        if (mComentariosDate != null) {
            // Date and time come preformatted from the item and are joined as "date | time horas".
            mComentariosDate.setText(String.format(Locale.getDefault(), "%s | %s horas", item.getDate(), item.getTime()));
        }

        // The avatar is cleared and hidden first, so a recycled row does not show the previous
        // user's picture while a new one loads.
        if (mAvatarImage != null) {
            mAvatarImage.setImageDrawable(null);
            mAvatarImage.setVisibility(View.INVISIBLE);
            mLetraAvatar.setVisibility(View.INVISIBLE);
            // An empty or .svg avatar URL gets a letter avatar on a circle background. That letter
            // is the user name's first character, upper-cased, so user "user" shows "U".
            if (TextUtils.isEmpty(item.getAvatar()) || item.getAvatar().endsWith(".svg")) {
                mLetraAvatar.setVisibility(View.VISIBLE);
                mAvatarImage.setVisibility(View.VISIBLE);
                String primeraLetra = item.getUser().substring(0,1).toUpperCase();
                mLetraAvatar.setText(primeraLetra);
                mAvatarImage.setBackgroundResource(R.drawable.ue_avatar_letter_circle);
            } else if (!TextUtils.isEmpty(item.getAvatar())) {
                // Other URLs are loaded by Picasso through CircleTransform and resized to 500 px
                // wide; a height of 0 keeps the aspect ratio. On error the view shows the circle
                // background, but the letter stays hidden.
                Picasso.get()
                        .load(item.getAvatar())
                        .transform(new CircleTransform())
                        .resize(500, 0)
                        .into(mAvatarImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                mAvatarImage.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                mAvatarImage.setVisibility(View.VISIBLE);
                                mAvatarImage.setBackgroundResource(R.drawable.ue_avatar_letter_circle);
                            }
                        });
            }
        }

        if (mAnswerButton != null) {
            mAnswerButton.setOnClickListener(v -> {
                // Builds the reply prefix from the texts already on screen: user "user" at order
                // 12 gives "@user #12".
                listener.onResponseClick("@" + mComentariosUserName.getText().toString() + " " + mComentariosOrder.getText().toString());
            });
        }
        if (imgPositive != null) {
            imgPositive.setOnClickListener(view -> {
                listener.onVote(item.getId(), true);
            });
        }
        if (imgNegative != null) {
            imgNegative.setOnClickListener(view -> {
                listener.onVote(item.getId(), false);
            });
        }
        if (mReportButton != null) {
            mReportButton.setOnClickListener(view -> {
                listener.onReport(item.getId());
            });
        }
        // Runs last because setVotes may clear the vote listeners set just above.
        setVotes(item, mComentariosPositivos, mComentariosNegativos);
    }

    /**
     * Renders the HTML body in compact mode, then gives each reference a ClickableSpan that shows
     * that reference's body through onShowReferenceDialog. Offsets are taken from the rendered
     * text, so HTML markup does not shift them.
     */
    private void setBodyText(CommentsItem item, final OnComentariosReferenceListener listener) {
        if (mComentariosBody != null) {
            SpannableString body = new SpannableString(Html.fromHtml(item.getBody(), Html.FROM_HTML_MODE_COMPACT));
            for (int i = 0; i < item.getReferences().size(); i++) {
                final CommentsReferencesItem referencesItem = item.getReferences().get(i);
                // Only the first occurrence of the tag is linked. A tag that does not occur in the
                // rendered text is skipped, since setSpan rejects a negative start.
                int start = body.toString().indexOf("#" + referencesItem.getOrder());
                if (start < 0) {
                    continue;
                }
                // For order 12 the tag "#12" covers start up to start + 3.
                int end = start + ("#" + referencesItem.getOrder()).length();
                body.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onShowReferenceDialog(referencesItem.getBody());
                        }
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            mComentariosBody.setMovementMethod(LinkMovementMethod.getInstance());
            mComentariosBody.setText(body);
        }
    }

    /**
     * Both icons are reset to inactive first because the row may be recycled. If either count is
     * null, both counts are made INVISIBLE, so their space in the layout is kept.
     */
    private void setVotes(CommentsItem item, TextView txtPositive, TextView txtNegative) {
        imgPositive.setImageResource(R.drawable.like);
        imgNegative.setImageResource(R.drawable.unlike);
        if (item.getPositiveVotes() == null || item.getNegativeVotes() == null) {
            txtPositive.setVisibility(View.INVISIBLE);
            txtNegative.setVisibility(View.INVISIBLE);
        } else {
            txtPositive.setText(item.getPositiveVotes());
            txtNegative.setText(item.getNegativeVotes());
            txtPositive.setVisibility(View.VISIBLE);
            txtNegative.setVisibility(View.VISIBLE);
            // An item not marked positive-voted gets the active dislike icon.
            if (item.isPositiveVoted()) {
                imgPositive.setImageResource(R.drawable.like_active);
            } else {
                imgNegative.setImageResource(R.drawable.unlike_active);
            }
            // When counts are present, the vote listeners set during bind are removed, so vote
            // taps reach the listener only while a count is null.
            if (imgPositive != null) {
                imgPositive.setOnClickListener(null);
            }
            if (imgNegative != null) {
                imgNegative.setOnClickListener(null);
            }
        }
    }

    /**
     * Receives the row's actions; onVote and onReport get the comment's getId value.
     */
    public interface OnComentariosReferenceListener {
        void onScrollTop();

        void onShowReferenceDialog(String body);

        void onResponseClick(String username);

        void onVote(String id, boolean positive);

        void onReport(String id);
    }

    @Override
    public boolean hasToPreload() {
        return false;
    }

    @Override
    public void recycleHolder() {

    }
}
