package com.zenberel.delivery.model.registration

class RegistrationProvider : RegistrationProviderContract
