package ru.mibetec.model.courieractivity

/** The courier's activity record; members are added by the screens that call them. */
class CourierActivityProvider
