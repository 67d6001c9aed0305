package navigation

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

/** Moves between fragments inside one container: push, replace, and Cicerone's newRootScreen/exit (the host sets its navigator). */
class Router : com.github.terrakok.cicerone.Router() {
    fun push(fragment: Fragment) = navigateTo(FragmentScreen { fragment })
    fun replace(fragment: Fragment) = replaceScreen(FragmentScreen { fragment })
}
