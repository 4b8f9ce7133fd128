package message

/** A decoded message handed to the drawing and pointer overlays. */
open class MessageData
