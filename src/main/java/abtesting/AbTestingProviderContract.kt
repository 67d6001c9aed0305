package abtesting

/** A/B test groups. */
interface AbTestingProviderContract {
    /** The courier's group in each A/B test, by the test's name. */
    fun getGroups(): Map<String, String>
}
