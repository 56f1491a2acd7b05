/*
 * Caches the views of one category row so SoundCategoryAdapter can reuse them through the row's
 * tag instead of looking them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// 声音分类列表项的视图持有者
class SoundCategoryHolder {
    final SoundCategoryAdapter adapter;
    RelativeLayout layout;
    ImageView arrowView;
    TextView nameText;

    SoundCategoryHolder(SoundCategoryAdapter soundcategoryadapter) {
        super();
        adapter = soundcategoryadapter;
    }
}
