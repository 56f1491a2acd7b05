/*
 * Screen entity for writing a comment on one DymItem. createView builds the editor with a
 * 200-character filter, a remaining-count label, a hint naming the item's author, and any saved
 * draft. registerPlayerReceiver checks the text, stores it as draft and pendingComment, and starts
 * the request. clearPendingRequest turns pendingComment into a Comment for the current account,
 * hands it back to the calling activity and finishes. pendingComment must be set by
 * registerPlayerReceiver before clearPendingRequest runs, since it becomes the comment's content.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

/**
 * Comment editor for one DymItem. The draft lives in shared preferences and is kept until a post
 * succeeds.
 */
public class CommentViewEntity extends BaseBLIViewEntity
    implements TextWatcher, View.OnClickListener
{
  private EditText editText;
  private TextView wordCountView;
  private DymItem target;
  private String pendingComment;
  private View clearView;

  public CommentViewEntity(Context context, Application application, Activity activity, DymItem item)
  {
    super(context, application, activity);
    this.target = item;
  }

  /**
   * Returns the stored draft, or null when none has been saved yet.
   */
  private String isAvailable()
  {
    SharedPreferences preferences = this.context.getSharedPreferences("com.iflytek.voiceshow.comment.xml", Context.MODE_PRIVATE);
    return preferences.getString("comment", null);
  }

  private void saveDraft(String draft)
  {
    // Null or whitespace-only drafts are stored as an empty string.
    if ((draft == null) || ("".equals(draft.trim()))) {
      draft = "";
    }

    SharedPreferences.Editor editor = this.context.getSharedPreferences("com.iflytek.voiceshow.comment.xml", Context.MODE_PRIVATE).edit();
    editor.putString("comment", draft);
    // commit writes synchronously, so the draft is stored before the method returns.
    editor.commit();
  }

  public void afterTextChanged(Editable editable)
  {
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  protected MediaSource createPlayable(Object source, String extra)
  {
    return null;
  }

  protected View createView()
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.comment_layout, null);
    this.editText = ((EditText)view.findViewById(R.id.edit_tts_ring));
    this.editText.setFilters(new InputFilter[] { new LengthLimitFilter(this, this.editText) });
    this.editText.addTextChangedListener(this);
    this.wordCountView = ((TextView)view.findViewById(R.id.words_count_tv));
    this.clearView = view.findViewById(R.id.words_count_and_clear_layout);
    this.clearView.setOnClickListener(this);

    if ((this.target != null) && (this.target.author != null))
    {
      String nickname = this.target.author.getNickname();
      if ((nickname != null) && (!"".equals(nickname.trim())))
      {
        String shownName = nickname;

        // Names over 11 characters are cut: a 15-character name shows its first 11 plus "...", 14
        // characters in the hint.
        if (nickname.length() > 11)
        {
          shownName = nickname.substring(0, 11) + "...";
        }

        this.editText.setHint("评论" + shownName + ":");
      }

    }

    // The draft is restored after the filter is installed, so it also passes the 200-character
    // limit.
    this.editText.setText(isAvailable());

    return view;
  }

  @Override
  public void clearPendingRequest()
  {
    super.clearPendingRequest();
    this.dismissLoading();
    Toast.makeText(this.context, "评论成功", Toast.LENGTH_LONG).show();
    // The returned comment is assembled here from the account, the current time and
    // pendingComment, with an empty id.
    Comment comment = new Comment();
    comment.author = AccountSession.getInstance().getAccount().getExtra();
    comment.id = "";
    comment.time = DateUtil.nowFormatted("yyyy-M-d HH:mm:ss");
    comment.content = this.pendingComment;
    Intent intent = new Intent();
    intent.putExtra("comment", comment);
    // The comment travels back as the "comment" extra.
    this.activity.setResult(Activity.RESULT_OK, intent);
    this.pendingComment = null;
    // Clearing the draft after setResult means the next editor opened starts empty.
    saveDraft("");
    this.activity.finish();
  }

  protected String getFilePath(Object source)
  {
    return null;
  }

  public String getTitle()
  {
    return "评论";
  }

  protected boolean isSameTrack(MediaSource first, MediaSource second, int trackIndex)
  {
    return false;
  }

  public void onCancel(DialogInterface dialog)
  {
  }

  public void onClick(View view)
  {
    if (view == this.clearView)
      this.editText.setText("");
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // The counter shows characters left: 150 typed shows 50.
    int remaining = 200 - text.toString().length();
    this.wordCountView.setText(String.valueOf(remaining));
  }

  public void reloadData()
  {
  }

  public void registerPlayerReceiver()
  {
    String text = this.editText.getText().toString();

    if ("".equals(text.trim()))
    {
      Toast.makeText(this.context, "您还未输入评论内容", Toast.LENGTH_LONG).show();
    }
    else
    {
      // The draft is saved before the request starts, so the text survives if the screen closes
      // first.
      saveDraft(text);
      this.pendingComment = text;
      DymItem item = this.target;
      // target is used without a null check, so submitting needs a non-null item even though
      // createView tolerates a null one.
      startMusicRequest(item.id, item.type, text);
    }
  }

  public void onTimeout(TimeoutProgressDialog dialog, int id)
  {
  }

  public void bindView(View view)
  {
  }
}
