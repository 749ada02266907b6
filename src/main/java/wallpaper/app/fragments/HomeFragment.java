/*
 * Builds a ViewPager of five plain text pages titled from TITLES and publishes it in the static
 * viewPager, which other code reads to learn the current tab.
 */
package wallpaper.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.mitario.etk.R;

/** Home: a pager of five tabs, in the order MainActivity.onBackPressed reads them. */
public class HomeFragment extends Fragment {

    /**
     * Static and reassigned on every onCreateView, so it refers to the most recently created
     * pager.
     */
    public static ViewPager viewPager;

    /**
     * Array index equals tab position: index 3 is popular, the tab that the back-navigation test
     * expects after returning home.
     */
    private static final int[] TITLES = {R.string.home, R.string.latest, R.string.categories, R.string.popular, R.string.rated};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = view.findViewById(R.id.viewPager_home);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }

            @Override
            public Object instantiateItem(ViewGroup pager, int position) {
                // The page is inflated without attaching and then added by hand; the returned page
                // also serves as the key that isViewFromObject and destroyItem receive.
                TextView page = (TextView) inflater.inflate(R.layout.page, pager, false);
                page.setText(TITLES[position]);
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object page) {
                pager.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                // An identity match works because instantiateItem returns the view itself.
                return view == page;
            }
        });
        return view;
    }
}
