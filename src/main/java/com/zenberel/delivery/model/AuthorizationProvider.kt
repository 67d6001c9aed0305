package com.zenberel.delivery.model

/** The courier's sign-in; members are added by the screens that call them. */
open class AuthorizationProvider
