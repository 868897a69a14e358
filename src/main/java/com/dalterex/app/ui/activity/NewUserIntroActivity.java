/*
 * Shows a swipeable intro of full-screen image pages with a matching pair of description texts and
 * a row of dot indicators, then leaves through a start button. onCreate reads where the screen was
 * opened from, then builds the pager; each page change refreshes the dots, the texts and the start
 * button's visibility. A click on start opens the main screen only when the origin was the splash
 * screen, and always finishes. onStop clicks start if that has not happened yet, so leaving the
 * screen in any way completes the intro.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.FileLogger;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入应用显示的Activity
 */
@RouterAnno(
        host = "app",
        path = "new_user"
)
public class NewUserIntroActivity extends BaseActivity{
    /**
     * Indexed by page position in showDescription; the three entries match pageCount, and a
     * position above 2 would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] descriptionTextIds = new int[] {R.string.intro_des_1, R.string.intro_des_2, R.string.intro_des_3};
    private static final int[] smallDescriptionTextIds = new int[] {R.string.intro_des_1_small, R.string.intro_des_2_small, R.string.intro_des_3_small};

    /**
     * Only this origin value makes onStartClicked open MainActivity before finishing.
     */
    public final static int FORM_SPLASH_VALUE = 1;              // 从启动页跳转，设置走完跳转至主页面

    /**
     * Intent extra key read in onCreate with a default of -1.
     */
    public final static String FORM_WHERE = "form_where";       // 来自哪里，是启动页，还是从主页面，从来跳转至该Activity

    private ViewPager viewPager;

    /**
     * Drives the last-page checks in onPageSelected and onTouchEvent, while the adapter takes its
     * count from imageResIds.size().
     */
    private int pageCount = 3;// 页面数量

    /**
     * Fragments cached by position, filled lazily by getItem.
     */
    private List<WelcomeFragment> fragments = new ArrayList<>(pageCount);

    /**
     * Supplies each page's image and the adapter's count; must be created by initImageResIds
     * before the adapter is set.
     */
    private List<Integer> imageResIds = null;

    // 应该升级跳转过来，还是从启动页跳转过来
    private int fromWhere = -1;
    // 确保不走多次跳转
    private boolean startClicked = false;

    /**
     * Each child is cast to ImageView in updateIndicators, one dot per page.
     */
    private ViewGroup indicatorLayout;

    private TextView descriptionText;
    private TextView smallDescriptionText;

    private View startButton;

    /**
     * X of the last ACTION_DOWN, compared with the ACTION_UP position to pick a direction.
     */
    private float touchDownX;
    /**
     * Mirrors the pager position; set by onPageSelected and stepped in onTouchEvent.
     */
    private int currentPage = 0;

    class WelcomePagerAdapter extends FragmentPagerAdapter {
        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public synchronized Fragment getItem(int position) {
            // A position past the list end or a null entry gets a new fragment; List.add(position,
            // ...) needs position <= size. For example, with an empty list, position 0 is created
            // and stored at 0, and the next call for 0 returns that cached fragment.
            if(position >= fragments.size() || fragments.get(position) == null) {
                WelcomeFragment fragment = new WelcomeFragment();
                fragment.setImageResId(imageResIds.get(position));
                fragments.add(position, fragment);
                return fragment;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return imageResIds.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * The image id lives only in a field, so setImageResId must be called before onCreateView.
     */
    public static class WelcomeFragment extends Fragment {

        private View rootView = null;
        private View weightView;
        private ImageView welcomeImage;
        private int imageResId;
        private Bitmap backgroundBitmap = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent; the pager attaches the returned view itself.
            rootView = inflater.inflate(R.layout.intro_fragment_layout, null);
            weightView = rootView.findViewById(R.id.adjust_weight);
            welcomeImage = rootView.findViewById(R.id.welcome_img);
            // Set as a background, so the image stretches to the view's bounds.
            welcomeImage.setBackgroundResource(imageResId);
            return rootView;
        }

        public void setImageResId(int resId) {
            imageResId = resId;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; without extras fromWhere stays -1, so start just finishes.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            fromWhere = bundle.getInt(FORM_WHERE, -1);
            FileLogger.verbose("NewUserIntroActivity", "from:"+fromWhere);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_activity_layout);
        indicatorLayout = findViewById(R.id.director_layout);
        descriptionText = findViewById(R.id.tv_intro_des);
        smallDescriptionText = findViewById(R.id.tv_intro_des_small);
        // Must precede setAdapter, since getCount reads imageResIds.
        initImageResIds();
        viewPager = (ViewPager)findViewById(R.id.welcome_pager);
        viewPager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
        // startButton is looked up after this registration, but it is only used on later page
        // changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicators(position);
                showDescription(position);
                if (position == pageCount - 1) {//最后一页
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        startButton = findViewById(R.id.start_button);
        startButton.setOnClickListener(v -> onStartClicked(v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void onStartClicked(View v) {
        // Set before finishing so that onStop, reached as the activity goes away, does not click
        // again.
        startClicked = true;
        if(fromWhere == FORM_SPLASH_VALUE){
            // 强制非全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    private void updateIndicators(int currentIndex) {
        // 更新引导页控制显示
        for(int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView img = (ImageView)indicatorLayout.getChildAt(i);
            if(i == currentIndex) {
                img.setImageResource(R.drawable.intro_selected_circle);
            } else {
                img.setImageResource(R.drawable.intro_unselected_circle);
            }
        }
    }

    private void showDescription(int currentIndex) {
        descriptionText.setText(getString(descriptionTextIds[currentIndex]));
        smallDescriptionText.setText(getString(smallDescriptionTextIds[currentIndex]));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen without pressing start counts as finishing the intro.
        if(!startClicked) {
            startButton.performClick();
        }
    }

    private void initImageResIds() {
        imageResIds = new ArrayList<>(pageCount);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gets touches the pager's children did not consume. A press at x=300 released at x=100
        // gives -200, which moves to the next page; a difference of zero counts as a backward
        // swipe.
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                if(event.getX() - touchDownX < 0) {
                    if(currentPage == pageCount - 1) {
                        // At either end the move is refused and the event is reported as
                        // unhandled.
                        return false;
                    }
                    // Pre-increment updates currentPage before the pager moves; onPageSelected
                    // then sets it to the same value.
                    viewPager.setCurrentItem(++currentPage);
                } else {
                    if(currentPage == 0) {
                        return false;
                    }
                    viewPager.setCurrentItem(--currentPage);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;
        }
        return true;
    }
}
