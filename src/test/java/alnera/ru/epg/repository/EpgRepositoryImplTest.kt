/*
 * Runs the EPG repository end to end against a local stub server and an in-memory Room database,
 * and checks the EPG day-validity rule on built data. The first test loads the current programme.
 * It then asserts the exact v4 request, the stored days and the cached region, switches region and
 * waits for a reload. The second test builds gapless hourly programmes and asks EpgUtils whether
 * they cover the archive and coming days.
 */
package alnera.ru.epg.repository

import android.app.Application
import android.content.Context
import androidx.room.Room
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.models.language.LanguageData
import alnera.ru.common.modules.LanguageModule
import alnera.ru.common.receivers.NetworkConnectionReceiver
import alnera.ru.common.statistic.Reporter
import alnera.ru.common.usecases.epg.CurrentVitrinaEpgIdUseCase
import alnera.ru.common.utils.DataState
import alnera.ru.common.utils.TimeUtil
import alnera.ru.epg.di.EpgModule
import alnera.ru.epg.repository.sources.EpgLocalSource
import alnera.ru.epg.repository.sources.EpgVitrinaSource
import alnera.ru.epg.repository.sources.remote.EpgRemoteSource
import alnera.ru.epg.utils.EpgUtils
import alnera.ru.storage.database.AppDatabase
import alnera.ru.storage.models.epg.EpgEntity
import stubs.server.StubServer
import tv.alnera.stb.di.ConfigModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpgRepositoryImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: AppDatabase

    /**
     * Each test gets a new stub server and a new in-memory database, so no stored EPG or cache row
     * carries over between tests.
     */
    @Before
    fun start() {
        server = StubServer.start(0)
        server.trustInThisJvm()
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    }

    /**
     * Closes the database and then the server, so the next test starts from nothing.
     */
    @After
    fun stop() {
        db.close()
        server.close()
    }

    @Test
    fun loadsEpgV4StoresItAndGivesTheCurrentVitrinaProgramme() = runBlocking {
        // Wired as EpgModule and the app's modules wire it.
        val config = ApiClientConfig(cacheSizeInMb = 15, retryAttempts = 15, dateActivateV = true, extraHeaders = mapOf("User-Agent" to "test"))
        val module = EpgModule()
        val epgDao = module.provideEpgDao(db)
        val cacheDao = module.provideEpgCacheDao(db)
        val languages = arrayListOf(LanguageData("Русский", "ru"))
        val language = LanguageModule().run {
            provideLanguageUseCase(provideLanguageRepository(provideSharedPreferences(context), languages, languages))
        }
        // Reporter is a dynamic proxy whose every call returns null and does nothing, so reports
        // from the remote source go nowhere.
        val reporter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Reporter::class.java)) { _, _, _ -> null } as Reporter
        // The server's host and port are given both to the ApiClient and to the remote source
        // itself.
        val remote = EpgRemoteSource(
            module.provideEpgService(ApiClient(config, server.hostPort())), config, epgDao, cacheDao, reporter, language,
            NetworkConnectionReceiver(context), server.hostPort()
        )
        val repository = module.provideEpgRepository(
            EpgLocalSource(epgDao, cacheDao, EpgLocalSource.Strategy.ALL, TimeUtil.TimeStrategy.Server), remote,
            ConfigModule().provideConfigRepository(context, flowOf(0L)), TimeUtil.TimeStrategy.Server,
            EpgVitrinaSource(module.provideAdsModuleV2(config, server.hostPort())), false
        )
        // Region 77 must show up both in the request URL and in the stored cache row.
        repository.setRegionCode(77)
        // Channel 1 has tz 3 and three archive days; these feed the request and the stored cache.
        val channel = QueueChannelData(id = 1, tz = 3, name = "Первый тестовый", dayArchive = 3, hasEpg = true, hasArchive = true)

        // Waits up to 30 s for the first Data state; any non-Data states emitted before it are
        // skipped by the predicate of first.
        val current = withTimeout(30_000) { repository.getCurrentEpg(channel).first { it is DataState.Data } } as DataState.Data
        val now = System.currentTimeMillis()
        // The interval is half-open, so a programme ending exactly now would not count as current.
        assertTrue(current.item.timeStart <= now && now < current.item.timeStop)
        // The request must carry from=0 and limit=2, together with the channel id, its tz, the
        // region and the language from the language use case.
        assertTrue(server.requests().contains("GET /api/v4/epg?id=1&tz=3&from=0&limit=2&version=0&region=77&lang=ru"))
        // Today and tomorrow are stored, with the channel's tz and region.
        val stored = epgDao.getEpgFlow(1).first()
        // Two distinct date values mean programmes for two days were stored.
        assertEquals(2, stored.map { it.date }.distinct().size)
        assertEquals(77, cacheDao.getCacheFlow(1).first()?.region)

        // The use case is invoked as a function on the channel; its first id must be the current
        // programme's id.
        val vitrinaId = withTimeout(30_000) { CurrentVitrinaEpgIdUseCase(repository)(channel).first() }
        assertEquals(current.item.id, vitrinaId)

        // In another region the stored EPG is dropped and loaded again for it.
        repository.setRegionCode(78)
        // The predicate keeps waiting until the cache row reads 78, because Data states built from
        // the region 77 rows may still be emitted first.
        withTimeout(30_000) {
            repository.getCurrentEpg(channel).first { it is DataState.Data && cacheDao.getCacheFlow(1).first()?.region == 78 }
        }
        assertTrue(server.requests().contains("GET /api/v4/epg?id=1&tz=3&from=0&limit=2&version=0&region=78&lang=ru"))
    }

    @Test
    fun gaplessProgrammesOverTheArchiveAndComingDaysAreValid() {
        // Hourly programmes from midnight two days back to the end of the fourth day ahead, in tz 3.
        val hour = 3_600_000L
        val now = System.currentTimeMillis()
        // Start of the day, in tz 3, that was 48 hours ago.
        val from = TimeUtil.getStartOfDayTimestamp(now - 48 * hour, 3)
        // End of the day, in tz 3, that is 96 hours ahead.
        val to = TimeUtil.getDayEndTimestamp(now + 96 * hour, 3)
        // from until to step hour gives each start time. Each entity uses its start as id, epg id
        // and timeStart, and stops an hour later, so each programme ends where the next begins.
        val epg = (from until to step hour).map {
            EpgEntity(it, 1, it, it, it + hour, "", "", "Передача", description = "", rating = null, videoUrl = "",
                adsCode = null, previewUrl = null, dayDiff = 0, mskDateTimeStart = null)
        }

        // dayArchive 2 matches the two days of history built above. With timeDiff 0 and the Server
        // strategy, these programmes are expected to be judged valid.
        assertTrue(EpgUtils.isDaysValid(epg, timeDiff = 0, tz = 3, dayArchive = 2, timeStrategy = TimeUtil.TimeStrategy.Server))
    }
}
