/*
 * Runs a caller-supplied parser on a string and passes the parsed object back to that same
 * listener, which both parses, in parseJson, and receives the result, in onFinish.
 */
package com.telnoto.marca.parserstasks

import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask

class ParseDataTask<CLASS>(private val mListener: OnParseTaskListener<CLASS>) : CoroutinesTask<String, Void, CLASS?>("ParseDataAsync") {

    interface OnParseTaskListener<CLASS> {
        fun onFinish(result: CLASS?)
        fun parseJson(data: String?): CLASS?
    }

    override fun doInBackground(vararg params: String): CLASS? {
        return mListener.parseJson(params[0])
    }

    override fun onPostExecute(result: CLASS?) {
        super.onPostExecute(result)
        mListener.onFinish(result)
    }

}
