package com.zenberel.delivery.model.registration

/** Registration of a new courier; members are added by the screens that call them. */
interface RegistrationProviderContract
