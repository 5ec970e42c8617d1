package com.quarenex.topsclub.UI.activity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import standin.StandInServer;

/** Screens whose requests go to the stand-in server: it runs for the test class, and each test tracks the requests. */
abstract class ServerScreenTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void trackRequests() {
        ScreenDriver.trackRequests();
    }
}
