package abtesting

/** A/B test groups; members are added by the screens that call them. */
interface AbTestingProviderContract
