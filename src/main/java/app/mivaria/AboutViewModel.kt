/*
 * Backs an about screen that starts hidden and loading with a lazily resolved title, and exposes
 * the app name, an event relay and a way to drop device administration.
 */
package app.mivaria

import android.app.Application
import com.jakewharton.rxrelay2.PublishRelay
import com.raltetix.rs.activity.raltetix.R
import control.ControlManager
import app.util2.AppUtils

class AboutViewModel(
    application: Application
) : BaseViewModel(application) {

    init {
        visibleState.onNext(false)
        titleProvider.onNext { resources.stringOf(R.string.about_new_title) }
        loadingState.onNext(true)
    }

    val aboutTitle = AppUtils.getAppName(application)

    val aboutEvents = PublishRelay.create<Unit>()

    fun deactivateDeviceAdmin() {
        // Does nothing when knox is null.
        ControlManager.knox?.deactivateDeviceAdministrator()
    }
}
