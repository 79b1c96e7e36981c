package com.telnoto.marca.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.databinding.ActivityComentariosDetailBinding
import com.telnoto.marca.fragments.comentarios.ComentariosDetailFragment
import com.ue.projects.framework.ueconnectivity.Connections
import com.ue.projects.framework.ueconnectivity.cache.CacheManager
import com.ue.projects.framework.ueconnectivity.interfaces.ConnectionResult
import com.ue.projects.framework.ueregistro.UERegistroManager

/**
 * Comments of a news item or live event (ComentariosDetailFragment), with their count in the header, and the writer under
 * them: the login prompt, or the box, the captcha that publishes its text, and the success view.
 */
class ComentariosDetailActivity : BaseActivity(), ComentariosDetailFragment.OnComentariosInteractionListener {
    private lateinit var binding: ActivityComentariosDetailBinding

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

        if (supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT) == null) loadComments()

        binding = ActivityComentariosDetailBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        showWriter()
        binding.registerButton.setOnClickListener { abrirRegistro() }
        binding.publishButton.setOnClickListener {
            // an empty comment is not sent
            if (binding.editComment.text.isBlank()) return@setOnClickListener
            binding.editCaptcha.text = null
            binding.captchaErrorView.visibility = View.GONE
            show(binding.captchaView)
            loadCaptcha()
        }
        binding.captchaOtroTv.setOnClickListener { loadCaptcha() }
        binding.cancelButton.setOnClickListener { show(binding.commentView) }
        binding.sendButton.setOnClickListener { sendComment() }
        // the list is loaded again, with the comment sent and the new count
        binding.closeButton.setOnClickListener { show(binding.commentView); loadComments() }
    }

    private fun loadComments() {
        val fragment = ComentariosDetailFragment.newInstance(
            intent.getStringExtra(ComentariosDetailFragment.COMMENTS_ID_KEY), false,
            ComentariosDetailFragment.DETAIL_TIPE_COMMENTS_LIST
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, TAG_CONTENT_FRAGMENT)
            .commitAllowingStateLoss()
    }

    /** Logged out, the writer shows the login prompt; logged in, the box with the reader's initial (nick, else e-mail). */
    private fun showWriter() {
        val registro = UERegistroManager.getInstance()
        val logged = registro.isUsuarioLogado(this)
        show(if (logged) binding.commentView else binding.loginView)
        val user = registro.getDatoPersonalUsuario(this, "nick").ifEmpty { registro.getDatoPersonalUsuario(this, "email") }
        binding.comentariosDetailLetraText.text = user.take(1).uppercase()
    }

    /** Shows one of the writer's views and hides the others. */
    private fun show(view: View) {
        for (v in listOf(binding.loginView, binding.commentView, binding.captchaView, binding.successView)) {
            v.visibility = if (v == view) View.VISIBLE else View.GONE
        }
    }

    private fun loadCaptcha() {
        binding.imageCaptcha.setImageDrawable(null)
        Connections.loadDrawableFromUrlConnection(COMENTAR_URL_CAPTCHA, binding.imageCaptcha, CacheManager.CacheType.NONE)
    }

    /** Posts the comment with the captcha's answer, with the session cookie of the vote and report calls; a refusal shows the
     *  captcha's error, a success the success view. */
    private fun sendComment() {
        val fragment = supportFragmentManager.findFragmentByTag(TAG_CONTENT_FRAGMENT) as ComentariosDetailFragment
        val params = linkedMapOf<String, Any>(
            "noticia" to intent.getStringExtra(ComentariosDetailFragment.COMMENTS_ID_KEY).orEmpty(), "version" to "v2",
            "texto" to binding.editComment.text.toString(), "captcha" to binding.editCaptcha.text.toString()
        )
        binding.captchaErrorView.visibility = View.GONE
        binding.progressSendCaptcha.visibility = View.VISIBLE
        Connections.getAsyncDataResponse(COMENTAR_URL, true, params, fragment.cookie, object : ConnectionResult {
            override fun onConnectionSuccess(response: String?) {
                binding.progressSendCaptcha.visibility = View.GONE
                binding.editComment.text = null
                show(binding.successView)
            }

            override fun onConnectionError(errorCode: Int) {
                binding.progressSendCaptcha.visibility = View.GONE
                binding.captchaErrorView.visibility = View.VISIBLE
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // back from the login
        showWriter()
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

        // MainStaticURL's COMENTAR_URL and COMENTAR_URL_CAPTCHA, on the comments host of the fragment's vote and report calls
        private const val COMENTAR_URL = "https://www.newsportal.example/servicios/noticias/comentarios/comunidad/comentar.html"
        private const val COMENTAR_URL_CAPTCHA = "https://www.newsportal.example/servicios/noticias/comentarios/comunidad/captcha.jpg"
    }
}
