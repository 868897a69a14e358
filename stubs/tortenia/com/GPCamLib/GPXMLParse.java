// Stand-in for the GoPlus (GP) camera SDK's GPXMLParse (vendor SDK, not served): the reader of the
// menu file that a GP camera sends. The camera's menu format belongs to that SDK and is not part
// of this build, so no category is read from the file; the types hold the values that the app
// reads from a menu.
package tortenia.com.GPCamLib;

import java.util.ArrayList;

public class GPXMLParse {
    public static final int Version_Setting_ID = -1;
    public static final int Version_Value_Index = 0;

    public static class GPXMLCategory {
        public ArrayList<GPXMLSetting> aryListGPXMLSettings = new ArrayList<>();
    }

    public static class GPXMLSetting {
        public String strXMLSettingID;
        public String strXMLSettingType;
        public String strXMLSettingDefaultValue;
        public String strXMLSettingCurrent;
        public ArrayList<GPXMLValue> aryListGPXMLValues = new ArrayList<>();
    }

    public static class GPXMLValue {
        public String strXMLValueID;
        public String strXMLValueName;
    }

    public void GetCategories() {
    }

    public ArrayList<GPXMLCategory> GetGPXMLInfo(String file) {
        return new ArrayList<>();
    }
}
