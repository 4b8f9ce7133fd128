/*
 * Abstract contract that turns an input into an Intent and parses the returned code and Intent
 * into an output; getSynchronousResult returns null unless overridden.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {
  class SynchronousResult<T>(val value: T)
  open fun getSynchronousResult(
    context: Context,
    input: I
  ): SynchronousResult<O>? = null

  abstract fun createIntent(
    context: Context,
    input: I
  ): Intent

  abstract fun parseResult(
    resultCode: Int,
    intent: Intent?
  ): O
}
