/*
 * Wraps the builder so one call yields a MediaConfig, defaulting to Unspecified.
 */
package app.util

import app.contract.MediaType

inline fun create(mediaType: MediaType = MediaType.Unspecified): MediaConfig {
    return app.util.MediaConfig.Builder()
        .withMediaType(mediaType = mediaType)
        .build()
}
