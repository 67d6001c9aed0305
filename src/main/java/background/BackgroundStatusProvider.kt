package background

/** Whether the app runs in the background; members are added by the screens that call them. */
class BackgroundStatusProvider
