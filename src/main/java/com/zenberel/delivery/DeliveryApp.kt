package com.zenberel.delivery

import android.app.Application

/** The app's start: builds the app's objects once. */
class DeliveryApp : Application()
