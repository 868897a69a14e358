/*
 * Message-ID filter used when the app runs in theta mode. initMsgIds fills msgIds with a fixed
 * sequence of values. A few of them are shifted or added according to DalterexSDK.appMode and its
 * variant, and addExtraIds is called near the end. No exclusion override is present, so removal
 * behaviour comes from MsgIdFilter.
 */
package app.codes;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;

public class ThetaProfile extends MsgIdFilter
{

    public ThetaProfile(Device device)
    {
        super(device);
    }

    @Override
    public void initMsgIds(Device device)
    {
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
        msgIds.add(5);
        msgIds.add(20);
        msgIds.add(7);
        msgIds.add(36);
        msgIds.add(10);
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

        msgIds.add(45);
        msgIds.add(241);
        msgIds.add(46);

        msgIds.add(51);

        msgIds.add(15);
        msgIds.add(21);
        msgIds.add(22);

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

        // 6 was already added just above. Together with the variant == 0 check near the end, 6 is
        // added exactly twice in every case: here a second time when variant is non-zero,
        // otherwise after 211.
        if (DalterexSDK.appMode.variant != 0) {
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

        msgIds.add(224);

        msgIds.add(251);

        // papago and gosafe get 225 here, and every other mode gets it after 213 below. Each mode
        // adds it exactly once; only its position changes.
        if (DalterexSDK.appMode == AppMode.papago
                || DalterexSDK.appMode == AppMode.gosafe) {
            msgIds.add(225);
        }

        msgIds.add(240);
        msgIds.add(42);
        msgIds.add(34);
        msgIds.add(238);
        msgIds.add(242);
        msgIds.add(32);


        msgIds.add(8003);
        msgIds.add(8004);
        msgIds.add(243);
        msgIds.add(226);
        msgIds.add(48);
        msgIds.add(49);
        msgIds.add(246);
        msgIds.add(247);
        msgIds.add(248);

        msgIds.add(230);
        msgIds.add(229);

        msgIds.add(218);

        // IDs from addExtraIds come after 218 and before 9005.
        addExtraIds();
        msgIds.add(9005);
        msgIds.add(9003);
        
        // Both branches add 19 and 221; peztio only reverses which of the two is inserted first.
        if(DalterexSDK.appMode==AppMode.peztio){
            msgIds.add(19);
            msgIds.add(221);
        }else {
            msgIds.add(221);
            msgIds.add(19);
        }
        msgIds.add(47);
        msgIds.add(203);

        msgIds.add(9);
        msgIds.add(207);
        msgIds.add(211);
        // This is the other half of the 6 split described at the variant check above.
        if (DalterexSDK.appMode.variant == 0) {
            msgIds.add(6);
        }
        msgIds.add(237);

        msgIds.add(9004);
        msgIds.add(8000);
        msgIds.add(8001);
        msgIds.add(301);
        msgIds.add(213);

        if (DalterexSDK.appMode != AppMode.papago
                && DalterexSDK.appMode != AppMode.gosafe) {
            msgIds.add(225);
        }
        msgIds.add(8002);

        msgIds.add(101);
        msgIds.add(102);
    }
}
