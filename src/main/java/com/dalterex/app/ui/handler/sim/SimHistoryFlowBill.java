/*
 * Lists a SIM card's flow bills from simcardNao.getFlowBill, one row per bill showing year-month
 * and the used flow with a KB, MB or GB unit.
 */
package com.dalterex.app.ui.handler.sim;

import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.SimFlowBill;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

public class SimHistoryFlowBill extends SimHistoryBase<SimFlowBill> {
    public SimHistoryFlowBill(BaseActivity activity, String simId) {
        super(activity, simId);
    }
    @Override
    public List<SimFlowBill> queryData(NetdevService netdevService, String simId) {
        return netdevService.simcardNao.getFlowBill(simId);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.sim_listitem_history_flow;
    }
    @Override
    public void bindItem(View itemView, SimFlowBill item, int pos) {
        TextView tv_date= (TextView)itemView.findViewById(R.id.tv_date);
        TextView tv_flow= (TextView)itemView.findViewById(R.id.tv_flow);
        TextView tv_unit= (TextView)itemView.findViewById(R.id.tv_unit);
        // Year and month are joined as given, with no zero padding added here.
        tv_date.setText(item.year+"-"+item.month);
        long flow=item.flowUser;
        // Values are taken as KB: above 1048576 they show in GB, above 1024 in MB, else as the raw
        // number. For example, 1572864 becomes 1572864/1024 = 1536 (whole-number division), then
        // 1536/1024f = "1.50" GB. Exactly 1048576 falls to the MB branch as "1024.00".
        if(flow>1024f*1024){
            tv_flow.setText(String.format("%.2f",flow/1024/1024f));
            tv_unit.setText("GB");
        }else if(flow>1024f){
            tv_flow.setText(String.format("%.2f",flow/1024f));
            tv_unit.setText("MB");
        }else{
            tv_flow.setText(""+item.flowUser);
            tv_unit.setText("KB");
        }
    }
}
