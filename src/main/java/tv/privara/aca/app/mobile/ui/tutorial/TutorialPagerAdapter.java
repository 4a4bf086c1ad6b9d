/*
 * Pager adapter for the tutorial. It creates one full-size image page per position from drawables
 * named by page number, and removes each page's view when the pager releases it.
 */
package tv.privara.aca.app.mobile.ui.tutorial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tv.privara.aca.common.CommonUtils;

class TutorialPagerAdapter extends PagerAdapter {
    final TutorialFragment fragment;

    TutorialPagerAdapter(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Fixed at four, matching the drawables tutorial_1 to tutorial_4.
        return 4;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = new ImageView(fragment.getContext());
        view.setLayoutParams(new ViewPager.LayoutParams());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Page numbers start at one, so position 0 loads "tutorial_1" and position 3 loads
        // "tutorial_4".
        view.setImageResource(CommonUtils.getDrawableId("tutorial_" + (position + 1)));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own view, so the check is a plain equality test.
        return view.equals(object);
    }
}
