package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.BaseScriptListActivity;

public class ScriptListItemActionListener implements ListSelectItemClickListener {

    final BaseScriptListActivity activity;
    final int position;

    public ScriptListItemActionListener(BaseScriptListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemClick(int index) {
        // index picks the context-menu entry; position is the list row fixed at construction.
        ListEntry entry = (ListEntry)BaseScriptListActivity.getContextItems(this.activity).get(index);
        String text;
        // Entry ids other than 0 and 1 do nothing.
        switch(entry.getId()) {
            case 0:
                this.activity.onCommentClicked(this.position);
                break;
            case 1:
                text = this.activity.itemList.get(this.position).joinTextItems();
                // Null, empty or whitespace-only text copies nothing and shows no toast.
                if (text != null && !"".equals(text.trim())) {
                    // The result is the text, a space, "@" and the app name.
                    text = text + " @" + this.activity.getString(R.string.app_name);
                    ClipboardUtil.copyText(this.activity.getRootContext(), text);
                    Toast.makeText(this.activity.getRootContext(), R.string.copy_script_success_tip, Toast.LENGTH_LONG).show();
                }
        }

    }
}
