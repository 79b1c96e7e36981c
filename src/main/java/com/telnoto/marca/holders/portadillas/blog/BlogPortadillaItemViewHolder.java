/*
 * Shows a blog section block on a front page: one row with up to three blog previews and a button.
 * Each bind clears the container, inflates one preview view per blog from the MarcaBlogsCMSItem's
 * list, and adds it. Tapping a preview opens BlogDetailActivity for that blog directly. The button
 * passes the section link to the OnBlogsItemClickListener given at creation.
 */
package com.telnoto.marca.holders.portadillas.blog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnoto.marca.R;
import com.telnoto.marca.activities.blogs.BlogDetailActivity;
import com.telnoto.marca.datatypes.blogs.BlogItem;
import com.telnoto.marca.datatypes.portadilla.MarcaBlogsCMSItem;
import com.telnoto.marca.interfaces.ImageListener;
import com.telnoto.marca.stats.StatsTracker;
import com.telnoto.marca.utils.UEImageLoader;
import com.telnoto.marca.utils.Utils;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImage;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

public class BlogPortadillaItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set once in the constructor and checked for null when the button is tapped.
     */
    private OnBlogsItemClickListener mListener;

    private LinearLayoutCompat itemPortadillaBlogsContainer;
    private final TextView itemPortadillaBlogsButton;

    /**
     * Caps the previews: a list of five blogs shows three, and a list of two shows two.
     */
    private static final int MAX_ITEMS = 3;

    private BlogPortadillaItemViewHolder(View itemView, OnBlogsItemClickListener listener) {
        super(itemView);
        this.itemPortadillaBlogsContainer = (LinearLayoutCompat) itemView.findViewById(R.id.itemPortadillaBlogsContainer);
        this.itemPortadillaBlogsButton = (TextView) itemView.findViewById(R.id.itemPortadillaBlogsButton);
        // In dark theme the button gets a red rounded-border background.
        if (Utils.isDarkTheme(itemView.getContext())){
            itemPortadillaBlogsButton.setBackground(itemView.getResources().getDrawable(R.drawable.button_red_border_rounded));
        }
        mListener = listener;
    }

    public static BlogPortadillaItemViewHolder onCreate(ViewGroup parent, OnBlogsItemClickListener mListener) {
        return new BlogPortadillaItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.portadilla_blog_portada_item, parent, false), mListener);
    }

    /**
     * Works on the holder passed in, which must be a BlogPortadillaItemViewHolder or the cast
     * below throws. A null item, or one that is not a MarcaBlogsCMSItem, leaves the row untouched.
     */
    public void onBindViewHolderBlogsItem(RecyclerView.ViewHolder holder, final CMSItem item) {

        if(holder == null || item == null || !(item instanceof MarcaBlogsCMSItem)){
            return;
        }


        BlogPortadillaItemViewHolder viewHolder = (BlogPortadillaItemViewHolder) holder;

        final CMSList blogsList = ((MarcaBlogsCMSItem)item).getBlogsList();

        // Clearing first keeps a rebind from stacking new previews on top of the old ones.
        viewHolder.itemPortadillaBlogsContainer.removeAllViews();
        viewHolder.itemPortadillaBlogsButton.setOnClickListener( buttonView -> {
            Utils.preventMultiClick(buttonView);
            if (mListener != null) mListener.onBlogsItemClick(item.getLink());
        });

        // A null blog list adds nothing, leaving only the button.
        for (int i = 0; blogsList != null && i < blogsList.size() && i < MAX_ITEMS; i++) {

            final BlogItem itemBlog = (BlogItem) blogsList.get(i);
            // Inflated with a null parent, so the XML root's layout params are dropped and addView
            // gives the container's default params instead.
            final View view = View.inflate(viewHolder.itemView.getContext(), R.layout.portadilla_blog_item, null);

            final ImageView image = (ImageView) view.findViewById(R.id.ue_cms_list_item_image);
            final TextView title = (TextView) view.findViewById(R.id.ue_cms_list_item_title);
            final TextView section = (TextView) view.findViewById(R.id.ue_cms_list_item_section);
            final TextView author = (TextView) view.findViewById(R.id.ue_cms_list_item_author);


            if (title != null) {
                if (!TextUtils.isEmpty(itemBlog.getTitulo())) {
                    title.setText(itemBlog.getTitulo());
                    title.setVisibility(View.VISIBLE);
                }else{
                    title.setVisibility(View.GONE);
                }
            }

            if (section != null) {
                if (!TextUtils.isEmpty(itemBlog.getLastPost())) {
                    section.setText(itemBlog.getLastPost());
                    section.setVisibility(View.VISIBLE);
                }else{
                    section.setVisibility(View.GONE);
                }
            }

            // The author line is always hidden in these previews.
            if (author != null) {
                author.setVisibility(View.GONE);
            }

            if (image != null) {
                if (itemBlog.getThumbnail() != null) {
                    image.setVisibility(View.VISIBLE);
                    UEImageLoader.Companion.loadImage(viewHolder.itemView.getContext(), ((MultimediaImage) itemBlog.getThumbnail()).getUrl(), image, 800, new ImageListener() {
                        @Override
                        public void onSuccess() {
                            image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            image.setVisibility(View.GONE);
                        }
                    });
                } else {
                    image.setVisibility(View.GONE);
                }
            }

            // The tag carries the blog to the click handler, which reads it back from the tapped
            // view.
            view.setTag(itemBlog);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Utils.preventMultiClick(v);
                    if(itemView.getContext() == null){
                        return;
                    }

                    // The detail screen gets the blog and a menu item with id "listado_blogs" as
                    // the selected section.
                    MenuItem selectedNav = new MenuItem();
                    selectedNav.setId("listado_blogs");

                    final Intent intent = new Intent(itemView.getContext(), BlogDetailActivity.class);
                    final BlogItem itemBlog = (BlogItem) v.getTag();
                    intent.putExtra("arg_blog_item", itemBlog);
                    intent.putExtra("arg_selection_selected", selectedNav);
                    try {
                        itemView.getContext().startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        StatsTracker.trackExceptionError(v.getContext(),
                                cause.getClass().getSimpleName(),
                                BlogPortadillaItemViewHolder.this.getClass().getSimpleName(),
                                "onClick() called with: blogId = [" + itemBlog.getId() + "]");
                    }
                }
            });

            viewHolder.itemPortadillaBlogsContainer.addView(view);
        }
    }

    public interface OnBlogsItemClickListener {
        public void onBlogsItemClick(String blogsURL);
    }

}
