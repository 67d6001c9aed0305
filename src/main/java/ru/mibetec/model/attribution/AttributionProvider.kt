package ru.mibetec.model.attribution

class AttributionProvider : AttributionProviderContract
