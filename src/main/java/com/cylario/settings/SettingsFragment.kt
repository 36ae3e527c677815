/*
 * Hosts a tabbed settings screen: a tab layout over a view pager whose pages come from the tab
 * list the view model emits. The view model is fetched on attach, and the binding lives from
 * onCreateView to onDestroyView. onViewCreated wires up the pager, the burger icon and the openTab
 * stream. Each tabs emission rebuilds the pager adapter, mapping each tab type to a page fragment
 * and a title, while openTab jumps straight to a page.
 */
package com.cylario.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cylario.settings.databinding.SettingsFragmentBinding
import com.cylario.settings.notifications.NotificationFragment
import com.cylario.settings.settings.SettingsDetailFragment
import com.galvimex.coreui.fragments.BaseFragment
import com.galvimex.coreui.utils.extensions.getViewModel
import com.galvimex.coreui.utils.extensions.nonNullObserve

internal class SettingsFragment : BaseFragment() {

    override val layoutId = R.layout.settings_fragment

    private lateinit var viewModel: SettingsViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = getViewModel()
    }

    /**
     * Nullable backing field, so the view can be dropped while the fragment itself lives on.
     */
    private var _binding: SettingsFragmentBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = requireNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        _binding = SettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment does not keep the destroyed view hierarchy
        // reachable; any later binding access fails in requireNotNull.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        view.findViewById<View>(R.id.burgerIcon).setOnClickListener {
            viewModel.openDrawer()
        }
        // Tied to viewLifecycleOwner so the callback stops with the view, before the binding is
        // cleared.
        nonNullObserve(viewModel.openTab, viewLifecycleOwner) {
            binding.viewPager.setCurrentItem(it, false)
        }
    }

    private fun initViewPager() {
        nonNullObserve(viewModel.tabs, viewLifecycleOwner) { tabs ->
            val currentPosition = binding.viewPager.currentItem
            binding.viewPager.adapter = object :
                FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    // Tabs [SETTINGS, NOTIFICATIONS] at position 1 give a NotificationFragment
                    // here and the notifications title in getPageTitle; a new Type needs a branch
                    // in both when blocks.
                    val tabType = tabs[position].type
                    return when (tabType) {
                        SettingsTab.Type.NOTIFICATIONS -> NotificationFragment.newInstance()
                        SettingsTab.Type.SETTINGS -> SettingsDetailFragment.newInstance()
                    }
                }

                override fun getCount(): Int {
                    return tabs.size
                }

                override fun getPageTitle(position: Int): CharSequence {
                    val tabType = tabs[position].type
                    return when (tabType) {
                        SettingsTab.Type.NOTIFICATIONS -> getString(R.string.settings_tab_notifications)
                        SettingsTab.Type.SETTINGS -> getString(R.string.settings_tab_settings)
                    }
                }
            }
            binding.viewPager.setCurrentItem(currentPosition, false)
            binding.viewPager.addOnPageChangeListener(TabPageChangeListener(this))
        }
    }
}
