/*
 * Parses a blog listing string into a CMSList in doInBackground and reports it to the optional
 * listener in onPostExecute; the string comes from the first execute argument.
 */
package com.telnoto.marca.parserstasks

import com.telnoto.marca.parser.blogs.BlogParser
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecoreeditorial.asyntask.CoroutinesTask

class ParseBlogsTask(private val mListener: OnParseCMSListListener?) :
    CoroutinesTask<String?, Void?, CMSList?>("ParseBlogsAsync") {
    override fun doInBackground(vararg params: String?): CMSList =
        BlogParser.getInstance().parseList(params[0])

    override fun onPostExecute(result: CMSList?) {
        super.onPostExecute(result)
        // No callback happens when no listener was given.
        mListener?.onFinish(result)
    }

    interface OnParseCMSListListener {
        fun onFinish(result: CMSList?)
    }
}
