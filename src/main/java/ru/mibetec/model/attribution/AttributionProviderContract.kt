package ru.mibetec.model.attribution

/** Install attribution; members are added by the screens that call them. */
interface AttributionProviderContract
