/*
 * Fetches the registration form of a version and turns its steps into RegistrationForm steps with
 * field objects. The result is cached by version, so getForm can answer later without a request.
 */
package com.zenberel.delivery.model.registration.form

import com.zenberel.delivery.model.registration.RegistrationParam
import com.zenberel.delivery.model.registration.form.items.fields.TransportTypeField
import com.zenberel.delivery.model.registration.form.structure.RegistrationForm
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import ru.mibetec.model.network.ApiClient

/** Loads the registration form from the server and keeps it, with the values the courier fills in, by version. */
class RegistrationFormProvider(client: ApiClient) {
    interface Api {
        @GET("registration/form") fun getForm(@Query("version") version: String): Single<FormDto>
    }

    class FormDto(val steps: List<StepDto>?)

    class StepDto(val id: String?, val title: String?, val fields: List<String>?)

    private val api by lazy { client.create(Api::class.java) }
    private val forms = HashMap<RegistrationForm.Version, RegistrationForm>()

    fun getForm(version: RegistrationForm.Version): RegistrationForm? = forms[version]

    fun loadForm(version: RegistrationForm.Version): Single<RegistrationForm> =
        api.getForm(version.name.lowercase()).map { dto ->
            RegistrationForm(version, dto.steps.orEmpty().map { step ->
                RegistrationForm.Step(step.id.orEmpty(), step.title.orEmpty(), step.fields.orEmpty().mapNotNull { param ->
                    if (param == RegistrationParam.VEHICLE_TYPE_ID.getParamName()) TransportTypeField() else null
                })
            })
        }.doOnSuccess { forms[version] = it }
}
