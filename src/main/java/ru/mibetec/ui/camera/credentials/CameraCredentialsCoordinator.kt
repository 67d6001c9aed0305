/*
 * Receives the credentials step's outcome: either the three entered values through confirm, or
 * close.
 */
package ru.mibetec.ui.camera.credentials

interface CameraCredentialsCoordinator {
    fun confirm(fullName: String, position: String, idNumber: String)
    fun close()
}
