/*
 * Keeps an engine's listeners in registration order and sends start and update notifications to
 * each of them.
 */
package app.engine

import app.core.Engine

class EngineListeners(private val engine: Engine) {
    private val listeners: MutableList<Engine.Listener> = mutableListOf()

    fun addListener(listener: Engine.Listener) {
        // Duplicate adds are ignored, so each listener hears an event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifyStarted() {
        listeners.forEach { it.onStarted(engine) }
    }

    fun notifyUpdated() {
        // snapshot() is called again for every listener.
        listeners.forEach { it.onUpdated(engine, engine.snapshot()) }
    }
}
