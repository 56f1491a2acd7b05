package unnamed;

import android.view.View;

import com.iflytek.ui.ScriptWorkActivity;

/**
 * A click on any view this is attached to calls the activity's initHook.
 */
public class ScriptWorkBackClickListener implements View.OnClickListener {

	final ScriptWorkActivity activity;

	public ScriptWorkBackClickListener(ScriptWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initHook();

	}

}
