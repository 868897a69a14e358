/*
 * In-memory MQTT client persistence backed by a Hashtable, so stored entries last only as long as
 * this object. open must be called before any other method because it creates the table, and
 * calling open again discards earlier contents.
 */
package app.store;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttPersistable;

public class HashtableStore implements MqttClientPersistence {

    public Hashtable table;

    @Override
    public void open(String storeName, String mode) {
        this.table = new Hashtable();
    }

    @Override
    public void close() {
        // close empties the table but keeps it, so later calls act on an empty store.
        this.table.clear();
    }

    @Override
    public void clear() {
        this.table.clear();
    }

    @Override
    public boolean containsKey(String key) {
        return this.table.containsKey(key);
    }

    @Override
    public void put(String key, MqttPersistable value) {
        this.table.put(key, value);
    }

    @Override
    public Enumeration keys() {
        return this.table.keys();
    }

    @Override
    public MqttPersistable get(String key) {
        // Values enter only through put, so the cast holds. An absent key returns null.
        return (MqttPersistable) this.table.get(key);
    }

    @Override
    public void remove(String key) {
        this.table.remove(key);
    }
}
