package com.raltetix.control.assistant

import com.raltetix.control.Controllable
import com.raltetix.control.ControllableType

/** Control through the accessibility assistant built into this app (R.bool.USE_INTERNAL_ASSISTANT). */
class InternalAssistantControl : Controllable {
    override fun getType() = ControllableType.InternalAssistant
}
