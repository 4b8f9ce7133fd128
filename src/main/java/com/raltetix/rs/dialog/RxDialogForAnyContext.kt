/*
 * Shows an RxDialog from any Context, including ones that are not activities, by hosting it in a
 * transparent activity and returning the outcome through a broadcast. create starts the host with
 * a random UUID as the broadcast id and registers a receiver for that id. The host builds the
 * dialog from the serialized attributes, broadcasts a result, an error message or an empty marker
 * under that id, and finishes. The receiver turns these into onSuccess, onError or onComplete on
 * the Maybe.
 */
package com.raltetix.rs.dialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable
import java.util.NoSuchElementException
import java.util.UUID
import androidx.core.content.ContextCompat
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

class RxDialogForAnyContext : AppCompatActivity() {
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTransparentLayout()

        val builder = RxDialog.Builder<Serializable>(this).also {
            it.setAttributes(attributes)
        }

        // Converting to Single makes an empty dialog result fail with NoSuchElementException,
        // which sendError reports as ACTION_EMPTY.
        builder.toSingle()
            .toSingle()
            .subscribe({ sendResult(it) }, { sendError(it) })
            .addTo(disposables)
    }

    override fun onDestroy() {
        // Disposes the dialog subscription so that no result is broadcast from a destroyed host.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        // Zero transition animations on pause and resume keep the transparent host from visibly
        // sliding in or out.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onResume() {
        overridePendingTransition(0, 0)
        super.onResume()
    }

    private fun setupTransparentLayout() {
        val layout = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(
                ContextCompat.getColor(this@RxDialogForAnyContext, android.R.color.transparent)
            )
        }

        setContentView(layout)
    }

    /**
     * The broadcast's action is the caller's id, so only the receiver registered for that id in
     * createReceiver reacts.
     */
    private fun sendResult(serializable: Serializable) {
        sendBroadcast(
            Intent(broadcastId).apply {
                putExtra(ACTION_RESULT, serializable)
            }
        )
        finish()
    }

    private fun sendError(throwable: Throwable) {
        if (throwable is NoSuchElementException) {
            Intent(broadcastId).apply {
                putExtra(ACTION_EMPTY, true)
            }.also {
                sendBroadcast(it)
            }
        } else {
            sendBroadcast(
                Intent(broadcastId).apply {
                    // Only the message text crosses the broadcast, and the receiver rebuilds it as
                    // a RuntimeException; toString is used when the message is null.
                    putExtra(ACTION_ERROR, throwable.message ?: throwable.toString())
                }
            )
        }
        finish()
    }

    private val broadcastId: String
        get() {
            // Throws if the host was started without EXTRA_BROADCAST_ID; create always sets it.
            return intent.getStringExtra(EXTRA_BROADCAST_ID)!!
        }

    private val attributes: RxDialog.Builder.Attributes<Serializable>
        get() {
            // Unchecked cast of the attributes that create placed in the intent.
            return intent.getSerializableExtra(EXTRA_INPUT_PARAMETERS) as RxDialog.Builder.Attributes<Serializable>
        }

    class SerializableBuilder<T : Serializable>(context: Context) :
        RxDialog.Builder<T>(context) {

        /**
         * Routes this builder through create, so its dialog is shown by the transparent host
         * activity.
         */
        override fun toSingle(): Maybe<T> {
            return create(context, attributes)
        }
    }

    companion object {

        val EXTRA_INPUT_PARAMETERS = "EXTRA_INPUT_PARAMETERS"

        val EXTRA_BROADCAST_ID = "EXTRA_BROADCAST_ID"

        val ACTION_RESULT = "ACTION_RESULT"

        val ACTION_ERROR = "ACTION_ERROR"

        val ACTION_EMPTY = "ACTION_EMPTY"

        fun <T : Serializable> create(
            context: Context,
            attributes: RxDialog.Builder.Attributes<T>
        ): Maybe<T> {
            return Maybe.create<T> { emitter ->
                val broadcastId = UUID.randomUUID().toString()

                // NEW_TASK lets a non-Activity context start the host.
                context.startActivity(
                    Intent(context, RxDialogForAnyContext::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_BROADCAST_ID, broadcastId)
                        .putExtra(EXTRA_INPUT_PARAMETERS, attributes)
                )

                // Registration happens inside the Maybe's subscribe, so each subscriber gets its
                // own id and receiver.
                createReceiver(context, broadcastId, emitter)
            }
        }

        // Forwards the dialog's outcome, broadcast by the dialog activity, to the emitter.
        fun <T : Serializable> createReceiver(
            context: Context,
            broadcastId: String,
            emitter: MaybeEmitter<T>
        ) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    // Broadcasts under the other actions in the filter are ignored; only the one
                    // matching this id is handled.
                    if (emitter.isDisposed || intent?.action != broadcastId) return

                    if (intent?.hasExtra(ACTION_RESULT) == true) {
                        emitter.onSuccess(
                            intent.getSerializableExtra(ACTION_RESULT) as T
                        )
                    } else if (intent?.hasExtra(ACTION_ERROR) == true) {
                        emitter.onError(
                            RuntimeException(
                                intent.getStringExtra(ACTION_ERROR)!!
                            )
                        )
                    } else if (intent?.hasExtra(ACTION_EMPTY) == true) {
                        emitter.onComplete()
                    }
                }
            }

            // Below API 33 the flagless overload is used; from 33 on, RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out.
            if (Build.VERSION.SDK_INT < 33) {
                context.registerReceiver(receiver, createFilter(broadcastId))
                // The cancellable runs on disposal and after any terminal event, so the receiver
                // is unregistered in either case.
                emitter.setCancellable { context.unregisterReceiver(receiver) }
                return
            }
            context.registerReceiver(receiver, createFilter(broadcastId), Context.RECEIVER_NOT_EXPORTED)
            emitter.setCancellable { context.unregisterReceiver(receiver) }
        }

        private fun createFilter(broadcastId: String): IntentFilter {
            // Besides the id, the three extra keys are also added as actions; onReceive drops
            // these because their action differs from the id.
            val intentFilter = IntentFilter(broadcastId)
            intentFilter.addAction(ACTION_RESULT)
            intentFilter.addAction(ACTION_ERROR)
            intentFilter.addAction(ACTION_EMPTY)
            return intentFilter
        }
    }
}
