package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import standin.gateway.GatewayServer;

/** Feedback from the me tab: the report and its zipped logs reach the gateway and OBS stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppFeedbackActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashStarted = false;
    }

    @Test
    public void sendsTheReportWithItsUploadedLogs() throws Exception {
        GatewayServer gateway = GatewayFlow.gateway();
        int received = gateway.feedback.size();
        MainActivity main = GatewayFlow.startMain();
        // The app fetches the issue types from the gateway after it starts.
        MsgerService msger = DalterexSDK.getModule(MsgerService.class);
        GatewayFlow.until(() -> msger.feedbackNao.getFeedbackTypes(false) != null);
        GatewayFlow.tab(main, MeTabFragment.class).getView().findViewById(R.id.rl_feedback).performClick();
        Intent toOptions = GatewayFlow.awaitStarted(main);
        AppFeedbackOptionActivity options = Robolectric.buildActivity(AppFeedbackOptionActivity.class, toOptions).setup().get();
        RecyclerView types = options.findViewById(R.id.recycler_view);
        assertEquals(4, types.getAdapter().getItemCount());
        // Sorted by id: 1 Other, 3 Device connection, ...
        ConfigTableView connection = (ConfigTableView) types.findViewHolderForAdapterPosition(1).itemView;
        connection.performClick();
        Intent toForm = GatewayFlow.awaitStarted(options);
        assertEquals(3, toForm.getIntExtra("type", -1));
        AppFeedbackActivity form = Robolectric.buildActivity(AppFeedbackActivity.class, toForm).setup().get();

        form.<EditText>findViewById(R.id.et_content).setText("The picture freezes after ten minutes");
        form.findViewById(R.id.app_feedback_submit).performClick();
        GatewayFlow.until(() -> gateway.feedback.size() > received);

        JSONObject report = gateway.feedback.get(gateway.feedback.size() - 1);
        assertEquals("The picture freezes after ten minutes", report.getString("content"));
        assertEquals(3, report.getInt("type"));
        // The log that the report names was stored by the OBS stand-in: a zip archive.
        byte[] log = gateway.objects.get(URI.create(report.getString("logPath")).getPath());
        assertNotNull(log);
        assertTrue(log.length >= 100 && log[0] == 'P' && log[1] == 'K');
    }
}
