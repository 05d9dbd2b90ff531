package com.alvatix.yinuo.gy;

import org.junit.Before;

/** A test signed in to a fresh backend stand-in as its seeded organisation. */
public abstract class SignedInTest extends BackendTest {

    @Before
    public void signIn() {
        Backend.signIn();
    }
}
