/*
 * Runs a three-page intro slider with a circle indicator and Next/Finish buttons. onCreate shows a
 * StartApp ad, reads the "INTRO" extra, and attaches SliderAdapter, which builds each page from
 * parallel title and image arrays. The page-change listener records currentPage and shows Finish
 * instead of Next on the last page. Next advances one page. When the intro was launched with
 * "SPLASH", Finish opens Place_Home_AppCompact and saves a flag marking the intro as seen; in
 * every case it then closes this screen.
 */
package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.startapp.android.publish.adsCommon.StartAppAd;

import me.relex.circleindicator.CircleIndicator;

public class Guidence_Screen_AppCompact extends Activity {
    /**
     * Set only in onPageSelected and starts at 0, which matches the pager's first page.
     */
    int currentPage;
    String introType;
    RelativeLayout nextButton;
    RelativeLayout finishButton;
    CircleIndicator indicator;
    /**
     * Indexed in parallel with pageImages. getCount uses the length of pageImages, so this array
     * needs at least as many entries.
     */
    String[] pageTitles = {"Download the story of your \n Friends & family members", "Get multiple images and Videos \nfrom user stories ", "You can share_im, repost stories"};
    int[] pageImages = {R.drawable.story_information_img, R.drawable.information_story_save, R.drawable.information_story_download};

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.guidence_screen_appcompact);
        StartAppAd.showAd(this);
        // The launching Intent must carry extras. Without them getExtras() returns null, and this
        // line throws.
        this.introType = getIntent().getExtras().getString("INTRO");
        ViewPager viewPager = findViewById(R.id.vp_tutorial);
        this.indicator = findViewById(R.id.circle_indi_tutorial);
        this.nextButton = findViewById(R.id.rl_next);
        this.finishButton = findViewById(R.id.rl_finish);
        viewPager.setAdapter(new SliderAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                Guidence_Screen_AppCompact.this.currentPage = i;
                // Pages 0 and 1 show Next and page 2 shows Finish. Any other index leaves the
                // buttons as they are.
                if (i == 0) {
                    Guidence_Screen_AppCompact.this.finishButton.setVisibility(View.GONE);
                    Guidence_Screen_AppCompact.this.nextButton.setVisibility(View.VISIBLE);
                } else if (i != 1) {
                    if (i == 2) {
                        Guidence_Screen_AppCompact.this.finishButton.setVisibility(View.VISIBLE);
                        Guidence_Screen_AppCompact.this.nextButton.setVisibility(View.GONE);
                    }
                } else {
                    Guidence_Screen_AppCompact.this.finishButton.setVisibility(View.GONE);
                    Guidence_Screen_AppCompact.this.nextButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.indicator.setViewPager(viewPager);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, on page 1 this selects item 2, which fires onPageSelected(2) and
                // swaps Next for Finish.
                viewPager.setCurrentItem(Guidence_Screen_AppCompact.this.currentPage + 1);
            }
        });
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than "SPLASH" simply finishes, returning to whatever screen
                // opened the intro.
                if (Guidence_Screen_AppCompact.this.introType.equals("SPLASH")) {
                    Intent intent = new Intent(Guidence_Screen_AppCompact.this, Place_Home_AppCompact.class);
                    Guidence_Screen_AppCompact.this.startActivity(intent);
                    // The flag is written under Place_Home_AppCompact's preference file and key.
                    // apply() saves it in the background, after the home screen has already been
                    // started.
                    SharedPreferences.Editor edit = Guidence_Screen_AppCompact.this.getSharedPreferences(Place_Home_AppCompact.MY_PREFS_INTRODUCTION, MODE_PRIVATE).edit();
                    edit.putString(Place_Home_AppCompact.introduce_my_key, "NotFirtsTime");
                    edit.apply();
                }
                Guidence_Screen_AppCompact.this.finish();
            }
        });
    }

    class SliderAdapter extends androidx.viewpager.widget.PagerAdapter {

        /**
         * Both fields are overwritten on every instantiateItem call, so they refer only to the
         * most recently built page.
         */
        View currentView = null;
        LayoutInflater inflater = null;

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return view == obj;
        }

        SliderAdapter() {
        }

        @Override
        public int getCount() {
            return Guidence_Screen_AppCompact.this.pageImages.length;
        }

        @Override
        @SuppressLint("InflateParams")
        public View instantiateItem(View container, int position) {

            this.inflater = LayoutInflater.from(Guidence_Screen_AppCompact.this);
            // With a null parent, the root layout params in the XML are not applied; ViewPager
            // sizes the page itself.
            this.currentView = this.inflater.inflate(R.layout.silder_view_item, null);
            ImageView imageView = currentView.findViewById(R.id.iv_image_pager);
            TextView textView = currentView.findViewById(R.id.title);
            imageView.setImageResource(Guidence_Screen_AppCompact.this.pageImages[position]);
            textView.setText(Guidence_Screen_AppCompact.this.pageTitles[position]);

            ((ViewPager)container).addView(this.currentView,0);

            return this.currentView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }
    }
}
