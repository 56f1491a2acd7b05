/*
 * Input filter that holds the comment field to 200 characters. It measures what stays after the
 * replaced range, then lets the insertion through whole, cuts it to the room left, or drops it,
 * toasting whenever the limit is reached.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

class LengthLimitFilter  implements InputFilter{
	EditText editText;
    final CommentViewEntity owner;
	public LengthLimitFilter(CommentViewEntity owner, EditText editText){
		this.owner = owner;
		this.editText = editText;
	}
	/**
	 * source:准备输入的字符
	 * start:起始位置
	 * end:结束位置
	 * dest:已经输入的字符
	 * dstart、dend:dest中被替换的区间
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		int inputLen=0;
		int j;
		String strInput = source.toString();
		//输入后总长度是否达到200
		boolean overLen=false;
		// Measures the field's current text without the replaced range dstart..dend.
		inputLen = dest.length() - (dend - dstart);
		if(inputLen >= 200){
			//已达到长度上限，不输入
			Toast.makeText(owner.context, "您最多只能输入200字", Toast.LENGTH_LONG).show();
			source = "";
		}else{
			//输入后总长度达到200
			j = strInput.length();
			if(j > 0){
				// Example: 190 kept plus a 15-character paste is 205, so only the first 10
				// characters go in; a paste landing exactly on 200 also toasts but passes whole.
				if(j+inputLen >= 200){
					overLen=true;
				}
			}
			if(overLen){
				//获取能输入的长度
				int remiderLen=200-inputLen;
				if(remiderLen > 0){
					//截取有效长度
					Toast.makeText(owner.context, "您最多只能输入200字", Toast.LENGTH_LONG).show();
					source = strInput.substring(0, remiderLen);
				}else{
					Toast.makeText(owner.context, "您最多只能输入200字", Toast.LENGTH_LONG).show();
					source="";
				}
			}
		}
		return source;
	}
	
}
