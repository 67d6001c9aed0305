/*
 * Animation choice for screen changes; NONE is its only value.
 */
package ru.mibetec.base.ui.base

enum class ScreenAnimation { NONE }
