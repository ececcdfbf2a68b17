package com.braletec.ccs.ink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import com.braletec.android.mobilecorelib.util.properties.ApplicationProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChaseInkApplicationTest {

    @Test
    public void startsFromTheManifestWithItsConfigLoaded() {
        ChaseInkApplication app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ChaseInkApplication.getCurrent());
        assertEquals("0", ChaseInkApplication.getPropertyValue("jot.service"));
        assertEquals("/svc/authentication", ChaseInkApplication.getPropertyValue("environment.URL.path_authentication"));
        assertEquals("3.1.0", app.getAppVersion());
        assertEquals("http://127.0.0.1:18093",
                ApplicationProperties.getInstance(app).getEnvironmentConfigValue(app, "gwo"));
    }
}
