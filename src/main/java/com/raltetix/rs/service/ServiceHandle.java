package com.raltetix.rs.service;

/** The running RemoteApiService as its clients see it. */
public interface ServiceHandle {
}
