/*
 * Extends Cicerone's router with shortcuts that wrap a ready fragment as a screen, and with a
 * command that hands the host activity to a block. Commands go through Cicerone's buffer, which
 * holds them until a navigator is set.
 */
package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * Moves between fragments inside one container: push, replace, and Cicerone's newRootScreen/exit (the host sets its
 * navigator). A navigator that knows [WithActivity] runs its block with the host activity.
 */
class Router : com.github.terrakok.cicerone.Router() {
    /**
     * The screen lambda returns this same fragment instance.
     */
    fun push(fragment: Fragment) = navigateTo(FragmentScreen { fragment })
    fun replace(fragment: Fragment) = replaceScreen(FragmentScreen { fragment })

    /** Runs [block] with the host activity once a navigator is set (a screen started by its own start method, a popup). */
    fun withActivity(block: (FragmentActivity) -> Unit) = executeCommands(WithActivity(block))

    /**
     * Carries only the block; the navigator that receives it decides how it runs.
     */
    class WithActivity(val block: (FragmentActivity) -> Unit) : Command
}
