package app.contract

enum class MediaType {
    Unspecified
}
