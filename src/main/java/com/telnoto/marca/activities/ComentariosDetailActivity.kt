package com.telnoto.marca.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.fragments.comentarios.ComentariosDetailFragment

/**
 * Comments of a news item or live event (ComentariosDetailFragment), with their count in the header.
 */
class ComentariosDetailActivity : BaseActivity(), ComentariosDetailFragment.OnComentariosInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = getString(R.string.tab_directos_comentarios)
        supportActionBar?.subtitle = intent.getStringExtra("toolbar_subtitle_key")

        findViewById<View>(R.id.go_top_comments_view)?.setOnClickListener {
            findViewById<RecyclerView>(R.id.comentarios_recycler_view)?.smoothScrollToPosition(0)
        }

        if (supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT) == null) {
            val fragment = ComentariosDetailFragment.newInstance(
                intent.getStringExtra(ComentariosDetailFragment.COMMENTS_ID_KEY), false,
                ComentariosDetailFragment.DETAIL_TIPE_COMMENTS_LIST
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, TAG_CONTENT_FRAGMENT)
                .commitAllowingStateLoss()
        }
    }

    /** Login from the comments list. */
    fun abrirRegistro() {
        goToLogin("comentarios")
    }

    override fun onNumComentariosFetchListener(numComentarios: String?) {
        findViewById<TextView>(R.id.activity_comentarios_detail_num_comments)?.text = numComentarios
    }

    override fun setScrollTopButtonVisibility(isVisible: Boolean) {
        findViewById<View>(R.id.go_top_comments_view)?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setTextToComment(texto: String?) {
        findViewById<EditText>(R.id.editComment)?.setText(texto)
    }

    override fun onCommentable(commentable: Boolean) {
        findViewById<View>(R.id.comments_writer_zone)?.visibility = if (commentable) View.VISIBLE else View.GONE
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun getMainLayout(): Int = R.layout.activity_comentarios_detail

    override fun refreshData() {}

    companion object {
        private const val TAG_CONTENT_FRAGMENT = "comentarios_content"
    }
}
