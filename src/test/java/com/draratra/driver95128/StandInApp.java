/*
 * Sets sharedClient to StandIns.client() before MyApplication.onCreate runs, so startup requests
 * already reach the local back end.
 */
package com.draratra.driver95128;

/**
 * The app as tests and the start run it: MyApplication, whose HTTP client is pointed at the back-end
 * stand-in before onCreate builds anything on it.
 */
public class StandInApp extends MyApplication {
    @Override
    public void onCreate() {
        sharedClient = StandIns.client();
        super.onCreate();
    }
}
