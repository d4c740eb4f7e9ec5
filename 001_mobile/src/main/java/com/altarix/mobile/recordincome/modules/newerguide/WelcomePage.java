/*
 * Builds a four-page swipeable welcome screen: three picture pages, then an end page with four
 * image buttons. onActivityCreated calls init, which inflates the pages and fills their images
 * through displayFrontPage and displayEndPage. It then binds the pages to the pager and the circle
 * indicator. The indicator fades out while swiping from the third page to the fourth. Tapping any
 * end-page button saves that button's tag, or "1" if it has none, via
 * DataCenter.saveHvType3_Opened, and asks WelcomeStep to remove this fragment.
 */
package com.altarix.mobile.recordincome.modules.newerguide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altarix.mobile.commonlib.support.utils.AsdUtility;
import com.altarix.mobile.commonlib.support.utils.ImageUtility;
import com.altarix.mobile.recordincome.R;
import com.altarix.mobile.recordincome.common.baseClass.BaseFragment;
import com.altarix.mobile.recordincome.common.data.DataCenter;
import com.altarix.mobile.recordincome.common.events.OnAClickListener;
import com.altarix.mobile.recordincome.common.uicomponents.gallery.widget.CustomViewPager;
import com.altarix.mobile.recordincome.modules.startstrategy.WelcomeStep;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

public class WelcomePage extends BaseFragment {
    private CustomViewPager viewPager;
    private RelativeLayout page1;
    private RelativeLayout page2;
    private RelativeLayout page3;
    private RelativeLayout page4;
    /**
     * Pages in pager order; init replaces this with a fresh list before filling it.
     */
    private ArrayList<ViewGroup> views = new ArrayList<ViewGroup>();
    /**
     * Appended to in displayEndPage and never cleared; clickListener matches the tapped view
     * against it by reference.
     */
    private ArrayList<View> page4btns = new ArrayList<>();



    private CirclePageIndicator mPageIndicator;

    private String[] picResFontAry;
    private String[] picResEndAry;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    private ArrayList<ImageView> page4Imgs;

    /**
     * Compares by identity, so only the views added in displayEndPage react. The fourth button has
     * no tag and saves the default "1", the same value as the first button.
     */
    OnAClickListener clickListener = new OnAClickListener() {
        @Override
        public void onClickQ(View view) {

            for (int i = 0; i < page4btns.size(); i++) {
                if (page4btns.get(i) == view) {
                    if (page4btns.get(i).getTag() != null) {
                        DataCenter.saveHvType3_Opened((String) page4btns.get(i).getTag());
                    } else {
                        DataCenter.saveHvType3_Opened("1");
                    }
                    WelcomeStep.removeWelcomeFragment(WelcomePage.this.getBaseActivity());
                }
            }

        }
  };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.welcome_picture_layout, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs getView() and getActivity(), which are both available by this callback.
        init();

    }

    public void init(){
        viewPager= (CustomViewPager) getView().findViewById(R.id.welcome_viewpager);
        mPageIndicator= (CirclePageIndicator) getView().findViewById(R.id.welcome_indicator);

            // Inflated without a parent; the adapter attaches each page to the pager later.
            page1 = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.welcomepage_front, null);
        page2 = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.welcomepage_front2, null);
        page3 = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.welcomepage_front3, null);
        page4 = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.welcomepage_end, null);

        // Both display methods read page1 to page4, so they must run after the inflation above.
        displayFrontPage();
        displayEndPage();

        views = new ArrayList<ViewGroup>();
        views.add(page1);
        views.add(page2);
        views.add(page3);
        views.add(page4);

        viewPager.setAdapter(new MyViewPagerAdapter(views));//绑定适配器
        viewPager.setBackgroundColor(Color.WHITE);
        // With four pages, a limit of 4 covers every neighbour, so all pages stay attached once
        // created.
        viewPager.setOffscreenPageLimit(4);//设置页面记住个数
        mPageIndicator.setViewPager(viewPager);
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the current swipe. Swiping from the third page
                // (index 2), alpha = 1 - 2*offset, so an offset of 0.25 gives 0.5 and an offset of
                // 0.5 gives 0. On the last page alpha stays 0; on every other page it is 1.
                if(position==2){
                    mPageIndicator.setAlpha(1-positionOffset*2.00f);
                }else if(position==3){
                    mPageIndicator.setAlpha(0);
                }else{
                    mPageIndicator.setAlpha(1);
                }
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * Loads one asset image per front page by index, so picResFontAry needs at least as many paths
     * as imgViews holds (three). Each image is requested at full display size with memory caching.
     */
    public void displayFrontPage() {
        picResFontAry = new String[] {
                "assets://picture/w1.png",
                "assets://picture/w2.png",
                "assets://picture/w3.png"
        };

        imageView1 = (ImageView) page1.findViewById(R.id.welcome_img);
        imageView2 = (ImageView) page2.findViewById(R.id.welcome_img);
        imageView3 = (ImageView) page3.findViewById(R.id.welcome_img);


        ArrayList<ImageView> imgViews = new ArrayList<>();
        imgViews.add(imageView1);
        imgViews.add(imageView2);
        imgViews.add(imageView3);

        for (int i = 0; i < imgViews.size(); i++) {
            ImageView img = imgViews.get(i);

            ImageOptions options = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setSize(AsdUtility.getDisplayWidth(), AsdUtility.getDisplayHeight())
                    .build();
            ImageUtility.displayBigImage(img, picResFontAry[i], options);
        }
    }

    /**
     * Looks up four buttons and four image views by id, loads a 120dp-square image into each view,
     * tags the first three buttons, and gives every button a click listener and a press-scale
     * listener.
     */
    public void displayEndPage() {
        picResEndAry = new String[] {
                "assets://picture/wz_1.png",
                "assets://picture/wz_2.png",
                "assets://picture/wz_3.png",
                "assets://picture/wz_4.png"
        };


        page4btns.add(page4.findViewById(R.id.welcomepage_end_btn_1));
        page4btns.add(page4.findViewById(R.id.welcomepage_end_btn_2));
        page4btns.add(page4.findViewById(R.id.welcomepage_end_btn_3));
        page4btns.add(page4.findViewById(R.id.welcomepage_end_btn_4));

        page4Imgs = new ArrayList<>();
        page4Imgs.add((ImageView) page4.findViewById(R.id.welcomepage_end_btn1_img));
        page4Imgs.add((ImageView) page4.findViewById(R.id.welcomepage_end_btn2_img));
        page4Imgs.add((ImageView) page4.findViewById(R.id.welcomepage_end_btn3_img));
        page4Imgs.add((ImageView) page4.findViewById(R.id.welcomepage_end_btn4_img));


        for (int i = 0; i < page4Imgs.size(); i++) {
            ImageView img = page4Imgs.get(i);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageOptions options = new ImageOptions.Builder()
                    .setUseMemCache(true)
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setSize(AsdUtility.dip2px(120), AsdUtility.dip2px(120))
                    .build();
            ImageUtility.displayBigImage(img, picResEndAry[i], options);
        }
        // These tags are the values clickListener saves; the fourth button is not tagged.
        page4btns.get(0).setTag("1");
        page4btns.get(1).setTag("2");
        page4btns.get(2).setTag("3");

        for (int i=0;i<page4btns.size();i++){
            page4btns.get(i).setOnClickListener(clickListener);
            // Shrinks the button to 95% width and 90% height on press and restores full size on
            // release. Returning false lets the click listener still receive the event.
            page4btns.get(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setScaleX(0.95f);
                            v.setScaleY(0.9f);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            break;
                        default:

                            break;
                    }
                    return false;
                }
            });
        }
    }



    /**
     * Serves the prebuilt page views directly: each page object is its own view, which is why
     * isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<ViewGroup> mListViews;
        public MyViewPagerAdapter(List<ViewGroup> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the shared list, so that list must stay unchanged while the
            // pager shows it.
            container.removeView(mListViews.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserted at index 0 of the container; the returned object is the same view that
            // isViewFromObject later matches.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return  mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    }
}
