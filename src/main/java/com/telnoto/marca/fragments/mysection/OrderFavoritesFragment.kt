/*
 * Shows the user's saved favorites in a list they can reorder by dragging, and writes the new
 * order back when Save is tapped. When the view is created it sets up toolbar padding once, makes
 * both the toolbar back arrow and the system back press pop this fragment, then builds the list.
 * The list is read from local preferences sorted by priority and given to the adapter as one
 * mutable list, so drags reorder that same list and Save stores it directly. After saving it
 * leaves the screen and posts a "favoritesUpdated" fragment result for the fragment below.
 */
package com.telnoto.marca.fragments.mysection

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnoto.marca.R
import com.telnoto.marca.data.services.UserPreferencesUtils
import com.telnoto.marca.fragments.mysection.adapter.DragManageAdapter
import com.telnoto.marca.fragments.mysection.adapter.FavoritesAdapter
import com.ue.projects.framework.uecoreeditorial.utils.LanguageHelper
import com.ue.projects.framework.uecoreeditorial.utils.Utils

class OrderFavoritesFragment : Fragment(R.layout.fragment_order_favorites) {
    /**
     * Kept on the fragment rather than the view, so when a new view is created on the same
     * instance, such as on return from the back stack, the padding setup is not run again.
     */
    private var insetsListenerAttached = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!insetsListenerAttached) {
            Utils.configExtraPadding(view.findViewById(R.id.config_my_section__container__toolbar), view.findViewById(R.id.container))
            insetsListenerAttached = true
        }
        configureActionBar(view)
        initRecyclerView(view)
    }

    private fun configureActionBar(view: View) {
        val btnBack = view.findViewById<View>(R.id.a_bar__img__back_btn)
        val title = view.findViewById<TextView>(R.id.a_bar__lb__title)
        title?.setText(R.string.config_your_section_order_favorites)
        // The arrow goes through the dispatcher instead of popping directly, so it ends in the
        // same callback as a system back press.
        btnBack?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // Registered against the view lifecycle, so the callback is removed when the view is
        // destroyed and does not pile up when the view is created again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        })
    }



    private fun initRecyclerView(view: View) {
        // Ascending priority puts the lowest number first; the list is mutable because the adapter
        // reorders it in place while the user drags.
        val modulesSelected = UserPreferencesUtils.getLocalUserPreferences(requireContext()).sortedBy { it.priority }.toMutableList()
        val orderFavoritesRecycler = view.findViewById<RecyclerView>(R.id.order_favorites__recycler)
        val saveBtn = view.findViewById<Button>(R.id.btn_save_order)

        context?.let {
            val languageCode = LanguageHelper.getLanguage(it)
            val orderFavoritesAdapter = FavoritesAdapter(modulesSelected, languageCode)
            orderFavoritesRecycler.adapter = orderFavoritesAdapter
            orderFavoritesRecycler.layoutManager = LinearLayoutManager(requireContext())
            saveBtn.setOnClickListener {
                // Priorities are renumbered from 1 in on-screen order: after dragging C above A in
                // [A, B, C], the saved list has C=1, A=2, B=3.
                orderFavoritesAdapter.items.forEachIndexed { index, item ->
                    item.priority = index + 1
                }
                UserPreferencesUtils.saveLocalUserPreferences(requireContext(), orderFavoritesAdapter.items)
                activity?.onBackPressedDispatcher?.onBackPressed()
                val result = Bundle().apply { putBoolean("dataChanged", true) }
                parentFragmentManager.setFragmentResult("favoritesUpdated", result)
            }
            val callback = DragManageAdapter(orderFavoritesAdapter)
            val touchHelper = ItemTouchHelper(callback)
            touchHelper.attachToRecyclerView(orderFavoritesRecycler)
        }
    }
}
