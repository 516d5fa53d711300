package com.zalrenex.maas360.android.ipc.util;

import java.nio.charset.StandardCharsets;

/**
 * The key this SDK shares with the MaaS360 app. It is that app's secret, not part of this code:
 * no key is given unless one is configured in the system property below.
 */
public class CommonEncryptionKey {

    private static final String KEY_PROPERTY = "com.zalrenex.maas360.commonEncryptionKey";

    /**
     * @return the configured key, or null when none is configured
     */
    public static byte[] getEncryptionKey() {
        String key = System.getProperty(KEY_PROPERTY);
        // Encoded as UTF-8, so the bytes do not depend on the platform's default charset.
        return key == null ? null : key.getBytes(StandardCharsets.UTF_8);
    }
}
