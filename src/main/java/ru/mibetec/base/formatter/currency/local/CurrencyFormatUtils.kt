package ru.mibetec.base.formatter.currency.local

/** Money formatting for screens that map data to views (no member is read yet). */
class CurrencyFormatUtils
