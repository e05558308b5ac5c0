/*
 * Launches AppActivity through LaunchedGame, with fresh SDK singletons, and checks Assist's static
 * helpers against Robolectric's shadows of the window, vibrator and clipboard and its captured
 * log. Each test starts after onCreate has already run, so the start-up test only reads what
 * launch left behind. The unzip tests build their input with the zip helper below, which turns
 * name and text pairs into Base64 zip text.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends LaunchedGame {
    @Test
    public void startKeepsScreenOnInitsSdkAndAsksLogin() {
        // FLAG_KEEP_SCREEN_ON is one bit, so masking the window flags gives nonzero only when the
        // launched window carries it.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(Assist.isSdkInit());
        assertEquals(1, sdk.loginsAsked);
        assertFalse(sdk.floatViewShown);
        // Only the first four messages under Assist.TAG are compared, in order, so later log lines
        // from start-up don't break the test.
        assertEquals(Arrays.asList("try initial sdk", "init success", "doLogin ...", "try initial sdk 2"), logged(Assist.TAG).subList(0, 4));
        // The Ads stub logs one line per init, so a size of one means the launch called Ads.init
        // exactly once.
        assertEquals(1, logged("Ads").size());
    }

    @Test
    public void vibrateRunsTheVibratorOrOnlyLogs() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        Assist.vibrate(500);
        assertTrue(shadowOf(vibrator).isVibrating());
        // getMilliseconds reports the duration of the last vibrate call the shadow saw.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        shadowOf(vibrator).setHasVibrator(false);
        Assist.vibrate(300);
        // The duration is still 500, which shows the 300 ms call never reached the vibrator once
        // it reported none.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertTrue(logged(Assist.TAG).contains("no vibrate"));
    }

    @Test
    public void osInfoReadsTheManifestVersion() {
        // Fields are joined by "|": Android release, then the fixed "1.0.0" and "1", then
        // manufacturer with the model in brackets.
        assertEquals(Build.VERSION.RELEASE + "|1.0.0|1|" + Build.MANUFACTURER + "(" + Build.MODEL + ")", Assist.getOsInfo());
    }

    @Test
    public void unzipJoinsEachEntry() throws Exception {
        // Each entry becomes name<<|>>text, and entries are joined by %&&% in the order they were
        // written.
        assertEquals("a.txt<<|>>x%&&%b.txt<<|>>y", Assist.unzip(zip("a.txt", "x", "b.txt", "y")));
    }

    @Test
    public void unzipOfNoEntriesOrNoZipIsEmptyAndOfNoBase64Throws() throws Exception {
        assertEquals("", Assist.unzip(zip()));
        assertEquals("", Assist.unzip(Base64.getEncoder().encodeToString("no zip".getBytes(StandardCharsets.UTF_8))));
        // Only text that is not Base64 fails; valid Base64 that holds no zip gives "" rather than
        // an error.
        assertThrows(IllegalArgumentException.class, () -> Assist.unzip("not base64!"));
    }

    @Test
    public void copyTextFillsTheClipboard() {
        Assist.copyText("abc");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void debugPrintLogsUnderTheGameTag() {
        Assist.debugPrint("hello");
        assertTrue(logged(Assist.TAG).contains("hello"));
    }

    /**
     * Takes names and texts in alternating order, so an odd count throws at namesAndTexts[i + 1];
     * zip() with no arguments gives an archive with no entries.
     */
    private static String zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // The bytes are read only after try-with-resources has closed the stream, which writes the
        // zip's central directory; read earlier, the archive would be incomplete.
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
