/*
 * Shows an editable description field with a post button and hands the typed text to a
 * TitleInputListener. The constructor picks the starting text: a built-in sentence, replaced by
 * the caller's title when that title is non-blank. That text counts as a placeholder only when it
 * matches the default_post_desc string, ignoring case. A placeholder is drawn grey and italic and
 * is emptied when the field gains focus. Input is limited by a MaxLengthInputFilter set to 50.
 * Posting does not close the dialog, so the caller must call dismiss.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.shring.R;

public class DescriptionInputDialog implements View.OnClickListener, View.OnFocusChangeListener {
    private String description;
    private Context context;
    private LayoutInflater inflater;
    private TitleInputListener listener;
    private EditText input;
    private BaseDialog dialog;
    private Button postButton;
    private SpecialCharFilter textFilter;
    private boolean isDefaultDesc;

    public DescriptionInputDialog(Context pContext, TitleInputListener titleListener, String title) {
        this.description = "\u6b64\u5f69\u94c3\u53ea\u5e94\u5929\u4e0a\u6709\u554a,\u8d76\u7d27\u6765\u542c\u542c\u770b!";
        this.textFilter = new SpecialCharFilter();
        this.isDefaultDesc = true;
        this.context = pContext;
        this.inflater = LayoutInflater.from(pContext);
        this.listener = titleListener;
        // A null, empty or whitespace-only title keeps the built-in text. Any other title replaces
        // it as given, without trimming.
        if (!(title == null || title.trim().length() <= 0)) {
            this.description = title;
        }
        // isDefaultDesc starts true and can only be cleared here. A caller title equal to the
        // default string, ignoring case, is therefore still treated as a placeholder.
        if (!this.description.equalsIgnoreCase(this.context.getString(R.string.default_post_desc))) {
            this.isDefaultDesc = false;
        }
        this.initView();
    }

    private void initView() {
        this.dialog = null;
        View view = this.inflater.inflate(R.layout.record_input_desc_dialog, null);
        this.input = view.findViewById(R.id.savering);
        this.input.setOnFocusChangeListener(this);
        if (this.isDefaultDesc) {
            this.input.setText(this.buildStyledText(this.description));
        } else {
            this.input.setText(this.description);
        }
        // setFilters replaces any filters set by the layout, so this length filter is the only one
        // on the field.
        MaxLengthInputFilter pFilter = new MaxLengthInputFilter(this.input, this.context, 1);
        pFilter.setMaxLength(50);
        this.input.setFilters(new InputFilter[]{pFilter});
        // Drops focus at setup, so the placeholder stays until the field later gains focus.
        this.input.clearFocus();
        this.postButton = view.findViewById(R.id.record_post_btn);
        this.postButton.setOnClickListener(this);
        this.dialog = new BaseDialog(this.context);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(true);
    }

    public SpannableStringBuilder buildStyledText(String desc) {
        SpannableStringBuilder sb = new SpannableStringBuilder(desc);
        // Text typed at either end is unstyled.
        sb.setSpan(new StyleSpan(Typeface.ITALIC), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.gray)), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == this.postButton && this.listener != null) {
            String inputData = this.input.getText().toString();
            this.listener.onTitleEntered(inputData);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // isDefaultDesc is not changed here, so every later focus gain empties the field again
        // while the flag is true.
        if (view == this.input && hasFocus && this.isDefaultDesc) {
            this.input.setText(null);
        }
    }
}
