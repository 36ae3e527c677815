/*
 * Drives StoreImpl with a reducer whose state logs the handled inputs. A plain input appends a
 * comma and itself, while "load" and "doomed" append themselves with no comma and start a command
 * whose returned list is fed back as inputs. The tests check the order of handling and the
 * feedback of results, that results of a command whose Job was cancelled are dropped, and that
 * cancel runs doOnCancel once and ignores later input.
 */
package com.galvimex.kmm.gaba.store

import com.galvimex.kmm.gaba.base.Next
import com.galvimex.kmm.gaba.base.cmd.cmd
import com.galvimex.kmm.gaba.base.next.next
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class StoreImplTest {

    /**
     * The doomed command hands its own Job here, so the test can wait until that Job has finished
     * cancelling before sending more input.
     */
    private val doomedJob = CompletableDeferred<Job>()

    // State is the log of the inputs handled; "load" asks for a command whose results come back as inputs.
    private fun reduce(state: String, input: String): Next<String, String> = when (input) {
        "load" -> next(state + input, cmd { listOf("r1", "r2") })
        "doomed" -> next(state + input, cmd {
            val job = currentCoroutineContext()[Job]!!
            job.cancel()
            doomedJob.complete(job)
            listOf("lost")
        })
        else -> next("$state,$input")
    }

    private fun store(doOnCancel: (String) -> Unit = {}) = StoreImpl<String, String, String>(
        initialState = "",
        initialInputs = listOf("a"),
        reducer = ::reduce,
        outputEventProducer = { state, input -> if (input == "load") "loading after [$state]" else null },
        doOnCancel = { _, state -> doOnCancel(state) }
    )

    /**
     * Caps each wait at 5 seconds, so a state that never comes fails the test instead of hanging
     * it.
     */
    private fun <T> await(block: suspend () -> T) = runBlocking { withTimeout(5_000) { block() } }

    @Test
    fun handlesInputsInOrderAndFeedsCommandResultsBack() {
        val store = store()
        store.proceed("b")
        store.proceed("load")
        // From "", the initial "a" gives ",a", then "b" gives ",a,b", "load" gives ",a,bload", and
        // its results r1 and r2 give ",a,bload,r1,r2". The output event carries the state from
        // before "load".
        assertEquals(",a,bload,r1,r2", await { store.state.first { it.endsWith("r2") } })
        assertEquals(listOf("loading after [,a,b]"), await { store.outputEvents.take(1).toList() })
        store.cancel()
    }

    @Test
    fun dropsResultsOfACancelledJob() {
        val store = store()
        store.proceed("doomed")
        await { doomedJob.await().join() }
        store.proceed("end")
        // No ",lost" appears: the cancelled command's result is expected to be dropped, while
        // "end" is still handled.
        assertEquals(",adoomed,end", await { store.state.first { it.endsWith("end") } })
        store.cancel()
    }

    @Test
    fun cancelRunsDoOnCancelOnceAndIgnoresLaterInputs() {
        val cancelledWith = mutableListOf<String>()
        val store = store { cancelledWith += it }
        await { store.state.first { it == ",a" } }
        store.cancel()
        store.cancel()
        store.proceed("late")
        assertEquals(listOf(",a"), cancelledWith)
        assertEquals(",a", store.state.value)
    }
}
