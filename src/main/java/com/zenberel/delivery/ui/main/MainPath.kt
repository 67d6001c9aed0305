/*
 * Serializable so a destination can travel as an Intent extra, as MainActivity.navigate does.
 */
package com.zenberel.delivery.ui.main

import java.io.Serializable

/** Where the main screen can be opened. */
sealed class MainPath : Serializable {
    sealed class Orders : MainPath() {
        data object Active : Orders()

        data object Available : Orders()
    }

    data object Route : MainPath()
}
