package app.flow

import kotlinx.coroutines.flow.FlowCollector

// FlowCollector.emit as a plain function value
val emitAction: suspend (FlowCollector<Any?>, Any?) -> Unit = { collector, value ->
    collector.emit(value)
}
