/*
 * Shows a small cancelable progress dialog while a bitmap from the arguments is saved to the cache
 * in the background, then opens the saved image in another app. onCreateDialog starts a
 * ShareImageAsyncTask with the bitmap. The task's onPostExecute turns the saved file into a
 * FileProvider content Uri, launches an ACTION_VIEW intent and dismisses the dialog. mTask is the
 * only shared state: view destruction and user cancel both cancel it and clear it, so a late
 * result does not start an activity. Create instances through newInstance so the bitmap is stored
 * under KEY_IMAGEN.
 */
package com.telnoto.marca.fragments.dialogs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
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
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask
import java.io.File

class ShareMarcaPortadaHoyFragmentDialog : DialogFragment(), DialogInterface.OnCancelListener {

    /**
     * Holds the running save task, or null when none was started or it has been cancelled; it is
     * cancelled on both teardown paths.
     */
    private var mTask: ShareImageAsyncTask? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Null when the fragment was built without newInstance or with a null bitmap; then no task
        // starts and the dialog stays until the user cancels it.
        val imagenBitmap = arguments?.getParcelable<Bitmap>(KEY_IMAGEN)

        //Reset previous tasks
        mTask?.cancel(true)
        mTask = null

        // The bitmap is the task's only parameter, which doInBackground reads as params[0].
        imagenBitmap?.let {
            mTask = ShareImageAsyncTask()
            mTask?.executeOnExecutor(it)
        }

        val dialog = dialogBuilder().create()


        dialog.show()

        // Copying the current window attributes keeps every other setting and only switches width
        // and height to WRAP_CONTENT, so the dialog shrinks to fit the spinner-and-label row.
        if (dialog.window != null) {
            val layoutParams = WindowManager.LayoutParams()

            layoutParams.copyFrom(dialog.window?.attributes)
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = layoutParams
        }

        return dialog
    }


    /**
     * Builds the content in code as a centered horizontal row: 30 px padding on each side, an
     * indeterminate spinner with 30 px of right padding separating it from the label, and a 14sp
     * loading label. setCancelable(true) lets the user cancel, which goes through onCancel.
     */
    private fun dialogBuilder(): AlertDialog.Builder {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.setPadding(30, 30, 30, 30)
        linearLayout.gravity = Gravity.CENTER

        val linearLayoutParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayoutParam.gravity = Gravity.CENTER
        linearLayout.layoutParams = linearLayoutParam

        val progressBar = ProgressBar(context)
        progressBar.isIndeterminate = true
        progressBar.setPadding(0, 0, 30, 0)
        progressBar.layoutParams = linearLayoutParam

        val tvParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tvParam.gravity = Gravity.CENTER

        val tvText = TextView(context)
        tvText.text = resources.getString(R.string.action_share_title_loading)
        tvText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.text_menu))
        tvText.textSize = 14f
        tvText.layoutParams = tvParam

        linearLayout.addView(progressBar)
        linearLayout.addView(tvText)

        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setCancelable(true)
        alertDialogBuilder.setView(linearLayout)

        return alertDialogBuilder
    }

    /**
     * Cancels the task before the view goes away; if onPostExecute still runs, its isCancelled
     * check skips the launch.
     */
    override fun onDestroyView() {
        mTask?.cancel(true)
        mTask = null
        dialog?.setDismissMessage(null)
        super.onDestroyView()
    }

    /**
     * A user cancel stops the save in the same way as view destruction, then dismisses the dialog
     * before the base handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        mTask?.cancel(true)
        mTask = null
        dialog.dismiss()
        super.onCancel(dialog)
    }

    private inner class ShareImageAsyncTask : CoroutinesTask<Bitmap, Void, Uri?>("ShareImageTask") {

        override fun onPreExecute() {

        }

        /**
         * Returns the cache Uri of the bitmap saved under FILE_NAME, or null when the fragment has
         * no activity; a null result makes onPostExecute skip the launch.
         */
        override fun doInBackground(vararg params: Bitmap): Uri? {
            return if (activity != null) {
                Utils.saveImagenToCache(context, FILE_NAME, params[0])
            } else {
                null
            }
        }

        override fun onPostExecute(uri: Uri?) {
            // Launches only when saving produced a Uri, the task was not cancelled and the
            // fragment still has a context; the dialog is dismissed at the end in every case.
            if (uri != null && !isCancelled && context != null) {

                val share = Intent(Intent.ACTION_VIEW)
                // The cache Uri is turned back into a File through its path (an empty path when it
                // has none) so that FileProvider can issue a content Uri for it.
                val file = File(uri.path ?: "")
                share.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                share.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.action_share_app_name) + " " + resources.getString(R.string.mph_share_title))
                share.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.app_name) + " - " + resources.getString(R.string.mph_share_other_cover_sheet) + "\n" + "https://www.sportsdaily.example/multimedia/primeras/")

                try {
                    // The authority is the package name plus .provider. getUriForFile throws
                    // IllegalArgumentException when the file lies outside the provider's paths,
                    // and startActivity throws ActivityNotFoundException when no app handles the
                    // type; both are caught below and only logged.
                    share.setDataAndType(FileProvider.getUriForFile(requireContext(), context?.packageName + ".provider", file), DATA_TYPE)
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(share)
                } catch (e: NullPointerException) {
                    Log.d("Share portada error", "onPostExecute: error getting package name")
                } catch (e: ActivityNotFoundException) {
                    Log.d("Share portada error", "onPostExecute: no app to view the image")
                } catch (e: IllegalArgumentException) {
                    Log.d("Share portada error", "onPostExecute: file not covered by the provider")
                }
            }

            dialog?.dismiss()
        }

    }


    companion object {

        const val KEY_IMAGEN = "key_imagen"
        const val DATA_TYPE = "image/jpg"

        private const val FILE_NAME = "portada_share_image"

        /**
         * The bitmap travels as a Parcelable inside the fragment's arguments Bundle.
         */
        @JvmStatic
        fun newInstance(imagenBitmap: Bitmap?): ShareMarcaPortadaHoyFragmentDialog {
            val fragment = ShareMarcaPortadaHoyFragmentDialog()
            val args = Bundle()
            args.putParcelable(KEY_IMAGEN, imagenBitmap)
            fragment.arguments = args
            return fragment
        }
    }
}
