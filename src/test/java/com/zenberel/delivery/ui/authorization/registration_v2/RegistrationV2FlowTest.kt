package com.zenberel.delivery.ui.authorization.registration_v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonParser
import com.zenberel.delivery.R
import com.zenberel.delivery.model.registration.form.RegistrationFormProvider
import com.zenberel.delivery.model.registration.form.items.fields.TransportTypeField
import com.zenberel.delivery.model.registration.form.structure.RegistrationForm
import com.zenberel.delivery.ui.authorization.registration_v2.steps.RegistrationV2StepFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.di.Injector
import ru.mibetec.base.ui.base.BaseTeaFragment
import ru.mibetec.model.shared.registration.VerificationSpec
import support.ServerTest
import support.idle

@RunWith(RobolectricTestRunner::class)
class RegistrationV2FlowTest : ServerTest() {
    class Host : RegistrationV2FlowCoordinator {
        var filled = false

        override fun onRegistrationV2FormFilled() {
            filled = true
        }
    }

    class HostModule : BaseModule() {
        fun host(): Host = Host()
    }

    /** The screen that hosts the flow; its store is the flow's coordinator. */
    class HostFragment : BaseTeaFragment<Host>() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(requireContext()).apply { id = R.id.main_fragment_container }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            childFragmentManager.beginTransaction()
                .add(R.id.main_fragment_container, RegistrationV2FlowFragment.newInstance(VerificationSpec("+10000000007"))).commitNow()
        }
    }

    private lateinit var host: HostFragment

    @Before
    fun registerHost() { Injector.register(listOf(HostModule::class.java.name)) }

    private fun open() {
        host = HostFragment()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        idle()
    }

    private val flow get() = host.childFragmentManager.fragments.single() as RegistrationV2FlowFragment
    private val step get() = flow.childFragmentManager.findFragmentById(R.id.solid_frameLayout_fragment_container) as RegistrationV2StepFragment
    private val block get() = step.requireView()
    private val field
        get() = Injector.get(RegistrationFormProvider::class.java).getForm(RegistrationForm.Version.V2)!!
            .findStep("transport")!!.getItems()[0] as TransportTypeField

    private fun click(id: Int) {
        step.requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun flowOpensOnItsFirstStepGoesForwardAndBackAndStoresTheChosenType() {
        open()
        assertEquals("transport", step.stepId)
        val group = block.findViewById<RadioGroup>(R.id.radio_group)
        assertEquals(6, group.childCount)
        assertEquals(View.VISIBLE, block.findViewById<View>(R.id.container).visibility)
        assertEquals(View.GONE, block.findViewById<View>(R.id.progress).visibility)

        click(R.id.registration_v2_step_next)
        assertEquals("transport", step.stepId)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        (group.getChildAt(2) as RadioButton).performClick()
        idle()
        assertEquals("bike", field.getSelectedTransportTypeId())
        assertTrue((block.findViewById<RadioGroup>(R.id.radio_group).getChildAt(2) as RadioButton).isChecked)

        click(R.id.registration_v2_step_next)
        assertEquals("documents", step.stepId)
        click(R.id.registration_v2_step_back)
        assertEquals("transport", step.stepId)
        click(R.id.registration_v2_step_next)
        click(R.id.registration_v2_step_next)
        assertTrue(host.store.filled)
    }

    @Test
    fun withASingleTransportTypeTheBlockIsHiddenAndNotRequired() {
        server.state.add("transport_types", JsonParser.parseString("""[{"code":"car","name":"Car"}]"""))
        open()
        assertEquals(View.GONE, block.findViewById<View>(R.id.container).visibility)
        assertFalse(field.isRequired())
        click(R.id.registration_v2_step_next)
        assertEquals("documents", step.stepId)
    }

    @Test
    fun aFormThatCannotBeLoadedShowsTheErrorDialog() {
        server.state.remove("registration_forms")
        open()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, flow.requireView().findViewById<View>(R.id.loading_overlay).visibility)
        assertEquals(null, flow.childFragmentManager.findFragmentById(R.id.solid_frameLayout_fragment_container))
    }
}
