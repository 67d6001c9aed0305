package navigation

/** What a map screen needs besides its points; handed through to the map dialogs. */
class MapDependencies
