package com.pribero.activity;

import android.app.Application;

/**
 * The application: keeps the package name that views are looked up under (XMAutoBindView).
 */
public class MyApp extends Application
{
    public static String packageName;

    @Override
    public void onCreate()
    {
        super.onCreate();
        packageName = getPackageName();
    }
}
