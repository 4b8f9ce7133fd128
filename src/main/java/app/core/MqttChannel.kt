package app.core

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * One MQTT client of a push server (Eclipse Paho), reporting to a Callback. The client id is
 * given at connect; until then the client holds a generated one.
 */
class MqttChannel(val uri: String, private val callback: Callback) {

    interface Callback {
        fun onConnectionLost(cause: Throwable)
        fun onConnectComplete(uri: String)
        fun onMessageArrived(message: String)
    }

    /** The message the server publishes for this client when it goes away unannounced. */
    class LastWill(val topic: String, val message: String)

    var mqttClient: MqttClient = MqttClient(uri, MqttClient.generateClientId(), MemoryPersistence())
        private set

    fun connect(clientId: String?, lastWill: LastWill?) {
        if (!clientId.isNullOrEmpty()) {
            mqttClient = MqttClient(uri, clientId, MemoryPersistence())
        }
        mqttClient.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String) = callback.onConnectComplete(serverURI)
            override fun connectionLost(cause: Throwable) = callback.onConnectionLost(cause)
            override fun messageArrived(topic: String, message: MqttMessage) = callback.onMessageArrived(String(message.payload))
            override fun deliveryComplete(token: IMqttDeliveryToken) {}
        })
        val options = MqttConnectOptions()
        options.isCleanSession = true
        if (lastWill != null) {
            options.setWill(lastWill.topic, lastWill.message.toByteArray(), 1, false)
        }
        mqttClient.connect(options)
    }

    fun subscribe(topic: String) {
        mqttClient.subscribe(topic, 1)
    }

    fun disconnect() {
        mqttClient.disconnect()
    }
}
