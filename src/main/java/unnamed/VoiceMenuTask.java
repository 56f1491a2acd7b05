/*
 * Builds and shows the clip option list on the activity: it parses a menu XML resource into
 * entries, stores a new list dialog as the activity's helper, and attaches a MenuItemListener
 * carrying this task's menuId.
 */
package unnamed;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class VoiceMenuTask implements Runnable {
    final CreateWorkActivity activity;
    final int menuId;

    public VoiceMenuTask(CreateWorkActivity activity, int menuId) {
        this.activity = activity;
        this.menuId = menuId;
    }

    @Override
    public void run() {
        int addDelMenuId = R.xml.voice_clip_add_del_menu;
        try {
            // With 10 or more clips only the delete menu is offered
            boolean hasMaxClips = CreateWorkActivity.getClipList(activity) != null
                    ? (CreateWorkActivity.getClipList(activity).getCount() >= 10) : false;
            ArrayList menuItems = (ArrayList) ListXmlParser.parseList(hasMaxClips ? R.xml.voice_clip_del_menu : addDelMenuId, activity);
            // A null or empty parse result shows nothing and leaves the stored helper unchanged;
            // parse and I/O errors are only printed.
            if (menuItems != null && menuItems.size() > 0) {
                CreateWorkActivity.setRingtoneHelper(activity, new ListSelectDialog(activity, "\u9009\u9879", menuItems));
                CreateWorkActivity.getRingtoneHelper(activity).setListener(new MenuItemListener(this, menuItems));
                CreateWorkActivity.getRingtoneHelper(activity).show();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
