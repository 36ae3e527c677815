/*
 * Hands out resource ids wrapped as StringKMM. Nothing is read until getString gets a Context, and
 * equal ids give equal values because StringKMM is a data class.
 */
package com.galvimex.trivia2.shared

import com.galvimex.trivia2.R

/** The texts the shared code hands to the screens. */
class StringResourceProvider {
    fun homeTitle() = StringKMM(R.string.trivia_home_title)
    fun answerResultTitle() = StringKMM(R.string.trivia_answer_result_title)
    fun answerResultMessage() = StringKMM(R.string.trivia_answer_result_message)
    /**
     * There is one title for expert mode off and one for on.
     */
    fun expertModeDisabledTitle() = StringKMM(R.string.trivia_expert_mode_disabled)
    fun expertModeEnabledTitle() = StringKMM(R.string.trivia_expert_mode_enabled)
    fun termsAndConditions() = StringKMM(R.string.trivia_terms_and_conditions)
    fun doNotShowMore() = StringKMM(R.string.trivia_do_not_show_more)
    fun play() = StringKMM(R.string.trivia_play)
}
