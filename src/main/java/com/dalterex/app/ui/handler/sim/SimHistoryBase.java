/*
 * Base view for a SIM card's history lists. The constructor inflates a list layout and wires up a
 * RecyclerView. initData then loads rows for simId through the subclass's queryData in an
 * AsyncTask2 and refreshes the adapter. Subclasses supply the query, the row layout and the row
 * binding, and the adapter and view holder read the shared items list and call back into
 * getItemLayoutId and bindItem. The constructor starts no loading, so callers must call initData.
 */
package com.dalterex.app.ui.handler.sim;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.handler.AbsHandlerViewLayout;
import com.dalterex.base.ui.activity.BaseActivity;

import app.async.AsyncTask2;

import java.util.ArrayList;
import java.util.List;

public abstract class SimHistoryBase<Data> extends AbsHandlerViewLayout {

    public BaseActivity activity;
    public NetdevService netdevService;
    public String simId;

    public SimHistoryBase(BaseActivity activity,String simId){
        super(activity);
        this.activity=activity;
        this.simId=simId;
        netdevService= DalterexSDK.getModule(NetdevService.class);
        // Inflating with this view as root attaches the layout, so the findViewById calls in
        // initViews only work after this line.
        View.inflate(context, R.layout.sim_history_listview, this);
        initViews();
    }
    public View emptyView;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public final void initViews(){
        this.emptyView= findViewById(R.id.empty_message_layou);
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new HistoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Null means "not loaded yet"; once set it stays non-null, so later initData calls do nothing.
     */
    public List<Data> items=null;
    public abstract List<Data>  queryData(NetdevService netdevService,String simId);
    public abstract int getItemLayoutId();
    public abstract void bindItem(View view,Data data,int idx);

    public void initData() {
        if(items!=null){
            return;
        }
        new AsyncTask2() {
            public List<Data> result;
            @Override
            public Object doInBackground(Object param) {
                // queryData runs here and its list is kept on the task; items is assigned only in
                // onPostExecute.
                result=queryData(netdevService,simId);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // A null query result leaves items null, so the next initData call queries again;
                // a non-null result is copied, which stops further loading.
                if(this.result!=null){
                    items=new ArrayList<>();
                    items.addAll(this.result);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public class HistoryAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        @Override
        public  ItemViewHolder onCreateViewHolder(  ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from( parent.getContext()).inflate(getItemLayoutId(), parent, false);
            return new ItemViewHolder(itemView);
        }
        @Override
        public int getItemCount() {
            // The empty view is toggled as a side effect of the count, so it follows every
            // notifyDataSetChanged: shown for null or empty items, hidden otherwise.
            int ret= items==null?0:items.size();
            emptyView.setVisibility(ret>0?View.GONE:View.VISIBLE);
            return ret;
        }
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // items is non-null here, because a null list reports a count of zero and no row is
            // bound.
            holder.bind(items.get(position),position);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public Data item;
        public int position;
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
        public void bind(Data data,int pos){
            this.item = data;
            this.position=pos;
            bindItem(itemView,data,position);
        }
    }

}
