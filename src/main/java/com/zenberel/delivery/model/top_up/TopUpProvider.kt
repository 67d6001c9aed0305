package com.zenberel.delivery.model.top_up

/** Top-up of the courier's balance; the screen opens it through TopUpIntentBuilder. */
class TopUpProvider
