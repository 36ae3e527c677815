package com.cylario.data

import com.cylario.data.di.SERVER_URL
import com.cylario.data.di.dataModule
import com.cylario.stubs.StubServer
import com.galvimex.coreui.di.coreUIModule
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data layer as the app joins it, its servers played by the stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
abstract class DataLayerTest {

    protected val server = StubServer()

    @Before
    fun startDataLayer() {
        server.start()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            properties(mapOf(SERVER_URL to server.url))
            modules(coreUIModule, dataModule)
        }
    }

    @After
    fun stopDataLayer() {
        stopKoin()
        server.stop()
    }

    protected inline fun <reified T : Any> get(): T = GlobalContext.get().get()
}
