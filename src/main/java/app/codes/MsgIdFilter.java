/*
 * Builds an ordered list of integer message IDs when constructed, choosing some entries and their
 * positions by DalterexSDK.appMode. ID 6 and ID 225 each go either early or late in the list, and
 * 19 and 221 swap order for peztio. removeExcludedIds must be called separately afterwards. It
 * strips whatever callers have put in excludedIds and, for some peztio devices, 9003. The numbers
 * are used as given and carry no meaning in this code.
 */
package app.codes;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.ArrayList;
import java.util.List;

public class MsgIdFilter {
    public List<Integer> msgIds = new ArrayList<>();
    /**
     * Starts empty and is filled only by callers. removeExcludedIds reads it.
     */
    public List<Integer> excludedIds = new ArrayList<>();

    public MsgIdFilter(Device device) {
        // The constructor fills the list but does not apply exclusions.
        initMsgIds(device);
    }

    /**
     * Appends to the existing list without clearing it first, so a second call would add every ID
     * again.
     */
    public void initMsgIds(Device device) {
        msgIds.add(9000);
        msgIds.add(43);
        msgIds.add(44);
        msgIds.add(4);
        msgIds.add(215);
        msgIds.add(209);
        msgIds.add(33);
        msgIds.add(220);
        msgIds.add(204);
        msgIds.add(201);
        msgIds.add(50);
        msgIds.add(205);
        msgIds.add(208);
        msgIds.add(210);
        msgIds.add(463);
        msgIds.add(464);
        msgIds.add(14);
        msgIds.add(239);
        msgIds.add(10);
        msgIds.add(224);
        msgIds.add(20);
        msgIds.add(7);
        msgIds.add(36);
        msgIds.add(5);
        msgIds.add(430);
        msgIds.add(222);
        msgIds.add(18);
        msgIds.add(52);
        msgIds.add(58);
        msgIds.add(13);
        msgIds.add(11);
        msgIds.add(40);
        msgIds.add(458);
        msgIds.add(12);
        msgIds.add(31);
        msgIds.add(23);
        msgIds.add(27);
        msgIds.add(28);
        msgIds.add(29);
        msgIds.add(30);
        msgIds.add(218);
        msgIds.add(45);
        msgIds.add(241);
        msgIds.add(46);
        msgIds.add(51);
        msgIds.add(9001);
        msgIds.add(232);
        msgIds.add(38);
        msgIds.add(39);
        msgIds.add(233);
        msgIds.add(234);
        msgIds.add(235);
        msgIds.add(236);
        msgIds.add(249);
        msgIds.add(9002);
        msgIds.add(429);
        msgIds.add(431);
        msgIds.add(432);
        msgIds.add(244);
        msgIds.add(245);
        msgIds.add(219);
        msgIds.add(6);
        // 6 is added a second time, here or further below, depending on the mode type
        if (DalterexSDK.appMode.modeType != 0) {
            msgIds.add(6);
        }
        msgIds.add(214);
        msgIds.add(17);
        msgIds.add(16);
        msgIds.add(25);
        msgIds.add(26);
        msgIds.add(35);
        msgIds.add(37);
        msgIds.add(228);
        msgIds.add(202);
        msgIds.add(223);
        msgIds.add(231);
        msgIds.add(41);
        msgIds.add(216);
        msgIds.add(217);
        msgIds.add(250);
        msgIds.add(15);
        msgIds.add(21);
        msgIds.add(22);
        msgIds.add(251);
        // papago and gosafe get 225 here; every other mode gets it near the end of the list.
        if (DalterexSDK.appMode == AppMode.papago || DalterexSDK.appMode == AppMode.gosafe) {
            msgIds.add(225);
        }
        msgIds.add(240);
        msgIds.add(243);
        msgIds.add(54);
        msgIds.add(42);
        msgIds.add(34);
        msgIds.add(238);
        msgIds.add(242);
        msgIds.add(32);
        msgIds.add(8003);
        msgIds.add(8004);
        msgIds.add(226);
        msgIds.add(48);
        msgIds.add(49);
        msgIds.add(246);
        msgIds.add(247);
        msgIds.add(248);
        msgIds.add(230);
        // This hook is empty here. Anything it added would land between 230 and 9005.
        addExtraIds();
        msgIds.add(9005);
        msgIds.add(260);
        msgIds.add(9003);
        msgIds.add(47);
        msgIds.add(203);
        msgIds.add(9);
        // Both branches add the same two IDs; only their order differs.
        if (DalterexSDK.appMode == AppMode.peztio) {
            msgIds.add(19);
            msgIds.add(221);
        } else {
            msgIds.add(221);
            msgIds.add(19);
        }
        msgIds.add(211);
        msgIds.add(207);
        if (DalterexSDK.appMode.modeType == 0) {
            msgIds.add(6);
        }
        msgIds.add(237);
        msgIds.add(229);
        msgIds.add(9004);
        msgIds.add(8000);
        msgIds.add(8001);
        msgIds.add(301);
        msgIds.add(213);
        // Mirrors the earlier 225 check, so each mode adds 225 exactly once.
        if (DalterexSDK.appMode != AppMode.papago && DalterexSDK.appMode != AppMode.gosafe) {
            msgIds.add(225);
        }
        msgIds.add(8002);
        msgIds.add(8005);
        msgIds.add(101);
        msgIds.add(102);
    }

    /**
     * 排除device配置
     */
    public void removeExcludedIds(Device device) {
        for (Integer id : excludedIds) {
            // Passing an Integer calls remove(Object), which removes only the first matching
            // value. Nothing here treats the number as an index.
            msgIds.remove(id);
        }

        String productModel = device.getModel();
        // equalsIgnoreCase on the literal returns false for a null model, so a missing model does
        // not throw.
        if (DalterexSDK.appMode == AppMode.peztio && (device.devType == 4 || "A1".equalsIgnoreCase(productModel))) {
            // Boxing the value selects remove(Object); a bare int would be taken as a list
            // position.
            msgIds.remove(Integer.valueOf(9003));
        }

    }

    /**
     * 根据机型增加
     */
    public void addExtraIds() {

    }

}
