package com.raltetix.rs.service;

/** RemoteApiService's binder; it answers no calls, as the remote API's interface is not in the app. */
public class ApiStubImpl extends ApiStub {
    final RemoteApiService service;

    public ApiStubImpl(RemoteApiService service) {
        this.service = service;
    }
}
