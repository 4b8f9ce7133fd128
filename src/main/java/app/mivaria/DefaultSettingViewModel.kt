/*
 * A view model with no members of its own; it only passes the Application to BaseViewModel.
 */
package app.mivaria

import android.app.Application

class DefaultSettingViewModel(application: Application) : BaseViewModel(application)
