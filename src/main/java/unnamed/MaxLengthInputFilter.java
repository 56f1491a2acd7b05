/*
 * InputFilter that rejects an edit when the resulting text would exceed a maximum length, and
 * shows a toast with the limit instead. The limit is read from ClientConfig at construction and
 * can be replaced with setMaxLength. The length mode picks how characters are counted.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * 自定义输入过滤器，用于字数的限制．
 */
public class MaxLengthInputFilter implements InputFilter {

    // 编辑框对象
    private EditText editText;

    // Android上下文
    private Context context;

    // 最大允输入长度
    private int maxLength;

    /**
     * Mode 1 counts with StringWidthUtil.getChineseCount, mode 2 with getFullWidthCount, and any
     * other value counts plain characters.
     */
    private int lengthMode = 0;

    public MaxLengthInputFilter(EditText editText, Context context, int lenghtMode) {
        this.editText = editText;
        this.context = context;
        // Either argument being null throws IllegalArgumentException, so no filter is built.
        if (editText==null || context==null) {
            throw new IllegalArgumentException("EditText和Context都不能为空");
        }
        int maxLength = ClientConfig.getInstance().getRingMaxLength(this.context);
        this.maxLength = maxLength;
        this.lengthMode = lenghtMode;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public MaxLengthInputFilter setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String content=source.subSequence(start, end).toString();
        String oriContent=dest.toString();
        // Measures the current text with the replaced range swapped for the incoming text. For
        // example, 8 chars present plus 3 typed gives 11.
        if(oriContent!=null) {
            content =oriContent.substring(0, dstart)+content+oriContent.substring(dend);
        }
        int leftLength = 0;
        if (lengthMode == 1){
            leftLength = StringWidthUtil.getChineseCount(content);
        } else if (lengthMode == 2){
            leftLength = StringWidthUtil.getFullWidthCount(content);
        } else {
            leftLength = content.length();
        }
        // With maxLength 10, typing 3 characters into 8 gives 11. The whole insertion is rejected
        // and the field keeps its 8 characters. A total of exactly 10 is still accepted.
        if (leftLength>maxLength) {
            String msg = String.format(context.getString(R.string.max_input_tip), maxLength);
            Logger.log("jdoe","文字长度超出时文字的内容："+content);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            source = "";
        }
        return source;
    }

}
