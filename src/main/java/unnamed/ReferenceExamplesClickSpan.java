package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ui.create.CreateNewTextActivity;

public class ReferenceExamplesClickSpan extends ClickableSpan {
	final CreateNewTextActivity activity;

	public ReferenceExamplesClickSpan(CreateNewTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any click on the attached view refreshes the activity's reference.
		CreateNewTextActivity.refreshReference(activity);
	}
}
