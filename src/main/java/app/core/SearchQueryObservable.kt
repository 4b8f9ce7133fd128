package app.core

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Observable text value backed by a subject that starts with an empty string.
 *
 * Subscribers receive the current text and every later change.
 *
 * @param maxLength text length up to which [emitWithIndex] still appends
 */
class SearchQueryObservable(maxLength: Int) : Observable<CharSequence>() {

    /**
     * Stored as the parameter plus one, so isWithinLimit still appends to text exactly as long as
     * the parameter, and hasExactLength compares against the parameter plus one.
     */
    private val maxLength = maxLength + 1
    /**
     * This initializer reads the constructor parameter, not the property above. For maxLength 8,
     * halfLength is 4, so a 4-character text gets a space before the appended index.
     */
    private val halfLength = maxLength / 2
    private val subject = BehaviorSubject.createDefault<CharSequence>("")

    /** Emits the given text to all subscribers. */
    fun emit(text: String) {
        subject.onNext(text)
    }

    /** Emits an empty string, clearing the current text. */
    private fun emitEmpty(s: CharSequence) {
        subject.onNext("")
    }

    /** Emits the given [sequence] unchanged to all subscribers. */
    private fun emitSequence(sequence: CharSequence) {
        subject.onNext(sequence)
    }

    /** Returns `true` if the current text is empty, or `null` if there is none. */
    fun isEmptyText(): Boolean? = subject.value?.let { it.length == 0 }

    /** Returns `true` if the current text is exactly [maxLength] characters long. */
    fun hasExactLength(): Boolean = subject.value?.length == maxLength

    /** Returns `true` if [s] has fewer characters than the [maxLength] limit. */
    private fun isWithinLimit(s: CharSequence): Boolean = s.length < maxLength

    /** Returns `true` if [s] contains at least one character. */
    private fun hasText(s: CharSequence): Boolean = s.length > 0

    /** Returns `true` if [s] is non-empty (used by [scheduleEmptyCheck] filter). */
    private fun isNotEmpty(s: CharSequence): Boolean = s.length > 0

    /**
     * Appends [index] to [s], adding a space separator when [s] is
     * exactly [halfLength] characters long.
     */
    private fun appendIndex(index: Int, s: CharSequence): String =
        if (s.length == halfLength) "$s $index" else "$s$index"

    /**
     * Takes the current text once and, if it is not empty, replaces it
     * with an empty string.
     */
    fun scheduleEmptyCheck() {
        subject.take(1L)
            .filter { isNotEmpty(it) }
            .subscribe { emitEmpty(it) }
    }

    /**
     * Appends [index] to the current text, but only if the text is still
     * within the allowed length.
     */
    fun emitWithIndex(index: Int) {
        subject.take(1L)
            .filter { s -> isWithinLimit(s) }
            .map { s -> appendIndex(index, s) }
            .subscribe { emit(it) }
    }

    /**
     * Removes the last character from the current text, trims the rest and
     * emits the result, as long as there was text to remove.
     */
    fun pipeTrimmed() {
        // The trim also drops a separator space left behind, e.g. "1234 5" becomes "1234 " and
        // then "1234".
        subject.take(1L)
            .filter { s -> hasText(s) }
            .map { s -> s.dropLast(1).trim() }
            .subscribe { emitSequence(it) }
    }

    override fun subscribeActual(observer: Observer<in CharSequence>) {
        subject.subscribe(observer)
    }

    /**
     * Strips every whitespace character, including the separator added by appendIndex. Returns
     * null while the subject holds no value.
     */
    fun trimmedText(): String? = subject.value?.replace("\\p{Space}".toRegex(), "")
}
