package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.net.RelayConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user info answer names the servers the relay talks to next. */
@RunWith(RobolectricTestRunner.class)
public class RegionParserTest {
    @After
    public void tearDown() {
        // RelayConfig.deviceInfo is static, so clearing it keeps this test's device info out of
        // other tests.
        RelayConfig.deviceInfo = null;
    }

    /** A device without a network operator takes the user's region when the answer has no MCC region. */
    @Test
    public void withoutNetworkOperatorTheUserRegionIsUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted before DeviceInfo is built from the application.
        RelayConfig.deviceInfo = DeviceInfo.getInstance(app);
        String answer = new JSONObject().put("uid", "u1").put("gld_user_region", new JSONObject()
                .put("primary", new JSONArray().put(new JSONObject().put("address", "user1.example")))
                .put("secondary", new JSONArray().put(new JSONObject().put("address", "user2.example")))).toString();
        PushInfo pushInfo = new PushInfo();

        // The second argument is 0 here; no other value is exercised.
        RegionParser.parseRegions(answer, 0, pushInfo);

        assertEquals("https://user1.example", pushInfo.baseUrl1);
        assertEquals("https://user2.example", pushInfo.baseUrl2);
    }
}
