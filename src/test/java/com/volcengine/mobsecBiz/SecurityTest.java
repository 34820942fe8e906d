package com.volcengine.mobsecBiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.volcengine.mobsecBiz.matrix.a_2;
import com.volcengine.mobsecBiz.metasec.ml.Bushwalking_2;
import com.volcengine.mobsecBiz.metasec.ml.Gadolinite;
import com.volcengine.mobsecBiz.metasec.ml.Micrurgies_2;
import com.volcengine.mobsecBiz.metasec.ml.Okehs;
import com.volcengine.mobsecBiz.metasec.ml.Proganosaur_2;
import com.volcengine.mobsecBiz.metasec.ml.Thymus;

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

    /** J30: the app's start inits the SDK with controllable ON, so an activity's resume and pause reach the core. */
    @Test
    public void startHooksActivityResumeAndPause() {
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(Arrays.asList("resume", "pause"), a_2.recorded);
    }

    /** J30: a failed init (empty app id) returns false; a value other than "ON" registers no hooks. */
    @Test
    public void failedInitOrOtherValueRegistersNothing() {
        assertFalse(Bushwalking_2.Micrurgies(app, new Micrurgies_2.Micrurgies_3("", "l", 1)
                .Proganosaur("controllable", "ON").Proganosaur()));
        assertTrue(Bushwalking_2.Micrurgies(app, new Micrurgies_2.Micrurgies_3("other", "l", 1)
                .Proganosaur("controllable", "on").Proganosaur()));
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, Collections.frequency(a_2.recorded, "resume"));
    }

    /** J31: the task of the app id set up at the start forwards to the core; an unknown task gives null. */
    @Test
    public void taskHandleForwardsAndUnknownTaskIsNull() {
        Proganosaur_2 task = Bushwalking_2.Micrurgies("cjydl");
        task.Micrurgies("a");
        task.Bushwalking("b");
        task.Proganosaur("h.test");
        Bushwalking_2.Proganosaur("login");
        assertEquals(Arrays.asList("report cjydl 0 a", "report cjydl 1 b", "hosts cjydl h.test",
                "report  0 login"), a_2.recorded);
        assertNull(Bushwalking_2.Micrurgies("unknown"));
    }

    /** J32: a session gives headers for a url and body; unknown session null; failed init false. */
    @Test
    public void sessionGivesHeadersAndUnknownSessionIsNull() {
        assertTrue(Thymus.Micrurgies(app, new Gadolinite.Micrurgies_2("s1", "l", "c", 1)
                .Micrurgies(2).Micrurgies("dev").Proganosaur("inst").Micrurgies("k", "v").Micrurgies()));
        Okehs session = Thymus.Micrurgies("s1");
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        Map<String, String> headers = session.Micrurgies("http://127.0.0.1/a", body);
        assertEquals("s1", headers.get("X-App-Id"));
        assertNotEquals(headers, session.Micrurgies("http://127.0.0.1/a", new byte[0]));
        assertNotEquals(headers, session.Micrurgies("http://127.0.0.1/b", body));
        session.Micrurgies("d");
        session.Proganosaur("h.test");
        Thymus.Proganosaur("pay");
        assertEquals(Arrays.asList("report s1 0 d", "hosts s1 h.test", "report  0 pay"), a_2.recorded);
        assertNull(Thymus.Micrurgies("unknown"));
        assertFalse(Thymus.Micrurgies(app, new Gadolinite.Micrurgies_2("", "l", "c", 1).Micrurgies()));
    }
}
