package com.dramevan.NBNTV;


/** What every test class that starts the app shares: the MW stand-in for the class, the app's process ended after each test. */
public abstract class JobsTest {
}
