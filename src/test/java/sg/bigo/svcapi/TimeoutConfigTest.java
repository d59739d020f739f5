/*
 * Checks that on a mobile network type the send timeout comes from the "4G" entry of the timeout
 * map; tearDown resets the static map and the network type to 3G so other tests start from those
 * values.
 */
package sg.bigo.svcapi;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sg.bigo.svcapi.util.SystemPropUtil;

@RunWith(RobolectricTestRunner.class)
public class TimeoutConfigTest {

    @After
    public void tearDown() {
        TimeoutConfig.setTimeoutConfigs(null);
        TimeoutConfig.setNetworkType(SystemPropUtil.NETWORK_3G);
    }

    @Test
    public void sendTimeoutOnMobileNetworkIsThe4GSetting() {
        TimeoutConfig.setTimeoutConfigs(Collections.singletonMap("4G", 30000));
        TimeoutConfig.setNetworkType(SystemPropUtil.NETWORK_MOBILE);
        assertEquals(30000, TimeoutConfig.getTimeout(false));
    }
}
