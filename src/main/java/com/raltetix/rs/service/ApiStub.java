package com.raltetix.rs.service;

import android.os.Binder;

/** The binder RemoteApiService hands to the apps that bind to it. */
public abstract class ApiStub extends Binder {
}
