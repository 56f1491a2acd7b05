package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateWorkActivity;

import java.util.List;

/**
 * 处理各项参数，在网络监听事件中处理。<br>
 * Category fetched event handler.
 */
public class ProcessResultRunnable implements Runnable {

	final CreateWorkActivity activity;
	final SoundCategoryResult result;

	/**
	 * 构造函数
	 * @param createWorkActivity
	 * @param categoryResult
	 */
	public ProcessResultRunnable(CreateWorkActivity createWorkActivity, SoundCategoryResult categoryResult) {
		activity = createWorkActivity;
		result = categoryResult;
	}

	/**
	 * 传参并调用后续方法。<br>
	 */
	@Override
	public void run() {

		if (result.isSuccess()) {

			ResourceRegistry.getInstance().setListener(result);

			// requests the sounds of the first category.
			final List<SoundCategory> list = result.getCategories();

			// With an empty category list no sound request is sent.
			if (list.size() > 0) {
				final String oID = list.get(0).id;
				final SoundListRequest request = new SoundListRequest();
				request.setCategoryId(oID);
				// The activity is passed both as context and as response listener, and the
				// returned handle is kept in actionListener.
				activity.actionListener = RequestSender.sendRequest(request, activity, request.getBaseUrl(), activity);
			}

		} else {
			// Only the failure path closes the progress dialog here, then shows the server's
			// description, which SoundCategoryParser keeps as the return code.
			activity.dismissProgressDialog();
			Toast.makeText(activity, result.getReturnCode(), Toast.LENGTH_SHORT).show();
		}
	}
}
