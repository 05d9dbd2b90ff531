package com.alvatix.yinuo.gy;

import org.junit.After;
import org.junit.Before;

import backend.StandInServer;

/** A test against the backend stand-in: a fresh one before each test, stopped after it. */
public abstract class BackendTest {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = Backend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
