package com.raltetix.rs.service;

/** A client of RemoteApiService that listens for its events. */
public interface RemoteListener {
}
