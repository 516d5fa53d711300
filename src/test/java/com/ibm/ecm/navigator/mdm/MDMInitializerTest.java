/*
 * Checks both paths of MDMInitializer.InitMDMApp through two callbacks, one counting completions
 * and one collecting error messages. With the agent service installed, the call returns true and
 * the outcome is seen only after the main looper runs. Without it, the call returns false and
 * completion has already been reported.
 */
package com.ibm.ecm.navigator.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ibm.ecm.navigator.utils.Message;
import com.zalrenex.maas360.android.control.ipc.service.MaaS360RemoteService;
import com.zalrenex.maas360sdk.external.MaaS360SDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MDMInitializerTest {
    /**
     * JUnit builds a new instance for each test, so the counters start empty every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Message> errors = new ArrayList<>();
    private int completions;

    private boolean initMDM() {
        return MDMInitializer.getInstance(app).InitMDMApp(app, new MDMInitializer.OnInitMDMComplete() {
            @Override
            public void callback() {
                completions++;
            }
        }, new MDMInitializer.OnInitMDMError() {
            @Override
            public void callback(Message message) {
                errors.add(message);
            }
        });
    }

    @Test
    public void agentRefusingTheLicenceReachesTheErrorCallbackAndKeepsAppData() throws Exception {
        MaaS360RemoteService.install(app);
        File appData = new File(app.getFilesDir(), "kept.txt");
        assertTrue(appData.createNewFile());

        assertTrue(initMDM());
        // Runs the main looper's queued work before the callbacks are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, completions);
        assertEquals(1, errors.size());
        assertEquals("AUTHENTICATION_FAILED", errors.get(0).getNumber());
        assertEquals(app.getString(R.string.auth_failed), errors.get(0).getExplanation());
        assertFalse(MaaS360SDK.isSDKActivated());
        // A file made before init must survive the failed activation.
        assertTrue(appData.exists());
    }

    @Test
    public void withoutTheAgentTheCompleteCallbackRunsAtOnce() {
        // No idle is needed here, because the completion callback has already run once when the
        // call returns.
        assertFalse(initMDM());

        assertEquals(1, completions);
        assertTrue(errors.isEmpty());
    }
}
