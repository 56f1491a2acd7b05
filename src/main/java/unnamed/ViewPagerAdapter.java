/*
 * Pages through a fixed list of prebuilt views. Each page object is the View itself: it is added
 * to the ViewPager when instantiated and removed when destroyed. The page count follows the list
 * size, and no page state is saved or restored.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    List views;

    public ViewPagerAdapter(List views) {
        super();
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        // The container must be a ViewPager, since both instantiateItem and destroyItem cast it.
        View view = (View) object;
        ((ViewPager) container).removeView(view);

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {

        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView((View) views.get(position), 0);

        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // An identity check is enough because instantiateItem returns the View itself as the page
        // object.
        return (view == object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
