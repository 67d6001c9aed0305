/*
 * Hosts the big-basket open-box flow. start packs an Order and a Point into the launch intent
 * under the keys "order" and "point", and onCreate reads them back under the same keys and opens
 * the flow fragment with them, so both sides must use matching keys.
 */
package ru.mibetec.ui.big_basket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.mibetec.base.ui.base.BaseActivity
import ru.mibetec.base.ui.base.ScreenAnimation
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Point

class BigBasketOpenBoxActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.id.big_basket_open_box_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val order = intent?.extras?.getSerializable("order") as Order
        val point = intent?.extras?.getSerializable("point") as Point
        setContentView(R.layout.big_basket_open_box)
        // The fragment is opened only when savedInstanceState is null, which means on first
        // creation and not after the activity is recreated.
        if (savedInstanceState == null) {
            open(BigBasketOpenBoxFlowFragment.newInstance(order, point), ScreenAnimation.NONE)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, order: Order, point: Point) {
            val launchIntent = Intent(context, BigBasketOpenBoxActivity::class.java).apply {
                putExtra("order", order)
                putExtra("point", point)
            }
            context.startActivity(launchIntent)
        }
    }
}
