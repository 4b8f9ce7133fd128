/*
 * Pairs a toast message with a subject whose completion marks it dismissed.
 */
package app.core

import io.reactivex.subjects.CompletableSubject

data class ToastModel(val message: CharSequence) {
  /**
   * This is not a constructor property, so the data class's equals and hashCode compare only the
   * message.
   */
  val dismissSubject: CompletableSubject = CompletableSubject.create()

  fun isDismissed(): Boolean {
    return dismissSubject.hasComplete()
  }
}
