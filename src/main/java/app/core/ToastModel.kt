package app.core

import bi.c_2

data class ToastModel(val message: CharSequence) {
  /**
   * Declared in the body, so it is left out of equals, hashCode and copy. Two toasts with the same
   * message compare equal but keep separate dismiss state.
   */
  val dismissSubject: c_2 = c_2()

  fun isDismissed(): Boolean {
    return dismissSubject.l1()
  }
}
