package com.pelralix.services.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The servers the app talks to. Each value is a setting: the system property "pelralix.<key>" when
 * set, else the key in configuration.properties beside this class.
 */
public enum Configuration {
    BASE_PROD_URL("backend"),
    BASE_PROD_OLA_URL("cab"),
    SHORTEN_URL("shortener"),
    MAIL_HOST("mail");

    private static Properties settings;
    private final String key;

    Configuration(String key) {
        this.key = key;
    }

    public String getValue() {
        return System.getProperty("pelralix." + key, settings().getProperty(key));
    }

    private static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = Configuration.class.getResourceAsStream("configuration.properties")) {
                if (in != null) {
                    settings.load(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return settings;
    }
}
