/*
 * Robolectric tests of the task and session managers, which pass calls on to a core that records
 * each call as a string in the static list a_2.recorded; each test checks that list in order. The
 * list is cleared before each test because it outlives single tests. The first test depends on the
 * app's own start having already run init with controllable ON.
 */
package com.volcengine.mobsecBiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.volcengine.mobsecBiz.matrix.a_2;
import com.volcengine.mobsecBiz.metasec.ml.SessionConfig;
import com.volcengine.mobsecBiz.metasec.ml.SessionHandle;
import com.volcengine.mobsecBiz.metasec.ml.SessionManager;
import com.volcengine.mobsecBiz.metasec.ml.TaskConfig;
import com.volcengine.mobsecBiz.metasec.ml.TaskHandle;
import com.volcengine.mobsecBiz.metasec.ml.TaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        a_2.recorded.clear();
    }

    /** The app's start inits the SDK with controllable ON, so an activity's resume and pause reach the core. */
    @Test
    public void startHooksActivityResumeAndPause() {
        // setup drives the activity through resume and then pause; only those two hooks are
        // expected.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(Arrays.asList("resume", "pause"), a_2.recorded);
    }

    /** A failed init (empty app id) returns false; a value other than "ON" registers no hooks. */
    @Test
    public void failedInitOrOtherValueRegistersNothing() {
        assertFalse(TaskManager.init(app, new TaskConfig.Builder("", "l", 1)
                .setOption("controllable", "ON").build()));
        // Init succeeds here, but lowercase on is not ON, so no hooks are added.
        assertTrue(TaskManager.init(app, new TaskConfig.Builder("other", "l", 1)
                .setOption("controllable", "on").build()));
        Robolectric.buildActivity(Activity.class).setup();
        // Only the hook from the app's start records the resume, so neither init above registered
        // another.
        assertEquals(1, Collections.frequency(a_2.recorded, "resume"));
    }

    /** The task of the app id set up at the start forwards to the core; an unknown task gives null. */
    @Test
    public void taskHandleForwardsAndUnknownTaskIsNull() {
        TaskHandle task = TaskManager.getTask("cjydl");
        task.report("a");
        task.reportOther("b");
        task.setHosts("h.test");
        // The static report records an empty id, hence two spaces, and type 0 like task.report,
        // while reportOther gives type 1.
        TaskManager.report("login");
        assertEquals(Arrays.asList("report cjydl 0 a", "report cjydl 1 b", "hosts cjydl h.test",
                "report  0 login"), a_2.recorded);
        assertNull(TaskManager.getTask("unknown"));
    }

    /** A session gives headers for a url and body; unknown session null; failed init false. */
    @Test
    public void sessionGivesHeadersAndUnknownSessionIsNull() {
        assertTrue(SessionManager.init(app, new SessionConfig.Builder("s1", "l", "c", 1)
                .setMode(2).setDeviceId("dev").setInstallId("inst").setOption("k", "v").build()));
        SessionHandle session = SessionManager.getSession("s1");
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        // Headers carry the session id as X-App-Id and, as the next two asserts check, change with
        // both the url and the body.
        Map<String, String> headers = session.getHeaders("http://127.0.0.1/a", body);
        assertEquals("s1", headers.get("X-App-Id"));
        assertNotEquals(headers, session.getHeaders("http://127.0.0.1/a", new byte[0]));
        assertNotEquals(headers, session.getHeaders("http://127.0.0.1/b", body));
        session.report("d");
        session.setHosts("h.test");
        // As with tasks, the static report records an empty id.
        SessionManager.report("pay");
        assertEquals(Arrays.asList("report s1 0 d", "hosts s1 h.test", "report  0 pay"), a_2.recorded);
        assertNull(SessionManager.getSession("unknown"));
        // An empty app id fails init here too.
        assertFalse(SessionManager.init(app, new SessionConfig.Builder("", "l", "c", 1).build()));
    }
}
