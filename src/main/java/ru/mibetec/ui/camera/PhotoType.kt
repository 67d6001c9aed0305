/*
 * Three enum constants, CHECKIN, BACKPAYMENT and COD, with no data or behaviour.
 */
package ru.mibetec.ui.camera

enum class PhotoType { CHECKIN, BACKPAYMENT, COD }
