/*
 * A pager adapter with one OrderDetailsTab per key. setTabs replaces the key list only when it
 * differs. The pager then re-asks getItemPosition: a tab whose key was dropped answers
 * POSITION_NONE and is removed, and the others move to their new index. created remembers each tab
 * the pager instantiated, so setTabs can reload them all and getTab can return the live one.
 */
package com.zenberel.delivery.ui.orders.details

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ru.mibetec.base.resource.strings.StringResolver

/** Pages of the order screen: one OrderDetailsTab per key, in the order setTabs gives. */
class OrderDetailsTabsAdapter(
    fragmentManager: FragmentManager,
    private val orderId: String?,
    private val strings: StringResolver,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var keys: List<OrderDetailsTab.Key> = emptyList()
    private val created = HashMap<OrderDetailsTab.Key, OrderDetailsTab>()
    var currentTab: OrderDetailsTab? = null
        private set

    fun setTabs(keys: List<OrderDetailsTab.Key>) {
        if (keys != this.keys) {
            // Copied so that later changes to the caller's list cannot alter the pages.
            this.keys = ArrayList(keys)
            notifyDataSetChanged()
        }
        // Runs even when the keys are unchanged, so every live tab redraws from the current order.
        created.values.forEach { it.reload() }
    }

    fun getTabs(): List<OrderDetailsTab.Key> = keys

    fun indexOf(key: OrderDetailsTab.Key) = keys.indexOf(key)

    /**
     * A key that was never instantiated gets a new, unattached tab that is not stored in created.
     */
    fun getTab(key: OrderDetailsTab.Key): OrderDetailsTab = created[key] ?: OrderDetailsTab.newInstance(key, orderId)

    override fun getCount() = keys.size

    override fun getItem(position: Int) = OrderDetailsTab.newInstance(keys[position], orderId)

    /**
     * Ids follow the key rather than the position, e.g. INSTRUCTIONS keeps id 2 wherever it sits,
     * so a moved tab keeps its fragment.
     */
    override fun getItemId(position: Int) = keys[position].ordinal.toLong()

    override fun getItemPosition(item: Any): Int =
        keys.indexOf((item as OrderDetailsTab).key).takeIf { it >= 0 } ?: POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence = strings.getString(keys[position].titleRes)

    /**
     * super may return a fragment the FragmentManager restored, so recording it here keeps created
     * accurate after recreation.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        (super.instantiateItem(container, position) as OrderDetailsTab).also { created[it.key] = it }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        currentTab = item as OrderDetailsTab
    }
}
