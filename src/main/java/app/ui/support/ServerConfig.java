/*
 * Every URL getter returns the value built by getBaseUrl, so the API, secure, web and server
 * addresses all point to one plain-HTTP host and port. The three link constants append their path
 * to that base once, when the class loads.
 */
package app.ui.support;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Server addresses. Host and port come from the system properties topsclub.server.host and
 * topsclub.server.port (the stand-in server's), 127.0.0.1:8765 when unset.
 */
public class ServerConfig {
    public enum ServerType { DEVELOP, TEST, PRODUCTION, DEFAULT, DEV_SERVER }

    public static ServerType serverType = ServerType.DEFAULT;
    public static boolean requestActive = false;
    /**
     * Read once at class load. Assigning serverHost later changes what getBaseUrl returns, but not
     * the three constants already built.
     */
    public static String serverHost = System.getProperty("topsclub.server.host", "127.0.0.1");

    public static final String PATH = "golf";
    public static final String LINK_URL = getBaseUrl() + "join";
    public static final String websiteUrl = getBaseUrl() + "tops";
    public static final String authPhoneUrl = getBaseUrl() + "terms";

    public static String getBaseUrl() {
        // The port property is read again on every call, while the host comes from the field.
        return "http://" + serverHost + ":" + System.getProperty("topsclub.server.port", "8765") + "/";
    }

    public static URL getServerUrl() throws MalformedURLException {
        return new URL(getBaseUrl());
    }

    public static String getApiBaseUrl() {
        return getBaseUrl();
    }

    public static String getSecureBaseUrl() {
        return getBaseUrl();
    }

    public static String getServerBaseUrl() {
        return getBaseUrl();
    }

    public static String getServerAddress() {
        return getBaseUrl();
    }

    public static String getWebBaseUrl() {
        return getBaseUrl();
    }
}
