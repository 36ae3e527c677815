/*
 * Builds the spacing decorations for the results screen from one base unit, dpToPx(4f) truncated
 * to an Int, naming every side it sets as a multiple of that unit. It holds them beside the
 * injected mappers, the string provider and a CoreUiUtils instance of its own. Most decorations
 * share padding * 4 on the left and right and differ in their vertical spacing. Values are fixed
 * at construction, so every consumer reads the same instances.
 */
package com.galvimex.trivia2.features.results.ui

import android.app.Application
import com.galvimex.kotlin.extensions.dpToPx
import com.galvimex.trivia2.base.commonui.mapper.BaseSceneMapper
import com.galvimex.trivia2.base.commonui.mapper.ButtonUIMapper
import com.galvimex.trivia2.base.coreui.utils.CoreUiUtils
import com.galvimex.trivia2.shared.StringResourceProvider
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.SpaceItemDecoration

class ResultsDecorations(
    app: Application,
    val stringResourceProvider: StringResourceProvider,
    val baseSceneMapper: BaseSceneMapper,
    val buttonUIMapper: ButtonUIMapper
) {
    val coreUiUtils = CoreUiUtils()
    val listDecoration: SpaceItemDecoration<Cell<*>>
    val headerDecoration: SpaceItemDecoration<Cell<*>>
    val titleDecoration: SpaceItemDecoration<Cell<*>>
    val cellDecoration: SpaceItemDecoration<Cell<*>>
    val footerDecoration: SpaceItemDecoration<Cell<*>>
    val sectionDecoration: SpaceItemDecoration<Cell<*>>
    val summaryDecoration: SpaceItemDecoration<Cell<*>>
    val buttonDecoration: SpaceItemDecoration<Cell<*>>

    init {
        // With padding at 10, titleDecoration gives 60 above and 180 below, the largest gap here,
        // while summaryDecoration gives 120 and 90.
        val padding = app.dpToPx(4f).toInt()

        // Same values as listDecoration in RankingsDecorations, which uses the same 4dp base, so
        // both lists get matching insets.
        listDecoration = SpaceItemDecoration(
            top = padding * 5,
            bottom = padding * 2,
            left = padding * 4,
            right = padding * 4
        )

        // bottom is omitted, so it keeps the SpaceItemDecoration default rather than a multiple of
        // padding.
        headerDecoration = SpaceItemDecoration(
            top = padding * 6,
            left = padding * 4,
            right = padding * 4
        )
        titleDecoration = SpaceItemDecoration(
            top = padding * 6,
            bottom = padding * 18,
            left = padding * 4,
            right = padding * 4
        )
        cellDecoration = SpaceItemDecoration(
            top = padding * 2,
            bottom = padding,
            left = padding * 4,
            right = padding * 4
        )
        footerDecoration = SpaceItemDecoration(
            top = padding * 6,
            bottom = padding * 4,
            left = padding * 4,
            right = padding * 4
        )
        // Matches footerDecoration except that left is omitted and keeps its default.
        sectionDecoration = SpaceItemDecoration(
            top = padding * 6,
            bottom = padding * 4,
            right = padding * 4
        )
        summaryDecoration = SpaceItemDecoration(
            top = padding * 12,
            bottom = padding * 9,
            left = padding * 4,
            right = padding * 4
        )
        // Same values as bottomDecoration in RankingsDecorations.
        buttonDecoration = SpaceItemDecoration(
            top = padding,
            bottom = padding * 3,
            left = padding * 4,
            right = padding * 4
        )
    }
}
