/*
 * Immutable pair of the current input and an update flag; accessors return fields unchanged.
 */
package vdo

import app.media.Input

data class VDState(
    val input: Input,
    private val updateRequirement: Boolean,
) {
    fun peekInput(): Input {
        return input
    }

    fun isUpdateRequired(): Boolean {
        return updateRequirement
    }
}
