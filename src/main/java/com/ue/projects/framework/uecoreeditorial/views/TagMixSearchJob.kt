package com.ue.projects.framework.uecoreeditorial.views

import com.ue.projects.framework.uemenu.datatypes.MenuItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs mixed tag search on [Dispatchers.Default], then applies results only if the field still shows
 * [querySnapshot] (avoids applying stale results).
 */
internal class TagMixSearchJob(
    private val querySnapshot: String,
    private val editText: UESearchEditText,
    private val tags: List<UESearchEditText.TagSearch>,
    private val menuItems: List<MenuItem>,
) {
    suspend fun execute() {
        // Resumes on the caller's context, so the check and apply below run there.
        val result: List<MenuItem> = withContext(Dispatchers.Default) {
            editText.getTagSearchResultMix(tags, menuItems)
        }
        // A null field counts as empty text, so an empty snapshot still applies; any other edit
        // made during the search drops these results.
        if (querySnapshot != (editText.text?.toString() ?: "")) return
        editText.loadSearchResult(result)
    }
}
