package drawing

import message.MessageData

/**
 * Data-class equality compares both the message id and the message.
 */
data class DrawData(val messageId: Int, val message: MessageData)
