package com.galvimex.components.adapter.recycler.holder

import android.view.View
import androidx.databinding.ViewDataBinding
import com.galvimex.components.adapter.BR

/**
 * The binding of a cell layout that has no binding expressions: it keeps the `item` variable for
 * the cell's own code, and binds nothing itself.
 */
class CellBinding(root: View) : ViewDataBinding(null, root, 0) {

    var item: Any? = null
        private set

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.item) return false
        item = value
        return true
    }

    override fun executeBindings() = Unit
    override fun hasPendingBindings() = false
    override fun invalidateAll() = Unit
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
}
