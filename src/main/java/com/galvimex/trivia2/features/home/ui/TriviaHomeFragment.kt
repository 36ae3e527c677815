/*
 * Builds the lobby screen from a home store. Each state redraws the title, loader, error, welcome
 * text and button states. Each effect opens a URL, opens a quiz, or shows the gifts pop-up. Play
 * and results open their lists directly without the store, while the terms link and the pop-up's
 * buttons report to the store as events.
 */
package com.galvimex.trivia2.features.home.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.galvimex.trivia2.R
import com.galvimex.trivia2.base.coreui.utils.CoreUiUtils
import com.galvimex.trivia2.base.coreui.views.TriviaLoaderView
import com.galvimex.trivia2.features.gifts.ui.GiftsPopupDialog
import com.galvimex.trivia2.features.gifts.ui.cell.GiftCell
import com.galvimex.trivia2.features.questions.ui.QuizFragment
import com.galvimex.trivia2.features.quizzes.ui.QuizzesFragment
import com.galvimex.trivia2.features.results.ui.ResultsFragment
import com.galvimex.trivia2.shared.features.home.ui.HomeFeature
import com.galvimex.trivia2.shared.features.home.ui.HomeFeature.HomeEffect
import com.galvimex.trivia2.shared.features.home.ui.HomeFeature.HomeEvent
import com.galvimex.trivia2.trivia.TriviaFragment

/** The trivia's lobby: the fan's welcome, play, results, the terms, and the prizes pop-up. */
class TriviaHomeFragment : TriviaFragment(R.layout.trivia_home_fragment) {

    /**
     * Obtained through the base fragment's store delegate from the component's home feature.
     */
    private val store by store { component.homeFeature() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.title)
        val welcome = view.findViewById<TextView>(R.id.welcome)
        val play = view.findViewById<View>(R.id.play)
        val results = view.findViewById<View>(R.id.results)
        val terms = view.findViewById<View>(R.id.termsAndConditions)
        play.setOnClickListener { open(QuizzesFragment()) }
        results.setOnClickListener { open(ResultsFragment()) }
        store.show({ state ->
            title.text = state.title.getString(requireContext())
            // baseSceneMapper toggles the loader and the error and yields data only for a loaded
            // scene, so content is null while loading or failed.
            val content = component.baseSceneMapper.show(state.scene, view.findViewById<TriviaLoaderView>(R.id.loader), view.findViewById(R.id.error))
            welcome.text = content?.let { getString(R.string.trivia_welcome, it.account.firstName) }
            // Play and results stay disabled until the scene holds data, so neither list opens
            // before the account and settings arrive.
            play.isEnabled = content != null
            results.isEnabled = content != null
            val termsUrl = content?.settings?.termsAndConditionsUrl
            terms.isVisible = termsUrl != null
            // The listener is replaced on every state and reads that state's URL. With no URL, the
            // view is hidden and a click does nothing.
            terms.setOnClickListener { termsUrl?.let { store.proceed(HomeEvent.OnTermsAndConditionsClicked(it)) } }
        }, ::handle)
    }

    /**
     * Because the when is this function's value, it must cover every HomeEffect type.
     */
    private fun handle(effect: HomeEffect) = when (effect) {
        is HomeEffect.OpenUrl -> CoreUiUtils().openUrl(requireContext(), effect.url)
        is HomeEffect.OpenQuizById -> open(QuizFragment.newInstance(effect.quizId))
        is HomeEffect.ShowGiftsPopup -> GiftsPopupDialog.show(
            requireContext(),
            effect.giftsPopup,
            effect.giftsPopup.gifts.map(::GiftCell),
            component.buttonUIMapper.primary("gifts_play", effect.giftsPopup.playButtonText) { doNotShowMore: Boolean ->
                store.proceed(HomeEvent.OnPlayClicked(doNotShowMore))
                // The quizzes list opens right after the click is reported, without waiting for
                // the store to react.
                open(QuizzesFragment())
            },
            { store.proceed(HomeEvent.OnTermsAndConditionsClicked(it)) },
            {}
        )
    }
}
