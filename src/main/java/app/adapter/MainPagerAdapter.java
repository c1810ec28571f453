/*
 * Feeds a ViewPager from parallel lists of fragments and titles and records the tag each page
 * fragment is placed under. Pages must be added before the pager reads getCount. addFragment
 * appends to both lists together, which keeps them aligned.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public Map<String, String> fragmentTags=new HashMap<>();
    /**
     * Builds the same "android:switcher:<viewId>:<itemId>" tag that FragmentPagerAdapter gives its
     * fragments, so the result can be passed to FragmentManager.findFragmentByTag.
     */
    public static String makeFragmentTag(int viewId, long id){
        return "android:switcher:" + viewId + ":" + id;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Entries are keyed by simple class name, so two pages of the same class share one entry
        // and the later instantiation wins.
        String tag = fragment.getClass().getSimpleName();
        long index=getItemId(position);
        String mFragmentTags=makeFragmentTag(container.getId(),index);
        fragmentTags.put(tag,mFragmentTags);
        return fragment;
    }
}
