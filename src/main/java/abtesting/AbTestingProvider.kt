package abtesting

class AbTestingProvider : AbTestingProviderContract
