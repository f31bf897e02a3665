package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.velneno.compo.module.hooks.configs.ModuleConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.log.LogThreadFactory;
import app.log.LogWorker;
import sollevik.log.HookLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /**
     * HookLog writes from another thread, so this polls the tag's lines for up to 250 × 20 ms,
     * about 5 s. It is true as soon as any line contains the text.
     */
    static boolean logged(String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SolleVikHook")) {
                if (item.msg.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void linesReachLogcatFromTheDispatcherThread() throws Exception {
        // Debug lines are written only while detail log is on.
        ModuleConfig.settings.setDetailLog(true);
        HookLog.logInfo("info line");
        HookLog.logError("error line");
        HookLog.logDebug("debug line");
        HookLog.logException(new IllegalStateException("boom"));
        HookLog.logErrorWithCause("with cause", new IllegalArgumentException("why"));
        assertTrue(logged("[I/SolleVikHook] info line "));
        assertTrue(logged("[E/SolleVikHook] error line"));
        assertTrue(logged("[D/SolleVikHook] debug line"));
        assertTrue(logged("[E/SolleVikHook] java.lang.IllegalStateException: boom"));
        assertTrue(logged("IllegalArgumentException: why"));
        // The info line must also carry the INFO level, not just the text.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("SolleVikHook");
        assertTrue(items.stream().anyMatch(i -> i.msg.contains("info line") && i.type == Log.INFO));
        // a log thread that dies leaves its cause in logcat
        Thread dying = new LogThreadFactory("Logs", new LogWorker()).newThread(() -> {
            throw new IllegalStateException("died");
        });
        dying.start();
        dying.join();
        assertTrue(ShadowLog.getLogsForTag("SolleVikHook").stream().anyMatch(i -> i.throwable != null && "died".equals(i.throwable.getMessage())));
    }

    @Test
    public void debugIsDroppedWhileDetailLogIsOff() throws Exception {
        ModuleConfig.settings.setDetailLog(false);
        try {
            HookLog.logDebug("hidden debug");
            HookLog.logInfo("shown after");
            // lines of one thread arrive in order, so the debug line would be there by now
            assertTrue(logged("shown after"));
            assertFalse(ShadowLog.getLogsForTag("SolleVikHook").stream().anyMatch(i -> i.msg.contains("hidden debug")));
        } finally {
            // The settings are static and shared by every test, so detail log is turned back on
            // even when an assertion fails.
            ModuleConfig.settings.setDetailLog(true);
        }
    }
}
