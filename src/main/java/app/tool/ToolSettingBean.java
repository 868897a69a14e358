/*
 * Serializable settings for the tool: a wifiSign value, a Wi-Fi name prefix and password, an
 * auto-connect flag with its interval, and a set of test items to ignore. TestItem equality and
 * hashing use only the name, so the ignore set holds at most one item per name whatever its note.
 */
package app.tool;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class ToolSettingBean implements Serializable {
    //default is 50
    public int wifiSign = 50;
    public String wifiNamePre;
    public String wifiPassword;
    public boolean isWifiAutoConnect;
    //default is 15
    public int autoConnectNexDeviceDuration = 15;

    /**
     * Because items compare by name, adding one whose name is already present leaves the existing
     * entry and its note unchanged.
     */
    public Set<TestItem> ignoreTestItems = new HashSet<>();

    @Override
    public String toString() {
        return "ToolSettingBean{" +
                "wifiNamePre='" + wifiNamePre + '\'' +
                ", wifiPassword='" + wifiPassword + '\'' +
                ", wifiSign=" + wifiSign +
                ", isWifiAutoConnect=" + isWifiAutoConnect +
                ", autoConnectNexDeviceDuration=" + autoConnectNexDeviceDuration +
                ", ignoreTestItems=" + ignoreTestItems +
                '}';
    }

    public static class TestItem implements Serializable {
        public String name;
        public String note;

        /**
         * Leaves name and note null.
         */
        public TestItem() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o){
                return true;
            }
            if (o == null || getClass() != o.getClass()){
                return false;
            }
            TestItem testItem = (TestItem) o;
            // The note is ignored, so items with the same name and different notes are equal, and
            // two null names are equal too.
            return Objects.equals(name, testItem.name);
        }

        @Override
        public int hashCode() {
            // Hashes only the name to stay consistent with equals.
            return Objects.hash(name);
        }

        public TestItem(String name, String note) {
            this.name = name;
            this.note = note;
        }
    }
}
