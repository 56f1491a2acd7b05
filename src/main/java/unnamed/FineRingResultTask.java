/*
 * Applies the outcome of a network request to the fine-ring screen when run: the constructor
 * captures the activity, the result and an integer request code, and run() branches first on
 * success and then on that code. Successful category, ring-list and search responses are written
 * back into the activity through its static accessors, given new or refreshed list adapters, and
 * cached in the RingDataManager singleton. A like toggle updates one ring and may share it, and a
 * comment result opens a detail screen. Failures dismiss the loading UI and either show the
 * empty-search view or toast the return code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.ui.DynamicDetailActivity;
import com.iflytek.ui.finering.FineRingActivity;

import java.util.ArrayList;

public class FineRingResultTask
        implements Runnable {

    @Override
    public void run() {
        // On success only the codes 81, 105, 144, 148 and 150 do anything, and every other code
        // falls into the empty default; each branch casts result to the response type it reads for
        // that code.
        if (result.isSuccess()) {
            switch (what) {
                default:
                    break;
                // Category list arrived: the response, its list and a new gallery adapter are
                // stored first, because the selection steps below read them back through the
                // activity's getters.
                case 81: // 'Q'
                    FineRingActivity.setCategoryResponse(activity, (CategoryList) result);
                    FineRingActivity.setCategoryList(activity, (ArrayList) FineRingActivity.getCategoryResponse(activity).getCategories());
                    FineRingActivity.setCategoryAdapter(activity, new FineRingCategoryAdapter(activity, FineRingActivity.getCategoryList(activity)));
                    FineRingActivity.getCategoryGallery(activity).setAdapter(FineRingActivity.getCategoryAdapter(activity));
                    // Picks the second category when there is more than one, else the first: with
                    // 3 categories i becomes 1 and both gallery and adapter select index 1; with 1
                    // category i stays 0 and no explicit selection is made.
                    int i = 0;
                    if (FineRingActivity.getCategoryList(activity).size() > 1) {
                        i = 1;
                        FineRingActivity.getCategoryGallery(activity).setSelection(1);
                        FineRingActivity.getCategoryAdapter(activity).setSelectedIndex(1);
                    }
                    FineRingActivity.setSelectedCategory(activity, (Category) FineRingActivity.getCategoryList(activity).get(i));
                    // Starts loading content for the category at the same index i, so the
                    // requested category matches the one just marked selected.
                    FineRingActivity.loadSearchPage(activity, ((Category) FineRingActivity.getCategoryList(activity).get(i)).id, -1, 0, true);
                    RingDataManager.getInstance().setCurrentCategory(FineRingActivity.getCategoryResponse(activity));
                    break;

                case 105: // 'i'
                    activity.dismissLoadingDialog();
                    RingTaobaoListResponse ringtaobaolistresponse = (RingTaobaoListResponse) result;
                    // A null stored ring-list response marks the first list on this screen: only
                    // then is the full-screen loading view hidden, and the cache key is chosen by
                    // position instead of from the selected category.
                    if (FineRingActivity.getRingListResponse(activity) == null) {
                        FineRingActivity.hideLoadingView(activity);
                        FineRingActivity.setRingListResponse(activity, ringtaobaolistresponse);
                        FineRingActivity.setRingList(activity, (ArrayList) FineRingActivity.getRingListResponse(activity).getItems());
                        // Repeats the index rule of case 81 (1 when there is more than one
                        // category, else 0), so the first list is cached under the same category
                        // that case selected.
                        int i1 = 1;
                        if (FineRingActivity.getCategoryList(activity).size() <= 1) {
                            i1 = 0;
                        }
                        RingDataManager.getInstance().putRing(((Category) FineRingActivity.getCategoryList(activity).get(i1)).id, FineRingActivity.getRingListResponse(activity));
                        FineRingActivity.setRingListAdapter(activity, new FineRingListAdapter(activity, FineRingActivity.getRingList(activity), activity));
                        FineRingActivity.getListView(activity).setVisibility(View.VISIBLE);
                        FineRingActivity.getListView(activity).setAdapter(FineRingActivity.getRingListAdapter(activity));
                        break;
                    }
                    // Later lists replace the stored response and are cached under whichever
                    // category is selected now, then a fresh adapter is built over them.
                    FineRingActivity.setRingListResponse(activity, ringtaobaolistresponse);
                    FineRingActivity.setRingList(activity, (ArrayList) FineRingActivity.getRingListResponse(activity).getItems());
                    RingDataManager.getInstance().putRing(FineRingActivity.getSelectedCategory(activity).id, FineRingActivity.getRingListResponse(activity));
                    FineRingActivity.setRingListAdapter(activity, new FineRingListAdapter(activity, FineRingActivity.getRingList(activity), activity));
                    FineRingActivity.getListView(activity).setAdapter(FineRingActivity.getRingListAdapter(activity));
                    FineRingActivity.getListView(activity).setVisibility(View.VISIBLE);
                    break;

                // Like toggle finished: the pending alarm request holds which ring it targeted and
                // whether it is now selected; with no pending request only the dialog dismissal
                // happens.
                case 144: // '\220'
                    activity.dismissLoadingDialog();
                    if (FineRingActivity.getAlarmRequest(activity) != null) {
                        int j = FineRingActivity.getAlarmRequest(activity).index;
                        int l = FineRingActivity.getAlarmRequest(activity).kind;
                        boolean flag = FineRingActivity.getAlarmRequest(activity).selected;
                        String s = null;
                        // Index -1 targets the ring shown as selected, whose like-count label is
                        // reformatted at once; selecting adds 1 to its count and deselecting
                        // subtracts 1, so a count of 10 becomes 11 or 9.
                        if (j == -1) {
                            s = FineRingActivity.getSelectedRing(activity).getTitle();
                            FineRingActivity.getSelectedRing(activity).setSelected(flag);
                            FineRingActivity.getSelectedRing(activity).addLikeCount(((flag) ? 1 : -1));
                            FineRingActivity.getLikeCountText(activity).setText(FineRingActivity.formatLikeCount(FineRingActivity.getSelectedRing(activity)));
                        } else if (j == -2) {
                            s = ((FineRingItem) FineRingActivity.getRingList(activity).get(l)).getTitle();
                            ((FineRingItem) FineRingActivity.getRingList(activity).get(l)).setSelected(flag);
                            ((FineRingItem) FineRingActivity.getRingList(activity).get(l)).addLikeCount(((flag) ? 1 : -1));
                            FineRingActivity.getRingListAdapter(activity).notifyDataSetChanged();
                        } else {
                            s = ((FineRingItem) FineRingActivity.getRingList(activity).get(l)).getTitle();
                            ((FineRingItem) FineRingActivity.getRingList(activity).get(l)).setSelected(flag);
                            ((FineRingItem) FineRingActivity.getRingList(activity).get(l)).addLikeCount(((flag) ? 1 : -1));
                            FineRingActivity.getRingListAdapter(activity).notifyDataSetChanged();
                        }
                        // Only a toggle to selected reads the result as a ShareUrlResponse, and it
                        // shares only when both the share URL and the ring title are present.
                        if (flag) {
                            ShareUrlResponse shareurlresponse = (ShareUrlResponse) result;
                            if ((shareurlresponse.shareUrl != null) && (s != null)) {
                                FineRingActivity.shareRingToWeibo(activity, shareurlresponse.shareUrl, s);
                            }
                        }
                    }
                    break;

                case 148: // '\224'
                    activity.dismissLoadingDialog();
                    CommentListResult detailresult = (CommentListResult) result;
                    // The comment list is passed whole as the "detail" extra, and the screen is
                    // started for a result with request code 1000.
                    Intent intent = new Intent(activity, DynamicDetailActivity.class);
                    intent.putExtra("detail", detailresult);
                    activity.startActivityForResult(intent, 1000);
                    break;

                case 150: // '\226'
                    activity.dismissLoadingDialog();
                    SearchResult searchresult = (SearchResult) result;
                    // The loading view is hidden and the search-result view shown before the list
                    // is filled.
                    FineRingActivity.hideLoadingView(activity);
                    FineRingActivity.showSearchResult(activity, true, null);
                    // A missing stored page or page number 0 starts a new search: the result
                    // becomes the stored page and a new adapter gets its items, related items,
                    // match count and keyword. Any later page is merged into the stored one and
                    // the existing adapter is updated in place.
                    if ((FineRingActivity.getRingPage(activity) == null) || (searchresult.getCurrentPage() == 0)) {
                        FineRingActivity.setRingPage(activity, searchresult);
                        FineRingActivity.setRingList(activity, (ArrayList) FineRingActivity.getRingPage(activity).getAllItems());
                        FineRingActivity.setRingListAdapter(activity, new FineRingListAdapter(activity, FineRingActivity.getRingPage(activity).getItems(), FineRingActivity.getRingPage(activity).getRelateItems(), activity, FineRingActivity.getRingPage(activity).getMatchCountValue(), FineRingActivity.getRingPage(activity).getKeyword()));
                        FineRingActivity.getListView(activity).setAdapter(FineRingActivity.getRingListAdapter(activity));
                    } else {
                        // Clears the loading-more flag so another page can be requested.
                        FineRingActivity.setSearchLoading(activity, false);
                        // The merge runs on the stored page before the ring list is rebuilt from
                        // getAllItems, so the rebuilt list reflects the merged page.
                        FineRingActivity.getRingPage(activity).mergeResult(searchresult);
                        FineRingActivity.setRingList(activity, (ArrayList) FineRingActivity.getRingPage(activity).getAllItems());
                        FineRingActivity.getRingListAdapter(activity).setSearchData(FineRingActivity.getRingPage(activity).getItems(), FineRingActivity.getRingPage(activity).getRelateItems(), FineRingActivity.getRingPage(activity).getMatchCountValue());
                        FineRingActivity.getLoadMoreView(activity).setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // Failure path: the loading dialog and loading view are dismissed whatever the request
            // code.
            activity.dismissLoadingDialog();
            FineRingActivity.hideLoadingView(activity);
            // A failed search shows the no-result view with its keyword only when it was for page
            // 0; a failed later page just ends the loading state. Other codes toast the result's
            // return code.
            if (what == 150) {
                FineRingActivity.setSearchLoading(activity, false);
                SearchResult searchresult1 = (SearchResult) result;
                if (searchresult1.getCurrentPage() == 0) {
                    FineRingActivity.showSearchResult(activity, false, searchresult1.getKeyword());
                }
            } else {
                Toast.makeText(activity, result.getReturnCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    final FineRingActivity activity;
    final ApiResult result;
    /**
     * Request code that picks the branch in run(); the same value decides how result is cast.
     */
    final int what;

    public FineRingResultTask(FineRingActivity finerings, ApiResult apiresult, int i) {
        super();
        activity = finerings;
        result = apiresult;
        what = i;
    }
}
