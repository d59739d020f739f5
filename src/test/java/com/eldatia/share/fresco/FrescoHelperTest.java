package com.eldatia.share.fresco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.framework.service.http.core.HttpServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class FrescoHelperTest {

    /** A disk cache look-up (a push's spare avatar) made before any other image call. */
    @Test
    public void diskCacheLookUpsWorkBeforeAnyOtherImageCall() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // The app's start registers the HTTP client that the image pipeline fetches through.
        ServiceRegistry.register(HttpClient.class, new HttpServiceImpl());
        assertFalse(FrescoHelper.isInDiskCache("http://127.0.0.1/avatar.jpg"));
        assertEquals(-1, FrescoHelper.getDiskCacheSize("http://127.0.0.1/cover.jpg"));
    }
}
