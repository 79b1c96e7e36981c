/*
 * Binds an author profile into a header row made of an image card, text fields, hashtag links, a
 * language line, social and mail buttons, and a description block that can be expanded. The views
 * are looked up once when the holder is built. onBindViewHolderSection then shows or hides each
 * view depending on whether the author's value for it is empty. The toggle view's click animates
 * the text container open or shut through expand and collapse, and both of these also swap the
 * show-more label. A tag click is forwarded to the core manager's connections interface together
 * with the matching Tag.
 */
package com.ue.projects.framework.uecoreeditorial.holders.portadillas

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ue.projects.framework.uecmsparser.datatypes.UEAuthor
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag
import com.ue.projects.framework.uecoreeditorial.R
import com.ue.projects.framework.uecoreeditorial.UECoreManager
import com.ue.projects.framework.uecoreeditorial.holders.UEViewHolder
import com.ue.projects.framework.uecoreeditorial.interfaces.AsyncLoadInterface
import com.ue.projects.framework.uecoreeditorial.interfaces.OnTextLinkClicked
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class AuthorHeaderViewHolder private constructor(itemView: View) : UEViewHolder(itemView) {
    /**
     * Every view field is nullable because findViewById returns null when the layout has no view
     * with that id, so each use below goes through a null check or a safe call.
     */
    private val mImageView: ImageView?
    private val mCardView: CardView?
    private val mNameText: TextView?
    private val mPosText: TextView?
    private val mIntroText: TextView?
    private val mLocationText: TextView?
    private val mTagsText: TextView?
    private val mLangText: TextView?
    private val mNewsTitleText: TextView?
    private val mLangDivider: View?
    private val mTextContainer: View?
    private val mExpandCollapse: View?
    private val mShowMoreText: TextView?
    private val mDescText: TextView?
    private val mTwitterIcon: View?
    private val mInstaIcon: View?
    private val mLinkedInIcon: View?
    private val mMailIcon: View?

    init {
        mImageView = itemView.findViewById(R.id.author_header_image)
        mCardView = itemView.findViewById(R.id.author_card_view)
        mNameText =itemView.findViewById(R.id.author_header_name)
        mPosText =itemView.findViewById(R.id.author_header_pos)
        mIntroText = itemView.findViewById(R.id.author_header_intro)
        mLocationText = itemView.findViewById(R.id.author_header_location)
        mTagsText = itemView.findViewById(R.id.author_header_tags)
        mLangText =  itemView.findViewById(R.id.author_header_lang)
        mNewsTitleText =  itemView.findViewById(R.id.author_news_list_title)
        mLangDivider = itemView.findViewById(R.id.author_lang_divider)
        mTextContainer =itemView.findViewById(R.id.ue_author_header_text_container)
        mExpandCollapse = itemView.findViewById(R.id.author_header_expand_view)
        mShowMoreText = itemView.findViewById(R.id.author_header_show_more_text)
        mDescText = itemView.findViewById(R.id.author_header_text)
        mTwitterIcon = itemView.findViewById(R.id.ue_author_twitter)
        mInstaIcon =itemView.findViewById(R.id.ue_author_insta)
        mLinkedInIcon = itemView.findViewById(R.id.ue_author_linkedin)
        mMailIcon = itemView.findViewById(R.id.ue_author_mail)
    }

    companion object {
        @JvmStatic
        fun onCreateViewHolderSection(viewGroup: ViewGroup): AuthorHeaderViewHolder {
            // attachToRoot is false, so the inflated view gets the parent's layout params but is
            // not added to the parent here.
            val mView = LayoutInflater.from(viewGroup.context).inflate(R.layout.portadilla_author_header_item, viewGroup, false)
            return AuthorHeaderViewHolder(mView)
        }
    }

    /**
     * A null author hides the whole row and skips the rest of the binding; a non-null author makes
     * the row visible again, which matters when the holder is reused.
     */
    fun onBindViewHolderSection(author: UEAuthor?) {
        if (author == null) {
            this.itemView.visibility = View.GONE
            return
        }
        this.itemView.visibility = View.VISIBLE
        if (mImageView != null) {
            // The card is shown before loading starts; if loading fails, onError sets a
            // placeholder image and then hides the card anyway.
            mCardView?.visibility = View.VISIBLE
            // A null image is passed on as is; the loader reports it through onError below.
            UECoreManager.instance.imageLoaderInterface.loadImage(context, author.image, mImageView, object : AsyncLoadInterface {
                override fun onSuccess() {
                    mCardView?.visibility = View.VISIBLE
                }

                override fun onError() {
                    mImageView.setImageResource(android.R.drawable.gallery_thumb)
                    mCardView?.visibility = View.GONE
                }
            })
        }
        setText(mNameText, author.name)
        setText(mPosText, author.position)
        setText(mLocationText, author.localization)
        setText(mIntroText, author.intro)

        // A null result means the author has no tags, and the tags view is then hidden.
        val mHtmlTags: String? = getTagsText(author.tags)
        if (mHtmlTags != null) {
            mTagsText?.visibility = View.VISIBLE
            Utils.customSetText(context, mHtmlTags, mTagsText, object : OnTextLinkClicked {
                override fun onClicked(url: String) {
                    var tagClicked: Tag? = null
                    if (author.tags != null && !author.tags!!.isEmpty()) {
                        // The match is made on autocoverUrl because that is the href written by
                        // getTagsText. If several tags share the URL, the last one wins because
                        // forEach overwrites; if none match, null is passed on.
                        author.tags!!.filter { tag -> tag.autocoverUrl.equals(url) }.forEach { tag -> tagClicked = tag }
                    }
                    UECoreManager.instance.connectionsDataInterface.onUrlClicked(itemView, url, tagClicked)
                }
            })
        } else
            mTagsText?.visibility = View.GONE

        setText(mDescText, author.text)

        // With an empty language, both the divider and the text are hidden; otherwise the text is
        // built from the ue_author_languages format.
        if(!TextUtils.isEmpty(author.lang)) {
            mLangDivider?.visibility = View.VISIBLE
            setText(mLangText, context.getString(R.string.ue_author_languages, author.lang))
        } else {
            mLangDivider?.visibility = View.GONE
            mLangText?.visibility = View.GONE
        }

        // The toggle depends on the container's current visibility: GONE expands and VISIBLE
        // collapses, while INVISIBLE or a missing container does nothing. Each bind replaces the
        // previous listener.
        mExpandCollapse?.setOnClickListener {_ ->
            if (mTextContainer != null && mTextContainer.visibility == View.GONE){
                expand(mTextContainer)
            } else if (mTextContainer != null && mTextContainer.visibility == View.VISIBLE) {
                collapse(mTextContainer)
            }
        }

        setText(mNewsTitleText, context.getString(R.string.ue_author_news_list_title, author.name))

        setSocialNetwork(author.twitter, mTwitterIcon)
        setSocialNetwork(author.linkedIn, mLinkedInIcon)
        setSocialNetwork(author.instagram, mInstaIcon)

        //Mail button
        if(!TextUtils.isEmpty(author.mail) && context is Activity) {
            // The icon is shown only when there is a mail address and the context is an Activity.
            // Its click opens a chooser for an ACTION_SENDTO mailto: intent addressed to that
            // mail.
            mMailIcon?.visibility = View.VISIBLE
            mMailIcon?.setOnClickListener {v ->
                val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", author.mail, null))
                context?.startActivity(Intent.createChooser(sendIntent, "Mail"))
            }
        } else
            mMailIcon?.visibility = View.GONE
    }

    /**
     * Uses the same rule as the mail button: the icon stays visible only for a non-empty URL
     * inside an Activity, and a click opens the URL through Utils.openExternally.
     */
    private fun setSocialNetwork(url: String?, mView: View?) {
        if(!TextUtils.isEmpty(url) && context is Activity) {
            mView?.visibility = View.VISIBLE
            mView?.setOnClickListener {_ -> Utils.openExternally(context as Activity, url, null) }
        } else
            mView?.visibility = View.GONE
    }

    /**
     * Builds one anchor for each tag, each followed by a space. For example, tags (u1, "a") and
     * (u2, "b") give "<a href='u1'>#a</a> <a href='u2'>#b</a> ". A null or empty list returns null
     * instead of an empty string.
     */
    private fun getTagsText(tags: List<Tag>?) : String? {
        if(tags == null || tags.isEmpty())
            return null
        var text = ""
        tags.forEach { tag -> text += "<a href='${tag.autocoverUrl}'>#${tag.nameTag}</a> " }

        return text
    }

    /**
     * Visibility follows whether the text is empty, but customSetText is still called with empty
     * or null text, so a stale value is replaced on reuse.
     */
    private fun setText(tv: TextView?, text: String?) {
        if(!TextUtils.isEmpty(text))
            tv?.visibility = View.VISIBLE
        else
            tv?.visibility = View.GONE

        Utils.customSetText(context, text, tv)
    }

    override fun hasToPreload(): Boolean = true

    override fun recycleHolder() {

    }

    /**
     * Measures the view at its parent's exact width with unbounded height to find its full content
     * height. It then starts the view at 1px and grows it linearly. This requires that v's parent
     * is a View.
     */
    fun expand(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val targetHeight = v.measuredHeight
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE

        mShowMoreText?.setText(R.string.ue_author_read_less)

        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the height becomes WRAP_CONTENT instead of the measured
                // number, so the block can still resize later if its content changes.
                v.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }
        // The duration is the height in dp as milliseconds. For example, 600px at density 3 gives
        // 200 ms.
        a.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(a)
    }

    /**
     * Shrinks the view from its current measured height, and on the last frame makes it GONE and
     * restores the read-more label. The height left in layoutParams is not reset here, because
     * expand sets it again before showing the view.
     */
    fun collapse(v: View) {
        val initialHeight = v.measuredHeight
        val a = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                    mShowMoreText?.setText(R.string.ue_author_read_more)
                } else {
                    // For example, with initialHeight 300 and interpolatedTime 0.5, the height
                    // becomes 300 - 150 = 150.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }

        // Collapse speed of 1dp per millisecond
        a.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(a)
    }
}
