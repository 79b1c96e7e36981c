/*
 * Shows a small loading dialog while a bitmap passed in the arguments is saved to the app cache in
 * the background, then opens the saved image in another app or shares it. onCreateDialog reads the
 * bitmap and a CMSItem from the arguments, cancels any earlier task and starts ShareImageAsync,
 * whose onPostExecute builds the intents and dismisses the dialog. mTask is shared by creation,
 * cancel and view teardown, each of which cancels and clears it so at most one task is tracked.
 */
package com.telnoto.marca.fragments.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.telnoto.marca.R
import com.telnoto.marca.utils.Utils
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import java.io.File

class ShareAlbumFragmentDialog : DialogFragment(), DialogInterface.OnCancelListener {

    /**
     * Read from the arguments in onCreateDialog and used in onPostExecute for the share subject
     * and text.
     */
    private var mCMSItem: CMSItem? = null

    private var mTask: ShareImageAsync? = null

    /**
     * Takes one bitmap, writes it in the background as IMG_NAME through Utils.saveImagenToCache
     * and hands the resulting file Uri to onPostExecute.
     */
    private inner class ShareImageAsync : CoroutinesTask<Bitmap?, Void?, Uri?>(ShareImageAsync::class.java.name) {

        override fun doInBackground(vararg params: Bitmap?): Uri? {
            // Returns null when the fragment has no activity, which leaves onPostExecute only
            // dismissing.
            return activity?.applicationContext?.let { it -> Utils.saveImagenToCache(it, IMG_NAME, params[0]) }
        }

        override fun onPostExecute(uri: Uri?) {
            var sendTxt = false
            // A null uri, a cancelled task or a detached fragment skips both intents; the dialog
            // is still dismissed at the end.
            if (uri != null && !isCancelled && context != null) {
                // First choice is viewing the image through a FileProvider content Uri with
                // authority packageName + ".provider"; sendTxt turns true only after startActivity
                // returns, so any exception falls through to sharing.
                if (!uri.path.isNullOrEmpty()) {
                    val imagePath = File(uri.path ?: "")
                    val imageIntent = Intent(Intent.ACTION_VIEW)
                    imageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    try {
                        val contentUri =
                            FileProvider.getUriForFile(requireContext(), context?.packageName + IMG_PROVIDER, imagePath)
                        imageIntent.setDataAndType(contentUri, "image/jpg")
                        imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(imageIntent)
                        sendTxt = true
                    } catch (e: Exception) {
                        Log.d("ShareAlbumDialog", "onPostExecute: error getting package name")
                    }
                }

                // Fallback share chooser with the title as subject, title and link as text, and
                // the image as stream; also used when the uri has no path.
                if (!sendTxt) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "image/jpg"
                    share.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "${resources.getString(R.string.app_name)}: ${mCMSItem?.titulo}"
                    )
                    share.putExtra(Intent.EXTRA_TEXT, "${mCMSItem?.titulo}\n${mCMSItem?.link}".trimIndent())
                    // If FileProvider rejects the path, the raw file Uri from the cache step is
                    // attached instead.
                    val streamUri = try {
                        FileProvider.getUriForFile(
                            requireContext(), requireContext().packageName + IMG_PROVIDER, File(uri.path ?: "")
                        )
                    } catch (e: Exception) {
                        uri
                    }
                    share.putExtra(Intent.EXTRA_STREAM, streamUri)
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(share, resources.getString(R.string.action_share_app_name)))
                }
            }
            dialog?.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Without arguments there is no bitmap, so no task starts and the dialog shows only the
        // spinner until cancelled.
        val imagen = if (arguments != null) {
            val imagen = requireArguments().getParcelable<Bitmap>("key_imagen")
            mCMSItem = requireArguments().getParcelable(KEY_CMS_ITEM)
            imagen
        } else null

        // cancelo anterior tarea
        mTask?.also {
            it.cancel(true)
        }
        mTask = null
        // A task starts only with an attached context and a bitmap.
        if (context != null && imagen != null) {
            mTask = ShareImageAsync()
            mTask?.executeOnExecutor(imagen)
        }
        // The dialog is shown here so its window exists, then sized to wrap its content.
        return dialogBuilder().create().apply {
            show()
            window?.let {
                val newLayout = WindowManager.LayoutParams()
                newLayout.copyFrom(it.attributes)
                newLayout.width = WindowManager.LayoutParams.WRAP_CONTENT
                newLayout.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = newLayout
            }
        }
    }

    /**
     * Builds the loading view in code, an indeterminate spinner beside a loading text, centered
     * with 30 px padding, in a cancelable dialog.
     */
    private fun dialogBuilder(): AlertDialog.Builder {
        val dialogLayout = LinearLayout(context)
        dialogLayout.orientation = LinearLayout.HORIZONTAL
        dialogLayout.setPadding(30, 30, 30, 30)
        dialogLayout.gravity = Gravity.CENTER
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER
        dialogLayout.layoutParams = layoutParams
        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        progressBar.setPadding(0, 0, 30, 0)
        progressBar.layoutParams = layoutParams
        val textViewLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textViewLp.gravity = Gravity.CENTER
        val loadingTitle = TextView(context)
        loadingTitle.text = resources.getString(R.string.action_share_title_loading)
        loadingTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_menu))
        loadingTitle.textSize = 14f
        loadingTitle.layoutParams = textViewLp
        dialogLayout.addView(progressBar)
        dialogLayout.addView(loadingTitle)
        return AlertDialog.Builder(requireContext()).apply {
            setCancelable(true)
            setView(dialogLayout)
        }
    }

    override fun onDestroyView() {
        // cancelo la tarea de generar y compartir imagen
        mTask?.also {
            it.cancel(true)
        }
        mTask = null

        dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        // cancelo la tarea de generar y compartir imagen
        mTask?.also {
            it.cancel(true)
        }
        mTask = null

        // Cancelling stops the task first, so the image is neither opened nor shared.
        dialog.dismiss()
        super.onCancel(dialog)
    }

    companion object {

        private const val IMG_NAME = "marca_share_image"
        private const val IMG_PROVIDER = ".provider"

        private const val KEY_CMS_ITEM = "key_cms_item"

        @JvmStatic
        fun newInstance(imagen: Bitmap?, cmsItem: CMSItem?): ShareAlbumFragmentDialog {
            val fragment = ShareAlbumFragmentDialog()
            val args = Bundle()
            args.putParcelable("key_imagen", imagen)
            args.putParcelable(KEY_CMS_ITEM, cmsItem)
            fragment.arguments = args
            return fragment
        }
    }

}
