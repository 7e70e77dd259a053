package common.event.bus.model

/**
 * The app's EventBus payload: what happened (type) and what came with it (data). The screens read
 * the same two fields under other names: action, key and tag for type; payload and result for data.
 */
class EventMessage(val type: String, val data: Any?) {
    val action get() = type
    val key get() = type
    val tag get() = type
    val payload get() = data
    val result get() = data
}
