/*
 * Exercises several utilities at their edges: colour blending by fraction, counting Han
 * characters, file-to-Base64 conversion both ways, the sound meter's average and the two
 * permission helpers. The sound meter reads from a scripted ShadowAudioRecord source. The
 * permission tests deny permissions on the shadow application before asking, so the refusal paths
 * run. Helper callbacks are recorded in order in a local list and compared as a whole.
 */
package com.wellebex.hcdrsdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.utils.permissions.PermissionCallBack;
import com.wellebex.hcdrsdk.utils.permissions.PermissionsHelper;
import com.wellebex.hcdrsdk.utils.permissions.SimplePermissionsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** ColorUtils, ChineseUtils, Base64Utils, SoundMeterUtil and the two permission helpers. */
public class UtilsTest extends Rig {

    @Test
    public void colorUtilsBlendsNeighbouringColours() {
        int[] rgb = {Color.RED, Color.GREEN, Color.BLUE};
        // The colours sit evenly from 0 to 1: red at 0, green at 0.5, blue at 1. 0.25 lies halfway
        // between red and green, so each of those channels gets 255 × 0.5 = 127.5, truncated to
        // 127.
        assertEquals(Color.rgb(127, 127, 0), ColorUtils.getCurrentColor(0.25f, rgb));
        assertEquals(Color.GREEN, ColorUtils.getCurrentColor(0.5f, rgb));
        // A fraction above 1 gives black, at 1.5 as well as at 1.2.
        assertEquals(Color.BLACK, ColorUtils.getCurrentColor(1.5f, rgb));
        assertEquals(Color.BLACK, ColorUtils.getCurrentColor(1.2f, rgb));
        // With a single colour the result is that colour with its alpha replaced by full opacity.
        assertEquals(Color.rgb(0x12, 0x34, 0x56), ColorUtils.getCurrentColor(0.3f, new int[]{0x80123456}));
    }

    @Test
    public void chineseUtilsCountsHanCharactersOnly() {
        // Only 双, 录, 测 and 试 count; Latin letters, the digit and the full-width comma do not.
        assertEquals(4, ChineseUtils.count("双录abc，测试1"));
        assertEquals(0, ChineseUtils.count(""));
    }

    @Test
    public void base64UtilsTurnsFilesIntoBase64AndBack() throws Exception {
        byte[] bytes = {0, 1, 2, (byte) 0xFF, 'A'};
        File f = File.createTempFile("b64", ".bin");
        f.deleteOnExit();
        Files.write(f.toPath(), bytes);
        String b64 = Base64.getEncoder().encodeToString(bytes);
        // The output matches the JDK's basic Base64 encoder, which adds no line breaks.
        assertEquals(b64, Base64Utils.fileToBase64(f));
        Files.write(f.toPath(), new byte[0]);
        // An empty file gives an empty string; a missing file gives null.
        assertEquals("", Base64Utils.fileToBase64(f));
        assertNull(Base64Utils.fileToBase64(new File(f.getPath() + ".none")));
        // base64ToFile decodes into a file named by its second argument and returns that file.
        File back = Base64Utils.base64ToFile(b64, "b64-back.bin");
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void soundMeterLeavesSilentBuffersOutOfTheAverage() {
        AtomicInteger reads = new AtomicInteger();
        // two buffers of digital silence, then a steady level of 100: 20 * log10(100) = 40 dB
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] b, int off, int n, boolean blocking) {
                // The first two reads fill the buffer with zeros and every later read with 100;
                // returning n reports that the whole request was filled.
                Arrays.fill(b, off, off + n, (short) (reads.getAndIncrement() < 2 ? 0 : 100));
                return n;
            }
        });
        SoundMeterUtil meter = new SoundMeterUtil(app);
        meter.start();
        try {
            // The wait ends only when the average is exactly 40 dB, the level of the steady 100
            // samples.
            waitFor("an average of 40 dB", () -> meter.getSoundAvgDb() == 40, 5000);
        } finally {
            // destory runs even when the wait times out.
            meter.destory();
        }
    }

    @Test
    public void permissionSettingsDialogLeftWithBackCountsAsARefusal() {
        Host host = start(Host.class, new Intent());
        List<String> got = new ArrayList<>();
        String[] camera = {Manifest.permission.CAMERA};
        // The camera is denied, so the request comes back refused and the helper turns to its
        // settings dialog.
        shadowOf(app).denyPermissions(camera);
        SimplePermissionsHelper helper = SimplePermissionsHelper.getInstance();
        helper.requestPermission(host, camera, new SimplePermissionsHelper.IPermissionCallBack() {
            @Override
            public void passPermissons() {
                got.add("pass");
            }

            @Override
            public void forbitPermissons() {
                got.add("forbid");
            }
        });
        helper.onRequestPermissionsResult(host, 21333, camera, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog first = dialog();
        // Leaving the dialog with back must count as a refusal; idle lets posted work run before
        // the check.
        first.onBackPressed();
        idle(100);
        assertEquals(List.of("forbid"), got);
        // the next refusal builds a fresh dialog
        helper.onRequestPermissionsResult(host, 21333, camera, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog second = dialog();
        assertNotSame(first, second);
        second.onBackPressed();
        idle(100);
        assertEquals(List.of("forbid", "forbid"), got);
    }

    @Test
    public void permissionsHelperAsksForTheManifestsPermissionsAndTakesAnInterruptedRequestAsARefusal() {
        Host host = start(Host.class, new Intent());
        List<String> got = new ArrayList<>();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // no list: the manifest's dangerous permissions
        PermissionsHelper.checkPermission(host, new PermissionCallBack() {
            @Override
            public void onSucessed(Bundle bundle) {
                got.add("granted");
            }

            @Override
            public void onFailed(Bundle bundle) {
                got.add("refused");
            }
        });
        // Nothing is reported yet: the helper first starts itself as an activity for result to
        // ask.
        assertTrue(got.isEmpty());
        // The helper activity is started from the captured intent; the permissions it asked for
        // include the denied camera.
        PermissionsHelper asking = start(PermissionsHelper.class, shadowOf(host).getNextStartedActivityForResult().intent);
        assertTrue(Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // an interrupted request answers with empty arrays
        asking.onRequestPermissionsResult(0, new String[0], new int[0]);
        // The empty arrays are taken as a refusal, so onFailed is called exactly once.
        assertEquals(List.of("refused"), got);
    }

    @Test
    public void permissionsHelperListsTheManifestsDangerousPermissionsAndTheMissingOnes() {
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        shadowOf(app).denyPermissions(all);
        // INTERNET and ACCESS_NETWORK_STATE are asked for too, but are not dangerous
        assertArrayEquals(all, PermissionsHelper.getPermisson(app));
        // All five are denied, so all of them are missing.
        assertArrayEquals(all, PermissionsHelper.getLackPermissions(all, app));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // getLackPermissions keeps only the permissions still denied, in input order.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PermissionsHelper.getLackPermissions(all, app));
        shadowOf(app).grantPermissions(all);
        // With nothing missing, or with no list at all, it returns null rather than an empty
        // array.
        assertNull(PermissionsHelper.getLackPermissions(all, app));
        assertNull(PermissionsHelper.getLackPermissions(null, app));
        // A lowercase permission name is still recognised as dangerous, while INTERNET is not
        // dangerous.
        assertTrue(PermissionsHelper.isDangerousRight("android.permission.camera"));
        assertFalse(PermissionsHelper.isDangerousRight(Manifest.permission.INTERNET));
    }
}
