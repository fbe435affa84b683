package tv.alnera.stb.Analytics.vitrina

import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import tv.alnera.stb.DataUtils
import tv.alnera.stb.HttpsConnects.HttpHeader

/** MuteStatus follows the server's mute-mode answer: muted once the install is as many days old as the answer asks. */
@RunWith(RobolectricTestRunner::class)
class VitrinaRepositoryTest {

    @Test
    fun muteStatusFollowsTheMuteModeAnswer() {
        val server = StubServer.start(0)
        server.trustInThisJvm()
        System.setProperty("stb.server", server.hostPort())
        val context: Context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("VITRINA_SHARED_PREF", Context.MODE_PRIVATE)
        val install = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        val day = 86_400_000L
        HttpHeader.setDefaultUserAgent(context) // as MainActivity does first
        // installed after the client settings' date_activate_v: activated
        install.firstInstallTime = System.currentTimeMillis() - 3 * day
        VitrinaRepository.saveVitrinaActivate(context, "1577836800")
        VitrinaRepository.installActivateStatusIfNeed(context)

        // the answer for this install: mute after 14 days; 3 days are not enough
        DataUtils.loadMuteMode(context)
        val asked = "GET /api/v4/mute-mode?installts=${install.firstInstallTime / 1000}&active=1"
        for (i in 0 until 100) if (server.requests().contains(asked)) break else Thread.sleep(50)
        Thread.sleep(500)
        assertTrue(server.requests().contains(asked))
        assertFalse(prefs.contains("mute_mode_value"))

        install.firstInstallTime = System.currentTimeMillis() - 30 * day
        DataUtils.loadMuteMode(context)
        for (i in 0 until 100) if (prefs.contains("mute_mode_value")) break else Thread.sleep(50)
        assertTrue((VitrinaRepository.isMuted(context) as MuteEnabled).byMuteMode)
        assertTrue(VitrinaRepository.isMutedBoolean(context))
        server.close()
    }
}
