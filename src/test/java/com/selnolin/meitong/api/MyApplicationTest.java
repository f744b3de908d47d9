/*
 * Checks that MyApplication.onCreate loads MyApplication.uId from the saved "user_id" and falls
 * back to "0" when nothing is saved.
 */
package com.selnolin.meitong.api;

import com.selnolin.meitong.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startRestoresTheSavedLoginOrNobody() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertEquals("0", MyApplication.uId);

        SpUtils.putData(app, "user_id", "42");   // what the login screen saves
        // onCreate is called by hand because Robolectric created the application once before the
        // test started.
        app.onCreate();
        assertEquals("42", MyApplication.uId);

        SpUtils.clearData(app);                   // what logging out does
        app.onCreate();
        assertEquals("0", MyApplication.uId);
    }
}
