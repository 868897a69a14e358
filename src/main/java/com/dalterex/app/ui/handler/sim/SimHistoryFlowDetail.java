/*
 * Lists a SIM card's per-record flow details from simcardNao.getFlowDetail. It reuses the
 * flow-bill row layout, with the record time as the date and the flow scaled to KB, MB or GB.
 */
package com.dalterex.app.ui.handler.sim;

import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.SimFlowDetail;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;

import app.util2.TimeUtils;

import java.util.List;

public class SimHistoryFlowDetail extends SimHistoryBase<SimFlowDetail> {
    public SimHistoryFlowDetail(BaseActivity activity, String simId) {
        super(activity, simId);
    }
    @Override
    public List<SimFlowDetail> queryData(NetdevService netdevService, String simId) {
        return netdevService.simcardNao.getFlowDetail(simId);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.sim_listitem_history_flow;
    }
    @Override
    public void bindItem(View itemView, SimFlowDetail item, int pos) {
        TextView tv_date= (TextView)itemView.findViewById(R.id.tv_date);
        TextView tv_flow= (TextView)itemView.findViewById(R.id.tv_flow);
        TextView tv_unit= (TextView)itemView.findViewById(R.id.tv_unit);
        // The row's date slot shows item.time through TimeUtils.formatDateOnly instead of a
        // year-month pair.
        tv_date.setText(TimeUtils.formatDateOnly(item.time,true));
        long flow=item.flow;
        // Thresholds are strict, so 1024 stays "1024" KB while 1025 shows "1.00" MB. The first
        // division in the GB case is whole-number, so 2097663 gives 2048/1024f = "2.00".
        // String.format uses the default locale, which decides the decimal separator.
        if(flow>1024f*1024){
            tv_flow.setText(String.format("%.2f",flow/1024/1024f));
            tv_unit.setText("GB");
        }else if(flow>1024f){
            tv_flow.setText(String.format("%.2f",flow/1024f));
            tv_unit.setText("MB");
        }else{
            tv_flow.setText(""+item.flow);
            tv_unit.setText("KB");
        }
    }
}
