package com.zenberel.delivery.model.waiting_page

/** The page shown while a new courier waits for approval; members are added by the screens that call them. */
class WaitingPageProvider
