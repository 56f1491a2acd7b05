/*
 * Makes the protocol link open ProtocolActivity through the page's context, which must be an
 * Activity for the cast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ui.sh.more.ProtocolActivity;

class ProtocolSpan extends ClickableSpan {
    final RegisterFirstPage page;

    ProtocolSpan(RegisterFirstPage registerfirstpage) {
        super();
        page = registerfirstpage;
    }

    public void onClick(View widget) {
	Intent intent = new Intent(page.context, ProtocolActivity.class);
	((Activity)page.context).startActivity(intent);
    }

    public void updateDrawState(TextPaint ds) {
	// Not calling super also skips the default link color; the page sets the color with a separate
	// span.
	ds.setUnderlineText(false); // 去掉下划线
    }

}
