/*
 * Draws the courier statistics screen from a single State and keeps no state of its own. Every tap
 * or keystroke goes out through a callback, and the view model answers with a new State that
 * recomposes this layout. From top to bottom: a header with a close button, one button per period,
 * a search field, then a loading text, an error with retry, or the item rows.
 */
package ru.mibetec.ui.courier.statistics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zenberel.delivery.R
import ru.mibetec.model.courier.statistics.local.CourierStatisticsItem
import ru.mibetec.model.courier.statistics.local.CourierStatisticsPeriod

/**
 * Maps each period length to its button label. getValue below throws if a Length is added without
 * an entry here.
 */
private val PERIOD_NAMES = mapOf(
    CourierStatisticsPeriod.Length.DAY to R.string.statistics_day,
    CourierStatisticsPeriod.Length.WEEK to R.string.statistics_week,
    CourierStatisticsPeriod.Length.MONTH to R.string.statistics_month,
)

@Composable
fun CourierStatisticsLayout(
    state: CourierStatisticsViewModel.State,
    onQueryChanged: (String) -> Unit,
    onItemClick: (CourierStatisticsItem) -> Unit,
    onPeriodSelected: (CourierStatisticsPeriod.Length) -> Unit,
    onRetry: () -> Unit,
    onClose: () -> Unit,
) {
    Column(Modifier.padding(16.dp)) {
        Row {
            Text(stringResource(R.string.statistics_title), Modifier.weight(1f).padding(top = 12.dp), fontWeight = FontWeight.Bold)
            TextButton(onClick = onClose) { Text(stringResource(R.string.close)) }
        }
        Row {
            // One button per Length, in enum order. The one equal to state.length is bold and the
            // others use the default weight.
            CourierStatisticsPeriod.Length.values().forEach { length ->
                TextButton(onClick = { onPeriodSelected(length) }) {
                    Text(stringResource(PERIOD_NAMES.getValue(length)), fontWeight = if (length == state.length) FontWeight.Bold else null)
                }
            }
        }
        // A controlled field: it always shows state.query, so typed text appears only after
        // onQueryChanged has produced a new state.
        OutlinedTextField(state.query, onQueryChanged, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.statistics_search)) })
        Spacer(Modifier.padding(8.dp))
        // Loading takes precedence over error, and the list shows only when neither flag is set.
        // An empty filtered list draws nothing below the search field.
        when {
            state.isLoading -> Text(stringResource(R.string.loading))
            state.isError -> Column {
                Text(stringResource(R.string.statistics_failed))
                TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
            }
            else -> Column {
                state.items.forEach { item ->
                    Row(Modifier.fillMaxWidth().clickable { onItemClick(item) }.padding(vertical = 12.dp)) {
                        Text(item.title, Modifier.weight(1f))
                        Text(item.value, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
