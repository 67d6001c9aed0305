package navigation

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

/** Moves between fragments inside one container (a Cicerone router; its navigator is set by the host). */
open class Router : com.github.terrakok.cicerone.Router() {
    fun push(fragment: Fragment) = navigateTo(FragmentScreen { fragment })
    fun replace(fragment: Fragment) = replaceScreen(FragmentScreen { fragment })
    fun newRoot(fragment: Fragment) = newRootScreen(FragmentScreen { fragment })
}
