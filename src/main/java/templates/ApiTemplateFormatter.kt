/*
 * Produces display text from a template, formatting DATETIME and INTERVAL params through
 * DateTimeFormatter with the chosen formats.
 */
package templates

import org.joda.time.DateTime
import org.joda.time.Interval
import ru.mibetec.base.formatter.datetime.DateTimeFormat
import ru.mibetec.base.formatter.datetime.DateTimeFormatter
import ru.mibetec.base.formatter.datetime.IntervalFormat
import ru.mibetec.base.model.templates.local.ApiTemplate

/** Fills a server template's `{name}` placeholders from its params. */
class ApiTemplateFormatter(private val dateTimeFormatter: DateTimeFormatter) {
    @JvmOverloads
    fun format(template: ApiTemplate, dateFormat: DateTimeFormat = DateTimeFormat.DATE_SHORT, intervalFormat: IntervalFormat = IntervalFormat.SHORT): String =
        template.params.entries.fold(template.text) { text, (name, param) ->
            text.replace("{$name}", when (param.type) {
                ApiTemplate.Type.TEXT -> param.value
                // Joda parses the value as an ISO string, and a value that does not parse makes
                // format throw.
                ApiTemplate.Type.DATETIME -> dateTimeFormatter.format(dateFormat, DateTime.parse(param.value))
                ApiTemplate.Type.INTERVAL -> dateTimeFormatter.format(intervalFormat, Interval.parse(param.value))
            })
        }
}
