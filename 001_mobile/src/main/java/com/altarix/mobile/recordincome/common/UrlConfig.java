package com.altarix.mobile.recordincome.common;

/**
 * Server addresses. The server is the system property "recordincome.server" (test channels first try
 * "recordincome.server.test"), by default http://localhost:8080; the online config and the upgrade
 * info are JSON files under it.
 */
public class UrlConfig {

    public static String SERVER;
    public static String ONLINE_CONFIG_URL;
    public static String UPGRADE_URL;

    public static void init(boolean isTestChannel) {
        String server = System.getProperty("recordincome.server", "http://localhost:8080");
        if (isTestChannel) {
            server = System.getProperty("recordincome.server.test", server);
        }
        SERVER = server;
        ONLINE_CONFIG_URL = SERVER + "/onlineconfig.json";
        UPGRADE_URL = SERVER + "/upgrade.json";
    }
}
