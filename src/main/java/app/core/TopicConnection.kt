package app.core

import app.log.Logger2
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.CompletableSubject

class TopicConnection(
  val uri: String,
  val topic: String
) {
  // Fields
  val errors: CompletableSubject = CompletableSubject.create()
  val messages: PublishProcessor<String> = PublishProcessor.create()

  private val client: MqttChannel = MqttChannel(uri, object : MqttChannel.Callback {
    override fun onConnectionLost(cause: Throwable) {
      Logger2.error("Connection Lost :: ${cause.message}")
      errors.onError(cause)
    }

    override fun onConnectComplete(uri: String) {
      Logger2.verbose("Connection Complete :: $uri")
    }

    override fun onMessageArrived(message: String) {
      messages.onNext(message)
    }
  })
  /**
   * Read by connect, so it must be set before connecting. Changing it later only affects the next
   * connect.
   */
  var pendingMessage: MqttChannel.LastWill? = null

  fun setPendingMessage(topic: String, message: String) {
    pendingMessage = MqttChannel.LastWill(topic, message)
  }

  val isConnected: Boolean
    get() = client.mqttClient.isConnected

  fun connect(pendingClientId: String?) {
    if (!client.mqttClient.isConnected) {
      Logger2.verbose("connect() :: $uri, $topic")
      try {
        client.connect(pendingClientId,pendingMessage)
        client.subscribe(topic)
      } catch (e: Throwable) {
        Logger2.error("Failed to connect() :: $uri, $topic, $e")
        Logger2.warnTrace(e)
        // A failed connect or subscribe still calls disconnect, but the streams are completed
        // there only if the client reports connected.
        disconnect()
      }
    }
  }

  fun disconnect() {
    if (client.mqttClient.isConnected) {
      Logger2.verbose("disconnect() :: $uri, $topic")
      try {
        client.disconnect()
      } catch (e: Throwable) {
        Logger2.error("Failed to disconnect() :: $uri, $topic, $e")
        Logger2.warnTrace(e)
      } finally {
        // Both streams complete even when disconnect throws, so subscribers always see
        // termination.
        errors.onComplete()
        messages.onComplete()
      }
    }
  }
}
