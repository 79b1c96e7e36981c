// Stand-in for the UE stories SDK (es.unidadeditorial.uestories.UEStoriesManager, not served): keeps its settings
// and gives an empty stories bar (there is no stories service).
package es.unidadeditorial.uestories

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class UEStoriesManager private constructor() {
    var apiKey: String? = null
        private set
    var idAccount: String? = null
        private set
    var idBar: String? = null
        private set

    fun init(apiKey: String?, idAccount: String?, idBar: String?, endPointBar: String?, endPointScene: String?,
             domain: String?, providerUrl: String?, timeScene: Int, timeSceneAd: Int) {
        this.apiKey = apiKey
        this.idAccount = idAccount
        this.idBar = idBar
    }

    fun getBarView(context: Context?): View = FrameLayout(context!!)

    fun refreshBarView() {}

    companion object {
        private val instance = UEStoriesManager()

        fun getInstance(): UEStoriesManager = instance
    }
}
