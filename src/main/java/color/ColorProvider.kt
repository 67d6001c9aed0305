package color

/** The app's colours for screens that map data to views (no member is read yet). */
class ColorProvider
