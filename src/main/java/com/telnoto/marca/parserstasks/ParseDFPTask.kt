/*
 * Loads the ad structure from a JSON string through AdHelper and reports whether that worked:
 * doInBackground initializes the structure and queues the geo data update, and onPostExecute
 * passes the success flag to the optional listener.
 */
package com.telnoto.marca.parserstasks

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.telnoto.marca.dfp.AdHelper
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask

class ParseDFPTask(private val jsonData: String, private val mListener: ParseDFPTaskListener?) : CoroutinesTask<Context, Void, Boolean?>("ParseDfpAsync") {

    interface ParseDFPTaskListener {
        fun onFinishLoadingStructure(loaded: Boolean?)
    }

    override fun doInBackground(vararg params: Context): Boolean {
        val context = params[0]
        var valueResult = false
        if (context != null) {
            try {
                AdHelper.initAndroidStructureWithJson(context, jsonData)
                val handler = Handler(Looper.getMainLooper())
                // The update is posted to the main looper rather than run here, so it may still be
                // pending when the listener is told of success.
                handler.post { AdHelper.updateGeoDFPData(context) }
                valueResult = true
            } catch (ignored: Exception) {
            }
        }

        return valueResult
    }


    override fun onPostExecute(result: Boolean?) {
        if (mListener != null)
            mListener.onFinishLoadingStructure(result)
    }
}
