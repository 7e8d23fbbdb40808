package app.di.activity

import javax.inject.Provider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(private val creators: Map<Class<out ViewModel?>, @JvmSuppressWildcards Provider<ViewModel?>>) :
    ViewModelProvider.Factory {

    /**
     * Lookup order: an exact key match first, then the first bound class assignable to modelClass.
     * Map iteration order decides which one wins when several subclasses match.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // First attempt: Find exact match
        var creator = creators[modelClass]

        // Second attempt: Find binding for the given interface/base class
        if (creator == null) {
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {  // Check if `key` is a subclass of `modelClass`
                    creator = value
                    break
                }
            }
        }
        // An unbound class fails here with IllegalArgumentException, before any provider is
        // called.
        requireNotNull(creator) { "unknown model class $modelClass" }
        return try {
            creator.get() as T
        } catch (e: Exception) {
            // Provider failures come back wrapped, so the original exception is found as the
            // cause.
            throw RuntimeException(e)
        }
    }

}
