/*
 * Shows a tip dialog with two fixed button labels, title and message, and routes its button clicks
 * to the callback through ConfirmDialogListener.
 */
package unnamed;

import android.content.Context;

public class PublishConfirmHelper {

	public static void showPublishConfirm(Context context, String title, String message, ConfirmDialogCallback callback) {
    	TipShowDialog dialog = new TipShowDialog(context, 0, 2, null, "继续发布", "登录署名", new ConfirmDialogListener(callback));
    	dialog.setTitleText(title);
    	dialog.setContentText(message);
    	dialog.show();
    }
	
}
