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

  public CommentViewEntity(Context paramContext, Application paramApplication, Activity paramActivity, DymItem paramRingItem)
  {
    super(paramContext, paramApplication, paramActivity);
    this.target = paramRingItem;
  }

  private String isAvailable()
  {
    SharedPreferences localSharedPreferences = this.context.getSharedPreferences("com.iflytek.voiceshow.comment.xml", Context.MODE_PRIVATE);
    // Returns the saved draft, or null if none was ever stored.
    return localSharedPreferences.getString("comment", null);
  }

  private void saveDraft(String paramString)
  {
    // Null or blank text is stored as the empty string.
    if ((paramString == null) || ("".equals(paramString.trim()))) {
      paramString = "";
    }

    SharedPreferences.Editor localEditor = this.context.getSharedPreferences("com.iflytek.voiceshow.comment.xml", Context.MODE_PRIVATE).edit();
    localEditor.putString("comment", paramString);
    localEditor.commit();
  }

  public void afterTextChanged(Editable paramEditable)
  {
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  protected MediaSource createPlayable(Object paramObject, String paramString)
  {
    return null;
  }

  protected View createView()
  {
    View localView = LayoutInflater.from(this.context).inflate(R.layout.comment_layout, null);
    this.editText = ((EditText)localView.findViewById(R.id.edit_tts_ring));
    // setFilters replaces any existing filters, so the 200-character cap is the only input filter.
    this.editText.setFilters(new InputFilter[] { new LengthLimitFilter(this, this.editText) });
    this.editText.addTextChangedListener(this);
    this.wordCountView = ((TextView)localView.findViewById(R.id.words_count_tv));
    this.clearView = localView.findViewById(R.id.words_count_and_clear_layout);
    this.clearView.setOnClickListener(this);

    if ((this.target != null) && (this.target.author != null))
    {
      String str1 = this.target.author.getNickname();
      if ((str1 != null) && (!"".equals(str1.trim())))
      {
        String str2 = str1;

        // Nicknames longer than 11 characters are cut to 11 plus "..."; a 15-character name shows
        // 11 characters and the dots.
        if (str1.length() > 11)
        {
          str2 = str1.substring(0, 11) + "...";
        }

        this.editText.setHint("评论" + str2 + ":");
      }

    }

    // The text listener is already attached, so restoring the draft also updates the
    // remaining-count view.
    this.editText.setText(isAvailable());

    return localView;
  }

  @Override
  public void clearPendingRequest()
  {
    super.clearPendingRequest();
    this.dismissLoading();
    Toast.makeText(this.context, "评论成功", Toast.LENGTH_LONG).show();
    // Builds a local copy of the posted comment for the caller: current user, empty id, and the
    // current time with unpadded month and day.
    Comment localComment = new Comment();
    localComment.author = AccountSession.getInstance().getAccount().getExtra();
    localComment.id = "";
    localComment.time = DateUtil.nowFormatted("yyyy-M-d HH:mm:ss");
    localComment.content = this.pendingComment;
    Intent localIntent = new Intent();
    localIntent.putExtra("comment", localComment);
    // The comment travels back as the "comment" extra.
    this.activity.setResult(Activity.RESULT_OK, localIntent);
    this.pendingComment = null;
    // The draft is cleared only here, after a successful post.
    saveDraft("");
    this.activity.finish();
  }

  protected String getFilePath(Object paramObject)
  {
    return null;
  }

  public String getTitle()
  {
    return "评论";
  }

  protected boolean isSameTrack(MediaSource paramPlayable, MediaSource paramPlayable2, int paramInt)
  {
    return false;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
  }

  public void onClick(View paramView)
  {
    if (paramView == this.clearView)
      this.editText.setText("");
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Shows the characters left out of 200; with 150 typed it shows 50.
    int i = 200 - paramCharSequence.toString().length();
    this.wordCountView.setText(String.valueOf(i));
  }

  public void reloadData()
  {
  }

  public void registerPlayerReceiver()
  {
    String str = this.editText.getText().toString();

    if ("".equals(str.trim()))
    {
      Toast.makeText(this.context, "您还未输入评论内容", Toast.LENGTH_LONG).show();
    }
    else
    {
      // The draft is saved before sending, so the text is still there if the request does not
      // succeed. target must be non-null here.
      saveDraft(str);
      this.pendingComment = str;
      DymItem localRingItem = this.target;
      startMusicRequest(localRingItem.id, localRingItem.type, str);
    }
  }

  public void onTimeout(TimeoutProgressDialog paramPlayerEvent, int paramInt)
  {
  }

  public void bindView(View paramView)
  {
  }
}
