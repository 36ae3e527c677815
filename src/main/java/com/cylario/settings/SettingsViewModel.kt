/*
 * Drives the settings screen's two tabs and a pending settings deep link. The view model opens the
 * notifications tab once when such a link waits in the repository. The page-change listener clears
 * that link when the user selects a page, so it is not followed again.
 */
package com.cylario.settings

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.cylario.core.repositories.deepLinks.DeepLinkType
import com.cylario.core.repositories.deepLinks.DeepLinksRepository
import com.cylario.core.repositories.drawermenu.DrawerMenuRepository
import com.galvimex.coreui.utils.SingleLiveEvent
import com.galvimex.coreui.viewmodel.BaseViewModel
import org.koin.android.ext.android.get
import org.koin.core.component.inject

data class SettingsTab(val type: Type) {
    enum class Type { NOTIFICATIONS, SETTINGS }
}

/** The settings screen's tabs; a pending settings deep link opens the notifications tab. */
internal class SettingsViewModel : BaseViewModel() {

    private val drawerMenuRepository: DrawerMenuRepository by inject()
    private val deepLinksRepository: DeepLinksRepository by inject()

    /**
     * Notifications comes first, so the deep link points at index 0.
     */
    val tabs = MutableLiveData(listOf(SettingsTab(SettingsTab.Type.NOTIFICATIONS), SettingsTab(SettingsTab.Type.SETTINGS)))
    val openTab = SingleLiveEvent<Int>()

    init {
        if (deepLinksRepository.item?.type == DeepLinkType.SETTINGS) {
            // The !! holds because tabs was given a list just above; SingleLiveEvent delivers the
            // index once.
            openTab.value = tabs.value!!.indexOfFirst { it.type == SettingsTab.Type.NOTIFICATIONS }
        }
    }

    fun openDrawer() = drawerMenuRepository.openDrawer()
}

/** Once the user moves between tabs, a pending settings deep link has been followed, and is let go. */
internal class TabPageChangeListener(private val fragment: SettingsFragment) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        val deepLinksRepository = fragment.get<DeepLinksRepository>()
        // Deep links of other types stay in place for their own screens.
        if (deepLinksRepository.item?.type == DeepLinkType.SETTINGS) deepLinksRepository.item = null
    }
}
