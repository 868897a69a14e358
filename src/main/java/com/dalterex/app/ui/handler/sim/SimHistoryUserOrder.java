/*
 * Lists a SIM card's purchase orders from storeNao.getOrderRecord, filtered by orderType. Each row
 * shows the sale packet's date, name, description and price. bindItem fills a nested LinearLayout
 * with one detail view per flow order and per function order via addOrderDetails. Flow package
 * sizes go through formatFlow, while function package amounts are shown as raw numbers.
 */
package com.dalterex.app.ui.handler.sim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.netdev.model.FlowOrder;
import com.dalterex.app.core.modules.netdev.model.FuncOrder;
import com.dalterex.app.core.modules.netdev.model.UserOrder;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.BaseActivity;

import app.share.StringUtils;
import app.util2.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SimHistoryUserOrder extends SimHistoryBase<UserOrder> {
    /**
     * Stays null with the two-argument constructor and is then passed to getOrderRecord as null.
     */
    public String orderType;
    public SimHistoryUserOrder(BaseActivity activity, String simId) {
        super(activity, simId);
    }

    public SimHistoryUserOrder(BaseActivity activity, String simId, String orderType) {
        this(activity,simId);
        // Assigned after the base constructor returns, which is early enough because queryData
        // runs only from initData.
        this.orderType=orderType;
    }
    @Override
    public List<UserOrder> queryData(NetdevService netdevService, String simId) {
        return netdevService.storeNao.getOrderRecord(simId,orderType);
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.sim_listitem_history_order;
    }


    public final void addOrderDetails(UserOrder order,ViewGroup parent){
        // The RecyclerView reuses row views, so old detail views are cleared first; without this,
        // details from an earlier order would pile up.
        parent.removeAllViews();
        List all=new ArrayList();
        // Flow orders are listed before function orders, and both lists must be non-null or addAll
        // throws.
        all.addAll(order.flowList);
        all.addAll(order.funcList);
        for(Object  ord:all){
            View itemView= View.inflate(getContext(), R.layout.sim_listitem_order_detail, null);
            TextView tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            TextView tv_time_s=(TextView)itemView.findViewById(R.id.tv_time_s);
            TextView tv_time_e=(TextView)itemView.findViewById(R.id.tv_time_e);
            TextView tv_size=(TextView)itemView.findViewById(R.id.tv_size);

            if(ord instanceof FlowOrder){
                FlowOrder fo=(FlowOrder)ord;

                tv_name.setText(StringUtils.isBlank(fo.pkname)?fo.pkcode:fo.pkname);

                // A positive timeActived means the package has started, and both times are shown
                // as dates. Otherwise the start is shown as today and timeExpire is added to the
                // current time as an offset.
                if(fo.timeActived>0){
                    tv_time_s.setText(getString2(R.string.devnet_simmgr_time_begin)+": "+TimeUtils.formatDateOnly(fo.timeActived,true));
                    tv_time_e.setText(getString2(R.string.devnet_simmgr_time_expire)+": "+TimeUtils.formatDateOnly(fo.timeExpire,true));
                }else{
                    tv_time_s.setText(getString2(R.string.devnet_simmgr_time_begin)+": "+TimeUtils.formatDateOnly(System.currentTimeMillis(),true));
                    tv_time_e.setText(getString2(R.string.devnet_simmgr_time_expire)+": "+TimeUtils.formatDateOnly(System.currentTimeMillis()+fo.timeExpire,true));
                }

                // A total of 999999999 is shown as the devnet_func_infinite text. Any other total
                // shows remaining/total, so 512 and 2048 give "512KB/2.00MB".
                if(fo.flowTotal==999999999){
                    tv_size.setText(R.string.devnet_func_infinite);
                }else{
                    tv_size.setText(formatFlow(fo.flowRemain)+"/"+formatFlow(fo.flowTotal));
                }
            }else if(ord instanceof FuncOrder){
                FuncOrder func= (FuncOrder)ord;
                tv_name.setText(StringUtils.isBlank(func.pkname)?func.pkcode:func.pkname);

                if(func.timeActived>0){
                    tv_time_s.setText(getString2(R.string.devnet_simmgr_time_begin)+": "+TimeUtils.formatDateOnly(func.timeActived,true));
                    tv_time_e.setText(getString2(R.string.devnet_simmgr_time_expire)+": "+TimeUtils.formatDateOnly(func.timeExpire,true));
                }else{
                    tv_time_s.setText(getString2(R.string.devnet_simmgr_time_begin)+": "+TimeUtils.formatDateOnly(System.currentTimeMillis(),true));
                    tv_time_e.setText(getString2(R.string.devnet_simmgr_time_expire)+": "+TimeUtils.formatDateOnly(System.currentTimeMillis()+func.timeExpire,true));
                }

                if(func.total==999999999){
                    tv_size.setText(R.string.devnet_func_infinite);
                }else{
                    // Function amounts get no unit and no scaling.
                    tv_size.setText(func.remain+"/"+func.total);
                }
            }else{
                // Any element that is neither order type is skipped without adding a view.
                continue;
            }
            // Both dimensions are -1, i.e. MATCH_PARENT; the params are supplied here because the
            // view was inflated with no parent.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1,-1);
            parent.addView(itemView, params);
        }
    }

    /**
     * Uses the same KB/MB/GB scaling as the history rows but appends the unit directly, so 3145728
     * gives 3072/1024f = "3.00GB".
     */
    public final String formatFlow(long flow){
        if(flow>1024f*1024){
            return String.format("%.2f",flow/1024/1024f)+"GB";
        }else if(flow>1024f){
            return String.format("%.2f",flow/1024f)+"MB";
        }else{
            return ""+flow+"KB";
        }
    }
    @Override
    public void bindItem(View itemView, UserOrder item, int pos) {
        TextView tv_date=(TextView)itemView.findViewById(R.id.tv_pkdate);
        TextView tv_name=(TextView)itemView.findViewById(R.id.tv_pkname);
        TextView tv_desc= (TextView)itemView.findViewById(R.id.tv_pkdesc);
        TextView tv_price=(TextView)itemView.findViewById(R.id.tv_pkprice);

        LinearLayout ll_extend=(LinearLayout)itemView.findViewById(R.id.ll_extend);

        tv_date.setText(TimeUtils.formatDateOnly(item.time,true));
        // salePacket must be non-null; the price is printed after a yuan sign with no number
        // formatting.
        tv_name.setText(item.salePacket.name);
        tv_desc.setText(item.salePacket.info);
        tv_price.setText("￥"+item.salePacket.price);

        addOrderDetails(item, ll_extend);
    }
}
