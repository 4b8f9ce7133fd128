/*
 * Holds a media type, set through a nested builder that starts from Unspecified and copies its
 * value into a fresh MediaConfig on build.
 */
package app.util

import app.contract.MediaType

class MediaConfig {
    var mediaType: MediaType = MediaType.Unspecified

    class Builder {
        private var mediaType: MediaType = MediaType.Unspecified

        fun withMediaType(mediaType: MediaType) = apply {
            this.mediaType = mediaType
        }

        fun build(): MediaConfig {
            return MediaConfig().also {
                it.mediaType = this.mediaType
            }
        }
    }
}
