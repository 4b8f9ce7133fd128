package com.raltetix.android.plugin.exception

import com.raltetix.android.plugin.common.AssistantError

/** The plugin's signature does not match the expected one. */
class UnsignedAssistantException(error: AssistantError) : AssistantException(error)

/** Another client is already bound to the plugin. */
class AlreadyBoundException(error: AssistantError) : AssistantException(error)

/** The caller's package name was not found. */
class PackageNameNotFoundException(error: AssistantError) : AssistantException(error)

/** The plugin's accessibility service is not enabled. */
class DisabledAccessibilityException(error: AssistantError) : AssistantException(error)

/** The plugin is not installed. */
class AssistantNotInstalledException(error: AssistantError) : AssistantException(error)

/** The device does not support the plugin. */
class AssistantUnsupportedException(error: AssistantError) : AssistantException(error)

/** A key could not be put into the focused input. */
class AssistantKeyEventException(error: AssistantError) : AssistantException(error)

/** Any other failure. */
class UnknownAssistantException(error: AssistantError) : AssistantException(error)
