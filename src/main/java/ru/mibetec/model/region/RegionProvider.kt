package ru.mibetec.model.region

/** The courier's region; the map dialog is handed it. */
class RegionProvider
