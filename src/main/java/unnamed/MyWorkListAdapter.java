/*
 * List adapter for the user's own works. It extends the shared script adapter by filling in the
 * author, a status area chosen by script mode, and a play bar that only some modes show.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class MyWorkListAdapter extends ScriptBaseAdapter {

	public MyWorkListAdapter(Context context, List items, ImageFetcher imageFetcher) {
		super(context, items, imageFetcher);
	}
	
	/**
	 * Shows the check area in place of the status icon. It writes the evaluation count resolved by
	 * OptionStore and makes the comment button visible.
	 */
	private void bindExtra(ScriptItemViewHolder holder, ScriptDetail script, int position) {
		holder.checkLayout.setVisibility(View.VISIBLE);
		holder.statusIcon.setVisibility(View.GONE);

		OptEntry entry = evalManager.findEntry(script.getId());
		context.getResources().getColor(R.color.evalgood_color);
		context.getResources().getColor(R.color.normal_eval_color);

		if (entry != null && entry.getOpt() != 0) {
		}
		int evalCount = OptionStore.resolveCount(script, context);

		holder.evalCountText.setText(String.valueOf(evalCount));

		ScriptCache.getInstance(context).getScriptById(script.getId());
		
		holder.commentButton.setVisibility(View.VISIBLE);

	}

	
	@Override
	protected void bindUserInfo(ScriptItemViewHolder holder, ScriptDetail script, int position) {
		// A script without an author falls back to the signed-in account's user info. This assumes
		// a signed-in account exists.
		BaseUserInfo user = script.getAuthor();

		if (null == user) {
			user = AccountSession.getInstance().getAccount().getUserBusinessItem();
		}
		
		// The avatar is loaded only when picUrl is an http URL; otherwise the image view keeps
		// whatever it showed before, which can be left over from a recycled row.
		if (UrlUtil.isHttpUrl(user.picUrl)) {
			imageFetcher.loadImage(user.picUrl, holder.avatar);
		}


		String author = user.getDisplayName();
		// A null or whitespace-only display name shows the guest string instead.
		if (null == author || "".equals(author.trim())) {
			holder.nameText.setText(context.getString(R.string.guest));
		} else {
			holder.nameText.setText(author);
		}
		holder.descText.setText(script.scriptDesc);
	}
	
	@Override
	protected void bindStatusInfo(ScriptItemViewHolder holder, ScriptDetail script, int position) {
		// Modes are tested in a fixed order, three, then zero, then four. A script matching more
		// than one takes the first branch: mode three shows the check area, mode zero shows the
		// status icon and comment button, and mode four shows the failed icon and hides comments.
		if (script.isModeThree()) {
			bindExtra(holder, script, position);
		} else if (script.isModeZero()) {
			if (script.isModeFour() && !script.isModeZero()) {
				bindExtra(holder, script, position);

			} else {
				holder.checkLayout.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
			}
			holder.commentButton.setVisibility(View.VISIBLE);
		} else if (script.isModeFour()) {
			holder.checkLayout.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(R.drawable.mywork_check_failed);
			holder.commentButton.setVisibility(View.GONE);
		} else {
			holder.checkLayout.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			
			holder.commentButton.setVisibility(View.GONE);
		}

	}
	
	@Override
	protected void bindPlayButton(ScriptItemViewHolder ret, ScriptDetail script,
			int position) {
		boolean isPlaying = false;

		// Only the row at playingPosition can show its play bar, and on that row only scripts in
		// mode three or zero show it. The icon reads stop while the player is PLAYING or PREPARE.
		if (playingPosition == position) {
			PlayerService playerService = VoiceShowFrameworkActivityGroup.getPlayerService();
			if (null != playerService) {
				PlayerState state = playerService.getState();
				isPlaying = (state == PlayerState.PLAYING || state == PlayerState.PREPARE);
			}

			if (script.isModeThree()) {
				ret.playLayout.setVisibility(View.VISIBLE);
			} else if (script.isModeZero()) {
				ret.playLayout.setVisibility(View.VISIBLE);
			} else if (script.isModeFour()) {
				ret.playLayout.setVisibility(View.GONE);
			} else {
				ret.playLayout.setVisibility(View.GONE);
			}
		} else {
			ret.playLayout.setVisibility(View.GONE);
		}

		if (isPlaying) {
			ret.playIcon.setImageResource(R.drawable.btn_play_stop);
		} else {
			ret.playIcon.setImageResource(R.drawable.btn_play_start);
		}
	}
	
}
