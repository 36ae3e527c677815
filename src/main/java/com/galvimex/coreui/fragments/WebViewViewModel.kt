/*
 * Offers one action that asks the DrawerMenuRepository to open the drawer; Koin's inject()
 * resolves the repository lazily on first use.
 */
package com.galvimex.coreui.fragments

import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.galvimex.coreui.viewmodel.BaseViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WebViewViewModel: BaseViewModel(), KoinComponent {
    private val drawerMenuRepository: DrawerMenuRepository by inject()

    fun openDrawer() {
        drawerMenuRepository.openDrawer()
    }
}
