package app.cache.oss;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's InetAddresses.isNumericAddress resolves host names, so "localhost" counts as
 * numeric there; on a device only address literals do. The OSS SDK asks it to choose how it
 * addresses the endpoint, so the tests give it the device's answer.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
