package unnamed;

import android.os.Message;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * For code 1, arg1 is the position of the category shown. Reaching size - 1, for example 4 of 5
 * categories, loads the next categories.
 */
class PageLoadTask implements Runnable {

    @Override
    public void run() {
        switch (message.what) {
            case 1:
                if (message.arg1 == FineRingActivity.getCategoryList(owner.activity).size() - 1) {
                    FineRingActivity.loadMoreFeatured(owner.activity);
                }
        }
    }

    final PageLoadHandler owner;
    final Message message;

    PageLoadTask(PageLoadHandler pageloadhandler, Message message1) {
        super();
        owner = pageloadhandler;
        message = message1;
    }
}
