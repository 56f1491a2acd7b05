package unnamed;

import com.iflytek.ui.BaseScriptListActivity;

/**
 * Pull-to-refresh on a script list: the activity loads its list again. The activity's own
 * onRefresh only cancels its requests.
 */
public class ScriptListPullListener implements OnRefreshListener {

	final BaseScriptListActivity activity;

	public ScriptListPullListener(BaseScriptListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshList();
	}

}
