/*
 * Loads the config file once into a Properties table on the first getInstance call, and answers
 * every key lookup from that table for the rest of the process.
 */
package com.braletor.engine_common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from assets/sdk_config.properties. No Context is needed: the file
 * is read from the class path, where an APK keeps its assets too.
 */
public class SdkConfig {

    private static final String CONFIG_FILE = "assets/sdk_config.properties";

    private static SdkConfig sSdkConfig = null;

    private final Properties mProperties = new Properties();

    /**
     * Synchronized so that threads racing on the first call build only one instance and read the
     * file once.
     */
    public static synchronized SdkConfig getInstance() {
        if (sSdkConfig == null) {
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    private SdkConfig() {
        try (InputStream in = SdkConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
            // A missing file is only logged, which leaves the table empty so that every getKey
            // returns null.
            if (in != null) {
                mProperties.load(in);
            } else {
                LogUtils.d("SdkConfig--" + CONFIG_FILE + " not found");
            }
        } catch (IOException e) {
            LogUtils.d("SdkConfig--" + e.getMessage());
        }
    }

    /**
     * The value of key in the config file, or null where the file has none.
     */
    public String getKey(String key) {
        return mProperties.getProperty(key);
    }
}
