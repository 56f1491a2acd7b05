/*
 * List adapter for scripts shown in a user list. It shows the author's name and avatar and the
 * evaluation count resolved by OptionStore.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.iflytek.shring.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class ScriptUserListAdapter extends ScriptBaseAdapter {

	public ScriptUserListAdapter(Context context, List items, ImageFetcher imageFetcher) {
		super(context, items, imageFetcher);
	}
	
	@Override
	protected void bindUserInfo(ScriptItemViewHolder holder, ScriptDetail script, int position) {
		// A missing author or a blank display name both show the guest string. The avatar loads
		// only for an author whose picUrl is an http URL.
		BaseUserInfo user = script.getAuthor();
		if (null != user) {
			String author = user.getDisplayName();
			if (null == author || "".equals(author.trim())) {
				holder.nameText.setText(context.getString(R.string.guest));
			} else {
				holder.nameText.setText(author);
			}
		} else {
			holder.nameText.setText(context.getString(R.string.guest));
		}
		holder.descText.setText(script.scriptDesc);

		if (null != user && UrlUtil.isHttpUrl(user.picUrl)) {
			imageFetcher.loadImage(user.picUrl, holder.avatar);
		}
	}
	
	@Override
	protected void bindStatusInfo(ScriptItemViewHolder holder, ScriptDetail script, int position) {
		evalManager.findEntry(script.getId());
		
		context.getResources().getColor(R.color.evalgood_color);
		context.getResources().getColor(R.color.normal_eval_color);
		
		// The count shown comes from OptionStore, and the status icon is hidden on every row in this
		// list.
		int evalCount = OptionStore.resolveCount(script, this.context);

		// The count is written as plain decimal text, so 0 shows as "0" rather than being hidden.
		holder.evalCountText.setText(String.valueOf(evalCount));
		holder.statusIcon.setVisibility(View.GONE);

	}
}
