/*
 * Opens the trivia screen in a Robolectric activity and drives it by its visible text. Each test
 * adds the fragment from Trivia.getFragment to android.R.id.content, taps TextViews by their text,
 * and goes through waitFor for the texts it expects rather than asserting at once. The server,
 * texts and waitFor are inherited from DataLayerTest. The tests cover the lobby and its prize
 * popup, a failed connection, quiz filtering, answering and scoring, closed quizzes, results with
 * the ranking, and an unknown quiz.
 */
package com.galvimex.trivia2

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cylario.data.DataLayerTest
import com.galvimex.trivia2.features.quizzes.ui.QuizzesFragment
import com.galvimex.trivia2.features.results.ui.ResultsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The trivia as the app opens it, for a device and a fan, over the stand-in trivia server. */
class TriviaTest : DataLayerTest() {

    private lateinit var activity: AppCompatActivity

    private fun open(quizId: String? = null, deviceId: String = "device-1", api: Trivia.Api = Trivia.Api.STAGING) {
        // Builds a fresh activity on each call, so a second open() in one test shows a new screen,
        // and only state kept outside the activity carries over.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Trivia.getFragment(deviceId, "Ada", "Rossi", api, "en", "app", "token", false, quizId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * The fragment the content container shows now; it changes as the trivia navigates, which is
     * how the tests detect the quizzes screen.
     */
    private val screen get() = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!

    private fun shows(vararg text: String) = waitFor { texts(screen.requireView()).containsAll(text.toList()) }

    private fun tap(text: String) = waitFor {
        // A depth-first search for an enabled TextView whose whole text matches. The lambda
        // returns true only once such a view has been found and clicked.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text && view.isEnabled) view
        else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        find(screen.requireView())?.performClick() != null
    }

    @Test
    fun theLobbyWelcomesTheFanShowsThePrizesOnceDeclinedAndOpensTheQuizzes() {
        open()
        shows("Welcome, Ada! Answer the quizzes and climb the ranking.")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(texts(popup.window!!.decorView).containsAll(listOf("Play and win", "Signed home shirt", "Two match tickets")))
        // Ticking doNotShowMore before the button is expected to stop the popup on the next open;
        // ShadowDialog.reset clears the recorded dialog so that its absence can be checked.
        popup.findViewById<View>(R.id.doNotShowMore).performClick()
        popup.findViewById<View>(R.id.button).performClick()
        waitFor { screen is QuizzesFragment }
        ShadowDialog.reset()

        open()
        shows("Welcome, Ada! Answer the quizzes and climb the ranking.")
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theLobbyTellsWhenTheServerCannotBeReached() {
        server.stop()
        open()
        shows("No connection. Tap to try again.")
    }

    @Test
    fun quizzesFilterByCategoryAndExpertMode() {
        open(api = Trivia.Api.PROD)
        tap("Play")
        waitFor { screen is QuizzesFragment }
        // The first category is expected to be selected at the start, with expert mode off; expert
        // quizzes show only when expert mode is on.
        shows("● Club history", "Players", "Expert mode: off", "The founding years: 0 of 2 answered, 0 pts")
        tap("Expert mode: off")
        shows("Expert mode: on", "Trophies, for experts: 0 of 1 answered, 0 pts")
        tap("Players")
        shows("● Players", "No quizzes here yet.")
        tap("Expert mode: on")
        shows("Captains: 0 of 1 answered, 0 pts")
        tap("Captains: 0 of 1 answered, 0 pts")
        shows("Captains: 0 of 1 answered, 0 pts", "The longest-serving captain wore the number 6.")
    }

    @Test
    fun aQuizShowsItsQuestionsInOrderAndScoresEachAnswer() {
        open(quizId = "founding")
        shows("Which year was the club founded?")
        // && binds tighter than ||, so this keeps the texts ending in "?" plus those that start
        // with "The club" and end in ".", in on-screen order.
        val questions = texts(screen.requireView()).filter { it.endsWith("?") || it.endsWith(".") && it.startsWith("The club") }
        assertEquals(listOf("Which year was the club founded?", "The club has always played in the same colours."), questions)
        tap("1899")
        shows("Your answer: Right! +10 points Your points count in the ranking.", "1899 ✓", "The founding years: 1 of 2 answered, 10 pts")
        tap("True")
        shows("Your answer: Wrong", "True ✗", "False ✓", "The founding years: 2 of 2 answered, 10 pts")
    }

    @Test
    fun anAnswerToAClosedQuizIsTooLate() {
        open(quizId = "captains")
        tap("False")
        // The captains quiz is expected to be closed: the answer counts as too late, the correct
        // answer is marked, and the tapped one gets no mark.
        shows("Too late: this question is closed.", "True ✓", "False")
    }

    @Test
    fun resultsListThePlayedQuizzesAndTheAllTimeRanking() {
        open(quizId = "founding")
        tap("1899")
        shows("The founding years: 1 of 2 answered, 10 pts")
        // Replacing the fragment opens the results directly; the 10-point answer given above must
        // appear both in the quiz list and in the ranking.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, ResultsFragment()).commitNow()
        shows("Your quizzes", "The founding years: 1 of 2 answered, 10 pts", "All-time ranking",
            "1", "Giulia F.", "20 pts", "2", "Marco S.", "10 pts", "3", "Ada R.")
        tap("The founding years: 1 of 2 answered, 10 pts")
        shows("Which year was the club founded?", "1899 ✓")
    }

    @Test
    fun aQuizTheServerDoesNotKnowSaysSo() {
        open(quizId = "unknown")
        shows("This quiz is not available.")
    }
}
