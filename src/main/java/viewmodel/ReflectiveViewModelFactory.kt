package viewmodel

import androidx.lifecycle.ViewModel

internal object ReflectiveViewModelFactory {
    /**
     * Needs an accessible no-argument constructor; reflective failures are rethrown as
     * RuntimeException naming the class.
     */
    fun <T : ViewModel> create(modelClass: Class<T>): T {
        try {
            return modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
