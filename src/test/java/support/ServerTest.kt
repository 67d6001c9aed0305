/*
 * Each test gets a fresh StubServer in server, which subclasses set up and inspect, and Rx plugin
 * changes are undone after every test.
 */
package support

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import stubserver.StubServer

/** Starts the stub server before each test (io work run in place when [ioInPlace]) and stops it after. */
abstract class ServerTest(private val ioInPlace: Boolean = true) {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        // Trampoline runs io work in place, so chains finish before the call that started them
        // returns.
        if (ioInPlace) RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = TestServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
        // Undoes the io handler so it does not carry into other tests.
        RxJavaPlugins.reset()
    }
}
