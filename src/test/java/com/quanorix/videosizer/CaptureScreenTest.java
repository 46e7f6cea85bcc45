/*
 * Follows the service the capture screen starts. The test takes the start intent Robolectric
 * recorded and runs that service through create and start. It then switches the configuration to
 * landscape, broadcasts a configuration change and expects the service's latest log line under its
 * tag to read LANDSCAPE.
 */
package com.quanorix.videosizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CaptureScreenTest {

    @Test
    public void startedServiceLogsTheOrientationOnAConfigurationChange() {
        Robolectric.buildActivity(AndroidVideoCaptureExample.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Myservice.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1, as for the first start of the service.
        Robolectric.buildService(Myservice.class, started).create().startCommand(0, 1);

        // The configuration is changed first, so the service sees landscape when the broadcast
        // arrives.
        RuntimeEnvironment.setQualifiers("+land");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        // Delivers the broadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyService");
        assertEquals("LANDSCAPE", logs.get(logs.size() - 1).msg);
    }
}
