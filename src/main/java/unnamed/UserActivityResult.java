/*
 * Accumulates parsed activity items and can take in a later page through merge.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class UserActivityResult extends PagedResult
{

    public UserActivityResult()
    {
        activities = new ArrayList();
    }

    public void addActivity(DymItem dymitem)
    {
        activities.add(dymitem);
    }

    /**
     * Appends the other result's activities and overwrites the token, page count, page index,
     * current page and page size with its values. After merging page 2 into page 1, the paging
     * fields describe page 2; a null argument changes nothing.
     */
    public void merge(UserActivityResult useractivityresult)
    {
        if(useractivityresult != null)
        {
            activities.addAll(useractivityresult.getActivities());
            setToken(useractivityresult.getToken());
            setPageCount(useractivityresult.getPageCount());
            setPageIndex(useractivityresult.getPageIndex());
            setCurrentPage(useractivityresult.getCurrentPage());
            setPageSize(useractivityresult.getPageSize());
        }
    }

    public int getActivityCount()
    {
        return activities.size();
    }

    public List getActivities()
    {
        return activities;
    }

    private List activities;
}
