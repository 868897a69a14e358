/*
 * Lets the user pick a feedback category before opening the feedback form. onCreate prepares the
 * list and then calls loadFeedbackTypes, which asks the messaging module for issue types. For a
 * set of app modes, or when no types come back, it opens the form with type 1 straight away and
 * closes itself. Otherwise it sorts the types and shows them through FeedbackAdapter, and tapping
 * a row opens AppFeedbackActivity with that type's id in the "type" extra.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.model.IssueType;
import com.dalterex.app.core.modules.msger.model.IssueTypeList;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import app.camera.capability.OemUtils;

import app.share.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RouterAnno(host = "app", path = "app_feedback")
public class AppFeedbackOptionActivity extends AbsActionbarActivity{

    private RecyclerView recyclerView;
    private List<IssueType> issueTypes = new ArrayList<>();

    /**
     * Passes which as the "type" int extra; this screen stays on the back stack unless the caller
     * also finishes it.
     */
    private void openFeedback(int which) {
        Intent intent = new Intent(this, AppFeedbackActivity.class);
        intent.putExtra("type", which);
        startActivity(intent);
    }

    private void loadFeedbackTypes() {
        MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        // Runs synchronously during onCreate and before the mode check, so the fetch happens even
        // when the picker is skipped.
        IssueTypeList list = msgerService.feedbackNao.getFeedbackTypes(false);
        // for 专用
        if (OemUtils.isAppMode(AppMode.spedal, AppMode.gekogear, AppMode.gaadicam, AppMode.fitcamx) ) {
            // These app modes skip the picker and open the form with type 1; finishing means back
            // does not return to an empty list.
            openFeedback(1); // 反馈意见
            finish();
            return;
        }
        // A null response, null data or an empty list all fall back to type 1, the same as the
        // mode case.
        if (null == list || null == list.data || list.data.isEmpty()) {
            openFeedback(1); // 反馈意见
            finish();
            return;
        }
        this.issueTypes = list.data;
        // Sorts the response's own list in place using IssueType's natural ordering.
        Collections.sort(this.issueTypes);
        // The adapter is set only here, so on the early-return paths the RecyclerView never gets
        // one.
        recyclerView.setAdapter(new FeedbackAdapter());
    }

    /**
     * Must run before loadFeedbackTypes, which sets the adapter on recyclerView.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_feedback_option);
        // Dark status bar icons are requested only when the status_bar_black string resource is
        // non-blank.
        setStatusBar(0, !StringUtils.isBlank(getString(R.string.status_bar_black)));
        initRecyclerView();
        loadFeedbackTypes();
    }

    /**
     * Keeps the bound IssueType so that a click opens the form with that type's id.
     */
    private class FeedbackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private IssueType issue;
        private int position;
        public FeedbackViewHolder(@NonNull ConfigTableView itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(IssueType item, int position) {
            this.issue = item;
            this.position = position;

            ConfigTableView cv = (ConfigTableView)itemView;
            cv.setName(item.des);
        }

        @Override
        public void onClick(View v) {
            openFeedback((int)issue.id);
        }
    }

    private class FeedbackAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {
        private int itemHeight;
        public FeedbackAdapter() {
            Resources r = getResources();
            // Row height is read once per adapter from the dp_56 dimension as whole pixels.
            itemHeight = r.getDimensionPixelSize(R.dimen.dp_56);
        }
        @Override
        public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code as ConfigTableView rather than inflated; the holder's
            // constructor requires this type and bind casts itemView back to it.
            ConfigTableView cv = new ConfigTableView(parent.getContext());
            cv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            cv.setBackgroundResource(R.drawable.row_selector_bg_radius0);
            cv.setNextIcon(getDrawable(R.drawable.common_btn_next));
            FeedbackViewHolder vh = new FeedbackViewHolder(cv);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
            holder.bind(issueTypes.get(position), position);
        }

        @Override
        public int getItemCount() {
            return issueTypes.size();
        }
    }
}
