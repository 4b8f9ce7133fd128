/*
 * Retrofit service with two suspending calls, each returning its result through a Kotlin
 * continuation: one fetches update metadata from a fixed relative path, the other downloads a file
 * from any URL.
 */
package com.raltetix.android.plugin.library;

import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.raltetix.android.plugin.library.data.PlugInMeta;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.ResponseBody;

public interface UpdateApi {

    @retrofit2.http.GET("update/apk/examplevendor/modules/update.json")
    @Nullable
    Object getUpdateInfo(@NotNull kotlin.coroutines.Continuation<? super PlugInMeta> continuation);

    @Streaming
    @retrofit2.http.GET
    @Nullable
    Object downloadFile(@Url @NotNull String fileUrl, @NotNull kotlin.coroutines.Continuation<? super ResponseBody> continuation);
}
