package com.iflytek.control;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScriptImageGetter;
import unnamed.DymScriptItem;

/**
 * Shows a work's script: the text of each text item (type 1) in order, with the picture of any
 * other item (effects, sounds) inline as a square of itemSize, about one line high. Pictures are
 * looked up by ScriptImageGetter under the item id followed by the picture URL. A script with
 * nothing to show falls back to the description.
 */
public class ScriptContentView extends TextView {

	public int itemSize;

	private List<DymScriptItem> items = new ArrayList<DymScriptItem>();

	private Html.ImageGetter imageGetter = new ScriptImageGetter(this);

	public ScriptContentView(Context context) {
		this(context, null);
	}

	public ScriptContentView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public ScriptContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemSize = getLineHeight();
	}

	public List<DymScriptItem> getItems() {
		return items;
	}

	public void setScript(List scriptItems, String desc) {
		items = new ArrayList<DymScriptItem>();
		StringBuilder html = new StringBuilder();
		if (scriptItems != null) {
			for (Object o : scriptItems) {
				DymScriptItem item = (DymScriptItem) o;
				if (item == null) {
					continue;
				}
				items.add(item);
				if (item.getType() == 1) {
					if (item.getText() != null) {
						html.append(TextUtils.htmlEncode(item.getText()));
					}
				} else if (item.getPicUrl() != null && item.getPicUrl().trim().length() > 0) {
					html.append("<img src=\"").append(TextUtils.htmlEncode(item.getItemId() + item.getPicUrl()))
							.append("\"/>");
				}
			}
		}
		if (html.length() == 0 && desc != null) {
			html.append(TextUtils.htmlEncode(desc));
		}
		itemSize = getLineHeight();
		setText(Html.fromHtml(html.toString(), imageGetter, null));
	}

	public void setScriptContent(List scriptItems, String desc) {
		setScript(scriptItems, desc);
	}

	public void setScriptItems(List scriptItems, String desc) {
		setScript(scriptItems, desc);
	}

	public void setContent(List scriptItems, String desc) {
		setScript(scriptItems, desc);
	}
}
