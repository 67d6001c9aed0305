package support

import java.io.File
import ru.mibetec.model.network.ApiClient
import stubserver.StubServer

/** The stub courier API for tests: started in-process on a free port, the app's API client pointed at it. */
object TestServer {
    /** Starts a server seeded from [seedFile] (relative to the project root); stop it after the test. */
    @JvmStatic
    @JvmOverloads
    fun start(seedFile: String = "stubs/seed.json"): StubServer =
        StubServer(StubServer.load(File(seedFile))).start().also { System.setProperty(ApiClient.URL_PROPERTY, it.url) }
}
