package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

internal object ViewModelFactory : ViewModelProvider.Factory {
    /**
     * Builds every model: extras are ignored and a no-argument constructor is required.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ReflectiveViewModelFactory.create(modelClass)

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        create(modelClass)
}
