/*
 * Dagger component whose builder binds the Application instance, and whose inject method fills the
 * injectable members of a globalPool.
 */
package app.di

import android.app.Application
import com.quaritec.ulove2.raynet.globalPool
import dagger.BindsInstance
import dagger.Component

@Component
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    /**
     * Injects members into the subject passed in.
     * */
    fun inject(globalPool: globalPool)

}
