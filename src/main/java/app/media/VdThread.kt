/*
 * Starts a named thread running an Android Looper, passes onStart a Handler and a ValueHolder, and
 * returns a Disposable that quits the looper. After the loop ends, any callback left in
 * holder.value runs; errors from onStart and from that callback are swallowed.
 */
package app.media

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.random.Random

fun startThread(onStart: ValueHolder.(Handler) -> Unit): Disposable {
  val disposable = AtomicReference<Disposable?>(null)
  thread(
    name = "vdthread-${Random.nextInt()}"
  ) {
    Looper.prepare()

    val looper = Looper.myLooper()!!
    val handler = Handler(looper)
    val holder = ValueHolder()
    val thread = Thread.currentThread()
    disposable.set(Disposable {
      closeLooperThread(thread, looper)
    })

    println("${thread.name}::start")
    runCatching {
      onStart(holder, handler)
    }
    Looper.loop()
    runCatching {
      holder.value?.invoke()
    }
    println("${thread.name}::stop")
  }
  // Wait until the new thread has prepared its looper and published the handle.
  while (disposable.get() == null) {
    Thread.sleep(1)
  }
  return disposable.get()!!
}

private fun closeLooperThread(thread: Thread, looper: Looper) {
  println("${thread.name}::close...")
  looper.quit()
  // Join is skipped when closing from the looper thread itself, so the thread does not wait on its
  // own termination.
  if (Thread.currentThread() != thread) {
    thread.join()
  }
}
