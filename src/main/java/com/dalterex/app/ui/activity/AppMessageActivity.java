/*
 * Shows the user's message list and opens a detail screen for alarm messages. onCreate finds the
 * list and empty views, then loadMessages attaches an adapter over the shared messages list. It
 * fetches the list in a background task and swaps it in on the post-execute step. Each row view
 * carries its holder as its tag and shares one click listener, which reads the holder's message.
 * That listener routes crash alarms and fence enter/leave alarms to their detail activities. The
 * adapter toggles the empty view each time its item count is queried.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.AsyncTask2;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.account.model.UserMessage;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.ui.activity.message.MessageCrashAlarmDetailActivity;
import com.dalterex.app.ui.activity.message.MessageFenceAlarmDetailActivity;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import app.util2.IntentObjectHolder;
import app.util2.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@RouterAnno(host = "app", path = "app_message")
public class AppMessageActivity extends AbsActionbarActivity {
    private static final String TAG = "AppMessageActivity";
    /**
     * The adapter reads this list directly, so new data must replace its contents in place rather
     * than reassign the field.
     */
    private List<UserMessage> messages = new ArrayList<>();;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * One listener is shared by all rows; it finds each row's data through the view tag the holder
     * sets.
     */
    private View.OnClickListener itemClickListener = this::onItemClick;
    private View emptyView;

    private void onItemClick(View v) {
        // The tag is set in MessageViewHolder's constructor, so every view given this listener
        // carries one.
        MessageViewHolder viewHolder = (MessageViewHolder)v.getTag();
        UserMessage message = viewHolder.message;

        // Only the three event types below open a screen; other types leave the switch with no
        // action.
        switch (EventType.get(message.event)) {
            case ALARM_CRASH:    //碰撞告警
                Intent intent = new Intent(getActivity(), MessageCrashAlarmDetailActivity.class);
                // Attaches the message to the intent through IntentObjectHolder for the detail
                // screen to read.
                IntentObjectHolder.putObjectInIntent(intent, message);
                startActivity(intent);
                break;
            case FENCE_DRIVE_IN: //电子围栏进入告警
            case FENCE_DRIVE_OUT: //电子围栏离开告警
                Intent fenceIntent = new Intent(getActivity(), MessageFenceAlarmDetailActivity.class);
                IntentObjectHolder.putObjectInIntent(fenceIntent, message);
                startActivity(fenceIntent);
                break;
        }
    }

    private void loadMessages() {
        // The adapter is attached while the list is still empty, so the empty view shows until the
        // fetch completes.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        new AsyncTask2() {
            private List<UserMessage> fetched;
            @Override
            public Object doInBackground(Object o) {
                MsgerService service = DalterexSDK.getModule(MsgerService.class);
                // Runs off the main thread; the result is kept in a field so onPostExecute can use
                // it on the main thread.
                fetched = service.messageNao.getList(-1, -1);
                return null;
            }
            @Override
            public void onPostExecute(Object o) {
                // A null result leaves the current list and the empty-view state unchanged.
                if (null == fetched) {
                    return ;
                }
                // Clearing and then adding keeps the same list instance the adapter reads.
                messages.clear();
                messages.addAll(fetched);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public void initViews() {
        // Both lookups must run before loadMessages, which uses recyclerView, and emptyView
        // through getItemCount.
        emptyView = findViewById(R.id.empty_message_layou);
        recyclerView = findViewById(R.id.app_msg_list);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_message);
        setLightStatusBar(true);
        initViews();
        loadMessages();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView desView;
        TextView timeView;
        UserMessage message;
        int position;

        public MessageViewHolder(View vv) {
            super(vv);
            vv.setTag(this);
            vv.setOnClickListener(itemClickListener);
            iconView = vv.findViewById(R.id.iv_msg_icon);
            titleView = vv.findViewById(R.id.tv_msg_title);
            desView = vv.findViewById(R.id.tv_msg_des);
            timeView = vv.findViewById(R.id.tv_msg_time);
        }

        private void bindData(UserMessage message, int position) {
            this.message = message;
            this.position = position;
            titleView.setText(message.title);
            desView.setText(message.content);
            // Picks a label by day: today gives the today label plus the time, yesterday gives the
            // yesterday label plus the time, and anything older gives the full date and time.
            String timeStr;
            if (TimeUtils.isSameDay(message.time, 0)) {
                timeStr = getString(R.string.date_comm_today) + " " + TimeUtils.formatTimeOnly(message.time, true);
            } else if (TimeUtils.isSameDay(message.time, -1)) {
              timeStr = getString(R.string.date_comm_yesterday) + " " + TimeUtils.formatTimeOnly(message.time, true);;
            } else {
                timeStr = TimeUtils.formatDateTime(message.time, true);
            }
            timeView.setText(timeStr);
        }

        /**
         * A static entry point that only forwards to bindData.
         */
        public static void bindView(MessageViewHolder viewHolder, UserMessage message, int position) {
            viewHolder.bindData(message, position);
        }
    }

    class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated against the parent without attaching it, so the row gets layout params
            // suited to the RecyclerView.
            View v = inflater.inflate(R.layout.msg_listitem_layout, parent, false);
            MessageViewHolder viewHolder = new MessageViewHolder(v);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
           // Side effect: the empty view's visibility is refreshed whenever the RecyclerView asks
           // for the count, for example after notifyDataSetChanged.
           emptyView.setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
            return messages.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            MessageViewHolder.bindView(holder, messages.get(position), position);
        }
    }
}
