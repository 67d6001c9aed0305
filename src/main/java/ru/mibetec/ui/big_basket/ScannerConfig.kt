/*
 * Scanner settings; DEFAULT is the only one.
 */
package ru.mibetec.ui.big_basket

enum class ScannerConfig { DEFAULT }
