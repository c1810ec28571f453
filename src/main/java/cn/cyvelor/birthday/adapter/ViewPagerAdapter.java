/*
 * Serves a fixed, ordered set of fragments and titles to a ViewPager, and records the tag the
 * fragment manager gives each page so a page can be found later by its class name. Pages must be
 * added with addFragment before the adapter is used. The fragments and titles lists stay parallel,
 * so position i picks both. The tag map fills in as pages are instantiated, not when they are
 * added.
 */
package cn.cyvelor.birthday.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragment and title lists are filled together by addFragment, so entries with the same index
     * belong to the same page.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public final List<String> titles = new ArrayList<>();

    //把fragment的tag做了字段缓存
    public Map<String,String> fragmentTags = new HashMap<>();

    public static String makeFragmentName(int viewId, long id) {
        // Builds the same "android:switcher:<viewId>:<itemId>" tag that FragmentPagerAdapter uses.
        // For container id 100 and item id 2, it gives "android:switcher:100:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow by one per call, which keeps getCount and getPageTitle in step.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The superclass either reuses the fragment the manager already holds under this page's
        // tag or adds the one from getItem, and it returns that fragment.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentClazz = fragment.getClass().getSimpleName();
        // By default FragmentPagerAdapter returns the position as the item id, so page 0 in
        // container 100 gets the tag "android:switcher:100:0".
        long id = getItemId(position);
        //android的Fragment管理已经把该页面的name和Fragment绑定了
        String name = makeFragmentName(container.getId(), id);
        //做缓存
        fragmentTags.put(fragmentClazz,name);

        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
