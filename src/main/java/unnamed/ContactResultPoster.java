/*
 * Runs once contacts have been given the ring. It closes the loading dialog, stores the ring on
 * the shared contact list, and returns the contacts to the caller as RESULT_OK. It then either
 * finishes at once or shows a confirmation dialog that finishes the activity when dismissed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.util.List;

class ContactResultPoster implements Runnable
{

    final RingContactPickerPage page;
    final List contacts;

    ContactResultPoster(RingContactPickerPage ringcontactpickerpage, List list)
    {
        page = ringcontactpickerpage;
        contacts = list;
    }

    public void run()
    {
        page.dismissLoading();
        Handler handler = null;
        SerializableList sl=new SerializableList(contacts);
        page.applyRingSettings(sl);
        Intent intent = new Intent();
        intent.putExtra("contacts", sl);
        // The result is set before either branch, so the caller receives the contacts extra
        // whether the activity finishes now or after the dialog.
        page.activity.setResult(Activity.RESULT_OK, intent);
        if(page.finishOnConfirm)page.activity.finish(); else{
        	String label=page.getSelectedLabel();
        	SpecialRingOkDialog dialog=new SpecialRingOkDialog(page.context, label);
        	dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// close the confirmation dialog automatically after two seconds
		handler=new SpecialRingOkDismissHandler(this,dialog);
		handler.sendEmptyMessageDelayed(0,2000L);
        	dialog.setOnDismissListener(new FinishOnDismissListener(this,handler));
        }
    }
}
