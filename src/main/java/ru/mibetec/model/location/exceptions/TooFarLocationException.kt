/*
 * Two exceptions with no message, told apart only by their type.
 */
package ru.mibetec.model.location.exceptions

class TooFarLocationException : RuntimeException()

class InvalidCheckInLocationException : RuntimeException()
