/*
 * Turns CMS block JSON into UEBlock objects, gives each block its matching items and a layout
 * style, then regroups the horizontal items of a flat list. parseBlock reads one block's content
 * ids and its extra options. updateCmsListByCmsBlocks then filters the shared CMSList by those
 * ids, looks up a style under the block's key in a separate style JSON, and writes group, view
 * type and aspect ratio onto the matched items. getUpdateListWithHrzItems groups items by the view
 * types that the style step sets, so it gives the styled layout only when it is called after that
 * step. The parser keeps no state between calls besides its constant set of horizontal view types.
 */
package com.ue.projects.framework.uecmsparser.parsers.noticias

import com.ue.projects.framework.uecmsparser.datatypes.BlockExtra
import com.ue.projects.framework.uecmsparser.datatypes.BlockGroup
import com.ue.projects.framework.uecmsparser.datatypes.BlockMode
import com.ue.projects.framework.uecmsparser.datatypes.BlockStyle
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem
import com.ue.projects.framework.uecmsparser.datatypes.CMSList
import com.ue.projects.framework.uecmsparser.datatypes.ModeGroup
import com.ue.projects.framework.uecmsparser.datatypes.UEBlock
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Group
import com.ue.projects.framework.uecmsparser.utils.Utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every entry point lives in the companion object and works only on the arguments it receives.
 */
class BlocksParser {

    companion object {
        //region -- Block Style information
        private const val MOD_ALL = "MOD ALL"
        private const val BLOCK_REPORTS_PRIME_E = "reports_prime_e"
        private const val TYPES_CELL = "types_cell"
        private const val MODE = "mode"
        private const val MODES = "modes"
        private const val POSITIONS = "positions"
        private const val ASPECT_RATIO = "aspect_ratio"
        private const val N_ELEMENTS = "numElements"
        /**
         * The limit is both the number of numbered groups read for each mode and the fallback key
         * for the numElements lookup.
         */
        private const val LIMIT = "limit"
        private const val GROUPS = "groups"
        //endregion

        //region -- CMS information
        private const val SOURCE_ID = "sourceId"
        private const val CONTENT_ITEMS = "contentItems"
        private const val LINK = "link"
        private const val TITLE = "title"
        //endregion

        //region -- View Types
        const val MODE_LIST = "list"
        /**
         * These three flex modes make up the set of horizontal view types, and
         * getUpdateListWithHrzItems gathers consecutive items of these types into one block.
         */
        const val MODE_FLX_HOZ = "flex_normal"
        const val MODE_FLX_HOZ_FIX = "flex_horizontal_fixed"
        const val MODE_FLX_HOZ_SCROLL = "flex_horizontal_scroll"
        private const val SECTION_VIDEO = "Videos"
        //endregion

        private val hrzViewTypes = arrayListOf(MODE_FLX_HOZ, MODE_FLX_HOZ_FIX, MODE_FLX_HOZ_SCROLL)

        /**
         * Returns null only when the block has no contentItems array. An empty array still gives a
         * block with itemsSize 0 and no ids.
         */
        fun parseBlock(objBlock: JSONObject): UEBlock? {
            val blockType = Utils.optString(objBlock, "b-type")
            val type = Utils.optString(objBlock, "type")
            val extraObj = objBlock.optJSONObject("extra")
            val contentItems = objBlock.optJSONArray(CONTENT_ITEMS)

            contentItems?.let { _contentItems ->
                val arrayIDS = ArrayList<String>()

                // Missing or empty ids are skipped, so itemsID can be shorter than itemsSize,
                // which counts every entry.
                for (i in 0 until _contentItems.length()) {
                    val objItem = _contentItems.optJSONObject(i)
                    val id = Utils.optString(objItem, SOURCE_ID)

                    id?.let {
                        if (it.isNotEmpty())
                            arrayIDS.add(it)
                    }
                }

                val uEBlockExtra = BlockExtra()

                // Without an extra object the BlockExtra keeps its defaults, and its groups are
                // replaced only when a groups array exists.
                extraObj?.let {
                    val mode = Utils.optString(extraObj, MODE)
                    val groupsArray = extraObj.optJSONArray(GROUPS)
                    groupsArray?.let {
                        val groups = ArrayList<BlockGroup>()
                        for (i in 0 until groupsArray.length()) {
                            val groupItem = groupsArray.optJSONObject(i)
                            val title = Utils.optString(groupItem, TITLE)
                            val link = Utils.optString(groupItem, LINK)
                            // Entries are added even when the title or link is absent, so index j
                            // stays aligned with the numbered style group j+1 that getBlockStyle
                            // reads.
                            groups.add(BlockGroup(title, link))
                        }
                        uEBlockExtra.groups = groups
                    }
                    uEBlockExtra.mode = mode
                }

                // The b-type value fills both assignedBlock and type, and the plain type field
                // becomes the title. assignedBlock is the key later used to find the style.
                return UEBlock(
                    assignedBlock = blockType,
                    type = blockType,
                    titulo = type,
                    itemsSize = contentItems.length(),
                    extra = uEBlockExtra,
                    itemsID = arrayIDS
                )
            }
            return null
        }

        @Throws(JSONException::class)
        private fun getBlockStyle(
            assignedBlock: String?,
            mode: String?,
            groupExtraInfo: ArrayList<BlockGroup>?,
            size: Int,
            objBlockStyle: JSONObject
        ): BlockStyle? {
            // region -- get block style information
            val blocksObj = objBlockStyle.optJSONObject("blocks")
            // The style is keyed by the block's assignedBlock. When there is no entry, the
            // function returns null and the caller leaves the block unstyled.
            val currentBlockObj = blocksObj?.optJSONObject(assignedBlock)

            currentBlockObj?.let { _currentBlockObj ->
                val limit = _currentBlockObj.optInt(LIMIT)
                val modesArray = _currentBlockObj.optJSONArray(MODES)

                var currentModeStyle: BlockMode? = null
                modesArray?.let { _modesArray ->
                    if (_modesArray.length() > 0) {
                        for (i in 0 until _modesArray.length()) {
                            // getJSONObject throws JSONException when an entry is not an object,
                            // which is why this method and its caller both declare it.
                            val modeObj = _modesArray.getJSONObject(i)
                            val name = modeObj.optString("name")

                            // With no requested mode every entry matches. Because currentModeStyle
                            // is overwritten on each match, the last matching mode wins.
                            if (mode == null || name == mode) {
                                // numElements
                                val numElementsObj = modeObj.optJSONObject(N_ELEMENTS)

                                val listModeGroups = ArrayList<ModeGroup>()
                                numElementsObj?.let { _numElementsObj ->
                                    val sizeElementsObj =
                                        _numElementsObj.optJSONObject(size.toString())

                                    // The element layout is chosen by the real item count first
                                    // and by the limit second. For example, with 3 items and limit
                                    // 5 it reads numElements "3", or "5" when "3" is absent.
                                    val modeObjNumElements = sizeElementsObj ?: _numElementsObj
                                        .optJSONObject(limit.toString())

                                    val groupsObj = modeObjNumElements?.optJSONObject(GROUPS)

                                    // Groups are keyed "1" to limit, so j maps to key j+1 and to
                                    // groupExtraInfo[j]. Missing keys are skipped, which leaves
                                    // fewer groups.
                                    for (j in 0 until limit) {
                                        val groupObj = groupsObj?.optJSONObject((j + 1).toString())
                                        groupObj?.let { _groupObj ->
                                            val mode = _groupObj.optString(MODE)

                                            // get positions
                                            val positionsArray = _groupObj.optJSONArray(POSITIONS)
                                            val arrayPositions = ArrayList<Int>()
                                            positionsArray?.let {
                                                for (k in 0 until it.length()) {
                                                    arrayPositions.add(it.optInt(k))
                                                }
                                            }

                                            // get types_cell
                                            val typesCellArray =
                                                _groupObj.optJSONArray(TYPES_CELL)
                                            val arrayTypesCell = ArrayList<String>()
                                            typesCellArray?.let {
                                                for (k in 0 until it.length()) {
                                                    arrayTypesCell.add(it.optString(k))
                                                }
                                            }

                                            // get aspect_ratio // Optional
                                            val aspectRatioArray =
                                                _groupObj.optJSONArray(ASPECT_RATIO)
                                            val arrayAspectRatio = ArrayList<String>()
                                            aspectRatioArray?.let {
                                                for (k in 0 until it.length()) {
                                                    val aspectRatio = it.optString(k)
                                                    arrayAspectRatio.add(aspectRatio)
                                                }
                                            }

                                            // The extra group at the same index supplies the title
                                            // and link, using empty strings for null parts. Past
                                            // the end of the extra list, both stay null.
                                            val ueBlockGroup = if (groupExtraInfo?.isNotEmpty() == true && j < groupExtraInfo.size) {
                                                val gTitle = groupExtraInfo[j].title ?: ""
                                                val gLink = groupExtraInfo[j].link ?: ""
                                                gTitle to gLink
                                            } else {
                                                null to null
                                            }
                                            listModeGroups.add(
                                                ModeGroup(
                                                    title = ueBlockGroup.first,
                                                    link = ueBlockGroup.second,
                                                    mode = mode,
                                                    positions = arrayPositions,
                                                    cellTypes = arrayTypesCell,
                                                    aspectRatio = arrayAspectRatio
                                                )
                                            )
                                        }
                                    }


                                }

                                // A mode is recorded even when numElements or its groups are
                                // missing; it then has an empty group list.
                                currentModeStyle = BlockMode(
                                    name = name,
                                    groups = listModeGroups
                                )
                            }
                        }
                    }
                }


                // A style is returned whenever the block entry exists. Its mode is null when no
                // mode entry matched.
                return BlockStyle(
                    limit = limit,
                    mode = currentModeStyle
                )

            }
            return null
            // endregion
        }

        @Throws(JSONException::class)
        fun updateCmsListByCmsBlocks(listItems: CMSList, listBlocks: ArrayList<UEBlock>, objBlockStyle: JSONObject): CMSList {
            for (ueBlock in listBlocks) {
                // Items keep the order of the CMS list, not the order of itemsID. Each block
                // filters separately, so an item whose id appears in several blocks is matched by
                // each of them.
                val listFiltered: List<CMSItem>? = listItems.getCMSListItems()?.filterNotNull()?.filter {
                    it != null && ueBlock.itemsID?.contains(it.id) == true
                }

                // region -- get block style information
                val assignedBlock = ueBlock.assignedBlock
                val mode = ueBlock.extra?.mode
                val groupExtraInfo = ueBlock.extra?.groups

                // The size passed is the matched count, and getBlockStyle uses it to pick the
                // numElements entry.
                val blockStyle = getBlockStyle(assignedBlock, mode, groupExtraInfo, listFiltered?.size ?: 0, objBlockStyle)
                // endregion

                if (listFiltered != null && listFiltered.isNotEmpty()) {
                    ueBlock.items = listFiltered
                }

                if (blockStyle != null) {
                    ueBlock.style = blockStyle
                    // Updates are made on the item objects the filter matched, and listItems
                    // itself is returned.
                    blockStyle.mode?.groups?.forEach {
                        updateViewTypeItemsByGroup(it, listFiltered)
                    }
                }
            }
            return listItems
        }

        /**
         * Positions are 1-based: position p refers to items[p-1] and is skipped when p exceeds the
         * item count. For example, positions [2, 4] with 3 items: index 0 styles items[1] and
         * gives it the group, while index 1 finds no item.
         */
        private fun updateViewTypeItemsByGroup(group: ModeGroup?, items: List<CMSItem>?) {
            group?.let { modeGroup ->
                modeGroup.positions?.forEachIndexed { index, position ->
                    val posItem = items?.size ?: 0 > position - 1
                    val item = if (posItem) items?.get(position - 1) else null

                    // Only the item at the group's first position receives the group's title and
                    // link.
                    if (index == 0 && item != null) {
                        item.group = Group(group.title, group.link)
                    }

                    // cellTypes is read at the same index as positions. A position without a
                    // cell type keeps the item's own view type.
                    modeGroup.cellTypes?.getOrNull(index)?.let { item?.viewType = it }

                    // When aspect ratios are given, positions past the end of that list get "-".
                    // When none are given, the item's ratio is left unchanged.
                    val thumbARatio = modeGroup.aspectRatio
                    if (thumbARatio != null && thumbARatio.isNotEmpty() && item != null) {
                        item.thumbARatio = if (index >= thumbARatio.size) "-" else thumbARatio[index]
                    }
                }
            }
        }

        /**
         * Walks the list once, keeping a pending run of horizontal items that is flushed whenever
         * the view type changes. For example, view types [list, flex_normal, flex_normal, list]
         * become [list, a UEBlock holding the two flex items, list]. Null items are dropped.
         */
        fun getUpdateListWithHrzItems(cmsList: CMSList) {
            val listItemResult = ArrayList<CMSItem>()
            val listHrzItem = ArrayList<CMSItem>()

            var lastViewType: String? = null
            cmsList.listItems?.forEachIndexed { index, item ->
                item?.let {
                    // Flushing on every change of view type means a run only ever holds items of
                    // one type, so two adjacent but different horizontal types form separate
                    // groups.
                    if (lastViewType != item.viewType) {
                        addHrzListToParentIfNotEmpty(listHrzItem, listItemResult)
                        lastViewType = item.viewType
                    }

                    addItemToList(item, listHrzItem, listItemResult )
                }
            }
            // A run at the end of the list has no later change to flush it, so it is flushed here.
            addHrzListToParentIfNotEmpty(listHrzItem, listItemResult)

            // The contents are replaced in place, so callers holding the same list see the grouped
            // result.
            cmsList.listItems?.clear()
            cmsList.listItems?.addAll(listItemResult)
        }

        private fun addHrzListToParentIfNotEmpty(
            listHrzItem: ArrayList<CMSItem>,
            listItemResult: ArrayList<CMSItem>
        ) {
            if (listHrzItem.isNotEmpty()) {
                // A lone horizontal item is added as it is instead of being wrapped.
                if (listHrzItem.size == 1) {
                    listItemResult.add(listHrzItem[0])
                } else {
                    // The run is copied because listHrzItem is cleared and reused right after. The
                    // wrapper takes the run's shared view type as both its view type and its
                    // assigned block.
                    listItemResult.add(UEBlock(items = ArrayList(listHrzItem)).apply {
                        viewType = listHrzItem[0].viewType
                        assignedBlock = viewType
                    })
                }

                listHrzItem.clear()
            }
        }

        private fun addItemToList(item: CMSItem?, listHrzItem: ArrayList<CMSItem>, listItemResult: ArrayList<CMSItem>) {
            item?.let { item ->
                if (hrzViewTypes.contains(item.viewType)) {
                    listHrzItem.add(item)
                } else {
                    listItemResult.add(item)
                }
            }

        }
    }
}
