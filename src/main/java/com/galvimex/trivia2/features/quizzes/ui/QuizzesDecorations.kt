/*
 * Precomputes the spacing decorations and the two loader placeholder cells for the quizzes screen,
 * all from one base unit of dpToPx(8f) truncated to an Int. Every value is a multiple of that
 * unit, from one up to eight, so changing the base rescales the whole layout at once. The loader
 * cells are created once here and handed out as the same instances to every caller. The sized
 * loader takes lastDecoration, so that decoration must be assigned first.
 */
package com.galvimex.trivia2.features.quizzes.ui

import android.app.Application
import com.galvimex.kotlin.extensions.dpToPx
import com.galvimex.trivia2.R
import com.galvimex.trivia2.base.commonui.cell.LoaderCell
import com.galvimex.trivia2.base.commonui.cell.SizedLoaderCell
import com.galvimex.trivia2.base.commonui.entity.CellEntity
import com.galvimex.trivia2.base.coreui.utils.CoreUiUtils
import com.galvimex.trivia2.shared.StringResourceProvider
import com.originsdigital.compositeadapter.cell.Cell
import com.originsdigital.compositeadapter.decoration.SpaceItemDecoration

class QuizzesDecorations(
    app: Application,
    val stringResourceProvider: StringResourceProvider
) {
    val coreUiUtils = CoreUiUtils()
    val quizDecoration: SpaceItemDecoration<Cell<*>>
    val secondDecoration: SpaceItemDecoration<Cell<*>>
    val thirdDecoration: SpaceItemDecoration<Cell<*>>
    val fourthDecoration: SpaceItemDecoration<Cell<*>>
    val categoryDecoration: SpaceItemDecoration<Cell<*>>
    val largeDecoration: SpaceItemDecoration<Cell<*>>
    val sixthDecoration: SpaceItemDecoration<Cell<*>>
    val lastDecoration: SpaceItemDecoration<Cell<*>>

    val loaderCell: LoaderCell
    val sizedLoaderCell: SizedLoaderCell

    init {
        // If dpToPx(8f) returns 16f, padding is 16, so largeDecoration is 128 px on every side and
        // quizDecoration's values are 32, 16, 32 and 32.
        val padding = app.dpToPx(8f).toInt()
        quizDecoration = SpaceItemDecoration(padding * 2, padding, padding * 2, padding * 2)
        // Two positional sides plus right are set here; the skipped side keeps its default, unlike
        // quizDecoration.
        secondDecoration = SpaceItemDecoration(padding * 2, padding, right = padding * 2)
        // thirdDecoration and lastDecoration get identical values but remain separate instances.
        thirdDecoration = SpaceItemDecoration(padding, padding * 2, padding * 2, padding * 2)
        // Follows the same pattern as secondDecoration: the third positional side is left at its
        // default instead of being doubled as in thirdDecoration.
        fourthDecoration = SpaceItemDecoration(padding, padding * 2, right = padding * 2)
        categoryDecoration = SpaceItemDecoration(padding, padding, padding * 2, padding * 2)
        largeDecoration = SpaceItemDecoration(padding * 8, padding * 8, padding * 8, padding * 8)
        sixthDecoration = SpaceItemDecoration(padding, padding * 2, padding * 8, padding * 8)
        lastDecoration = SpaceItemDecoration(padding, padding * 2, padding * 2, padding * 2)
        // The plain loader's entity gets null as its second argument, while the sized loader below
        // passes the quiz height dimension resource in that slot.
        loaderCell = LoaderCell(entity = CellEntity("TriviaCommonLoaderUI", null))
        // lastDecoration is read here, so this line must stay after its assignment; Kotlin rejects
        // reading an unassigned val inside init.
        sizedLoaderCell = SizedLoaderCell(entity = CellEntity("TriviaCommonLoaderCell", R.dimen.trivia_quiz_height), lastDecoration)
    }
}
