/*
 * Holds the process-wide services object. It is made once in onCreate, before any screen starts,
 * so every controller reaches the same instance through app.services.
 */
package com.app.client.passenger.core;

import android.app.Application;

import com.app.server.TaxiServerStandIn;

/** The application; it creates the server's services once, for every screen. */
public class PassengerApp extends Application {
    public PassengerServices services;

    @Override
    public void onCreate() {
        super.onCreate();
        services = new TaxiServerStandIn();
    }
}
