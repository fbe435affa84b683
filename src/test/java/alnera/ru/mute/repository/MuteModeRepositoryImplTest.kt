/*
 * Tests the mute-mode repository against a stub server. With nothing stored, it reports not muted,
 * then fetches the server's mute mode off the calling thread and stores it locally. When the
 * install timestamp lies before the activation value, it reports muted by install time and sends
 * no request. Both tests read the results through the module's own SharedPreferences and the
 * server's request log.
 */
package alnera.ru.mute.repository

import android.app.Application
import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import alnera.ru.api.ApiClient
import alnera.ru.api.models.ApiClientConfig
import alnera.ru.common.models.mute.MuteModeData
import alnera.ru.common.models.mute.MuteModeReason
import alnera.ru.common.models.mute.MuteStatus
import alnera.ru.common.usecases.muteMode.MuteModeUseCase
import alnera.ru.mute.di.MuteModeModule
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MuteModeRepositoryImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        server.trustInThisJvm()
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun muteModeFromTheServerIsKeptLocally() {
        // This timestamp is also expected as the installts query value.
        val installTs = 1_500_000_000L
        val config = ApiClientConfig(cacheSizeInMb = 15, retryAttempts = 15, dateActivateV = true, extraHeaders = emptyMap())
        val module = MuteModeModule()
        val local = module.provideMuteModeLocalSource(module.provideSharedPreferences(context))
        val remote = module.provideMuteModeRemoteSource(module.provideMuteModeService(ApiClient(config, server.hostPort())), config, installTs)
        // Here the last argument, 0, is below installTs, unlike the second test where the
        // activation value exceeds it.
        val useCase = MuteModeUseCase(module.provideMuteModeRepository(local, remote, installTs, 0L))

        // Nothing stored yet: not muted, and the server is asked.
        assertEquals(MuteStatus.MuteDisabled, useCase.getMuteMode(false))
        // The fetch finishes on another thread, so this polls every 50 ms for up to 20 s. If
        // nothing arrives, the assert below fails on null.
        val deadline = System.currentTimeMillis() + 20_000
        while (local.getMuteModeData() == null && System.currentTimeMillis() < deadline) Thread.sleep(50)

        // The stored data must be muteStatus 1, days 0, repeat false, as the stub server answered.
        assertEquals(MuteModeData(muteStatus = 1, days = 0, repeat = false), local.getMuteModeData())
        assertTrue(server.requests().contains("GET /api/v4/mute-mode?installts=$installTs"))
        // With data now stored, the same use case must report MuteEnabled.
        assertTrue(useCase.getMuteMode(true) is MuteStatus.MuteEnabled)
    }

    @Test
    fun installedBeforeTheActivationDateIsMutedWithoutAskingTheServer() {
        val config = ApiClientConfig(cacheSizeInMb = 15, retryAttempts = 15, dateActivateV = true, extraHeaders = emptyMap())
        val module = MuteModeModule()
        val local = module.provideMuteModeLocalSource(module.provideSharedPreferences(context))
        val remote = module.provideMuteModeRemoteSource(module.provideMuteModeService(ApiClient(config, server.hostPort())), config, 100L)
        // Install timestamp 100 lies before activation value 200, so the repository answers muted
        // without asking the server.
        val status = module.provideMuteModeRepository(local, remote, 100L, 200L).getMuteMode(false)

        assertEquals(MuteModeReason.ByInstallTs, (status as MuteStatus.MuteEnabled).reason)
        // Waits half a second so that any background request would have reached the server before
        // the check.
        Thread.sleep(500)
        assertTrue(server.requests().none { it.contains("mute-mode") })
    }
}
