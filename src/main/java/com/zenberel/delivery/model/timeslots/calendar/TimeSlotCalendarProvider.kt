package com.zenberel.delivery.model.timeslots.calendar

/** The courier's time-slot calendar; members are added by the screens that call them. */
class TimeSlotCalendarProvider
