package com.selsavel.chunghop.global;

/**
 * App-wide settings.
 */
public class AppSets
{
    /**
     * The app server's host (port 327). A setting: the system property "chunghop.host", else this
     * machine.
     */
    public static String HOST = System.getProperty("chunghop.host", "127.0.0.1");

    public static final String MORE_INFO_URL = "http://www.appmaker.example/index.html";
    public static final String MORE_INFO_URL_EN = "http://www.appmaker.example/en/index.html";

    /** Set at start from the device's language. */
    public static boolean isChinese = false;
}
