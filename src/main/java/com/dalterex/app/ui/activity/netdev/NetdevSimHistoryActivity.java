/*
 * Shows a SIM card's history in a swipeable pager of one or two pages, built from the SimInfo
 * handed over through IntentObjectHolder. initPages picks the pages. With the static
 * IS_ORDER_DETAIL flag set, there is a single order page. Otherwise there is a flow-detail page,
 * plus a bill page and a visible tab row when the SIM's partner value is above zero. Swiping and
 * the two tab click handlers all go through updateTabs, which asks the current page to load its
 * data and restyles the tab labels; the adapter hands out the page views built once in initPages.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.netdev.model.SimInfo;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.handler.sim.SimHistoryBase;
import com.dalterex.app.ui.handler.sim.SimHistoryFlowBill;
import com.dalterex.app.ui.handler.sim.SimHistoryFlowDetail;
import com.dalterex.app.ui.handler.sim.SimHistoryUserOrder;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import app.ui2.TextDrawables;

import app.util2.IntentObjectHolder;

import app.share.DensityUtil;

public class NetdevSimHistoryActivity extends AbsActionbarActivity {
	
	/**
	 * Read while the pages are built and looked up, so it must be set before this activity starts;
	 * NetdevSimPurchaseActivity sets it to true just before launching this screen.
	 */
	public static boolean IS_ORDER_DETAIL = false;
	
	public TextView versionTitle;
	public LinearLayout tabLayout;
	public TextView flowTitle;
	public TextView monthTitle;
	public MyViewPager recordContainer;
	/**
	 * Number of pages the adapter reports; initPages sets it to 1 or 2 before the adapter is
	 * attached.
	 */
	public int pageCount = 2;
	
	public NetdevService netdevService;
	public SimInfo simInfo;
	public SimHistoryAdapter adapter;
	
	public SimHistoryBase flowDetailHistory;
	public SimHistoryBase flowBillHistory;
	public SimHistoryBase userOrderHistory;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netdev_sim_history);
		
		netdevService = DalterexSDK.getModule(NetdevService.class);
		
		simInfo = (SimInfo)IntentObjectHolder.takeObject(this);
		// Without a SimInfo no page can be built, so the screen closes at once.
		if(simInfo==null){
			finish();
			return;
		}
		
		bindViews();
		initPages();
		// The page listener only fires on page changes, so the starting page is loaded and its tab
		// styled here by hand.
		updateTabs(0);
	}

	public final void bindViews() {
		versionTitle = (TextView) findViewById(R.id.tv_title_ver);
		tabLayout = (LinearLayout) findViewById(R.id.ll_tab_layout);
		flowTitle = (TextView) findViewById(R.id.tv_title_flow);
		monthTitle = (TextView) findViewById(R.id.tv_title_month);
		recordContainer = (MyViewPager) findViewById(R.id.fl_record_container);
	}

	public final void initPages() {
		if(IS_ORDER_DETAIL){
			versionTitle.setText(R.string.devnet_simmgr_buy_detail);
			pageCount = 1;
			tabLayout.setVisibility(View.GONE);
			userOrderHistory = new SimHistoryUserOrder(this, simInfo.iccid, simInfo.certid);
		}else{
			versionTitle.setText(R.string.devnet_simmgr_flow_detail);
			// Only a SIM with partner above zero gets the second, bill page; partner 0 gives one
			// page and a hidden tab row.
			if(simInfo.partner>0){
				pageCount = 2;
				tabLayout.setVisibility(View.VISIBLE);
				flowDetailHistory = new SimHistoryFlowDetail(this, simInfo.iccid);
				flowBillHistory = new SimHistoryFlowBill(this, simInfo.iccid);
			}else{
				pageCount = 1;
				tabLayout.setVisibility(View.GONE);
				flowDetailHistory = new SimHistoryFlowDetail(this, simInfo.iccid);
			}
		}
		adapter = new SimHistoryAdapter();
		recordContainer.setAdapter(adapter);
		recordContainer.addOnPageChangeListener(pageChangeListener);
	}
	
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pos) {
			updateTabs(pos);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	public final void updateTabs(int pageId) {
		// Each time a page becomes current its initData runs, whether the change came from
		// onCreate, a swipe or a tab click.
		adapter.getPage(pageId).initData();
		// Index 1 selects monthTitle; 0 and any other index keep flowTitle selected.
		int selectedId = flowTitle.getId();
		if(pageId==1){
			selectedId = monthTitle.getId();
		}
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tv = (TextView) tabLayout.getChildAt(i);
			float selSizeSp = getResources().getDimension(R.dimen.sp_16);
			float normalSizeSp = getResources().getDimension(R.dimen.sp_13);
			float selPaddingDp = getResources().getDimension(R.dimen.dp_3);
			if(tv!=null){
				if(tv.getId()==selectedId){
					tv.getPaint().setFakeBoldText(true);
					tv.setTextColor(ContextCompat.getColor(this, R.color.color_theme));
					// The dimensions come back in pixels while setTextSize takes sp by default, so
					// they are converted back to sp first.
					tv.setTextSize(DensityUtil.px2sp(getBaseContext(), selSizeSp));
					// The padding goes from px to dp through DensityUtil and back to px through
					// applyDimension, so it ends close to the dp_3 pixel value.
					tv.setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.px2dp(getBaseContext(), selPaddingDp), getResources().getDisplayMetrics()));
					TextDrawables.setEndDrawable(this, tv, R.drawable.album_tab_selected_circle);
				}else{
					tv.getPaint().setFakeBoldText(false);
					tv.setTextColor(ContextCompat.getColor(this, R.color.color_76777A));
					tv.setTextSize(DensityUtil.px2sp(getBaseContext(), normalSizeSp));
					tv.setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
					// Unselected tabs lose the end drawable and get zero drawable padding.
					TextDrawables.clearDrawables(this, tv);
				}
			}
		}
	}
	
	/**
	 * Both tab handlers style the tab first and then move the pager; a real page change also fires
	 * onPageSelected, so updateTabs may run twice for one click.
	 */
	public void onActionTabFlow(View ignore){
		updateTabs(0);
		recordContainer.setCurrentItem(0);
	}
	
	public void onActionTabMonth(View ignore){
		updateTabs(1);
		recordContainer.setCurrentItem(1);
	}

	public class SimHistoryAdapter extends PagerAdapter {
		
		/**
		 * Position 1 is always the bill page; any other position is the order page when
		 * IS_ORDER_DETAIL is set and the flow-detail page otherwise.
		 */
		public SimHistoryBase getPage(int position){
			if(position == 1) {
				return flowBillHistory;
			}else{
				if(IS_ORDER_DETAIL){
					return userOrderHistory;
				}
				return flowDetailHistory;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			FileLogger.verbose(tag, "position=" + position);
			SimHistoryBase view = getPage(position);
			// The same view built in initPages is added each time and returned as the page key,
			// which is why isViewFromObject compares the view with the key.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v.equals(obj);
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}

}
