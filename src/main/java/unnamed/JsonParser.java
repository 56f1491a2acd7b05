/*
 * Static helpers that read JSON text with org.json. getJsonString returns one string field, or an
 * empty string for blank input, bad JSON or a missing key. parseInfoList and parseUserList turn
 * each element of the "info" or "users" array into a Friend, each mapping different source keys.
 * Both return null for blank input or for any JSONException, so one bad element loses the whole
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{
    public static String getJsonString(String json, String key)
    {
        String value = "";
        if ((json == null) || ("".equals(json.trim()))) {
            return value;
        }
        try
        {
            JSONObject jsonObj = new JSONObject(json);

            // getString throws JSONException for a missing key, which leaves value as "".
            value = jsonObj.getString(key);
            if (value == null)
                value = "";
        }
        catch (JSONException e)
        {
        }

        return value;
    }

    public static List parseInfoList(String json)
    {
        List list = null;
        if ((json == null) || ("".equals(json.trim()))) {
            return list;
        }

        // Created before parsing so a valid empty array yields an empty list rather than null.
        list = new ArrayList();
        try
        {
            JSONObject data = new JSONObject(json);
            JSONArray info = data.getJSONArray("info");

            for (int i = 0; i < info.length(); ++i)
            {
                Friend friend = new Friend();
                // Each element must be a JSON object for the cast to succeed.
                JSONObject item = (JSONObject)info.opt(i);
                // info mapping: nick becomes the nickname, openid the account, name the remark.
                String nick = item.getString("nick");
                friend.setNickname(nick);

                String openid = item.getString("openid");
                friend.setAccount(openid);
                String remark = item.getString("name");
                friend.setRemark(remark);

                list.add(friend);
            }
        }
        catch (JSONException e)
        {
            list = null;
        }

        return list;
    }

    public static List parseUserList(String json)
    {
        List list = null;
        if ((json == null) || ("".equals(json.trim()))) {
            return list;
        }

        list = new ArrayList();
        try
        {
            JSONObject data = new JSONObject(json);
            JSONArray users = data.getJSONArray("users");

            for (int i = 0; i < users.length(); ++i)
            {
                Friend friend = new Friend();
                JSONObject item = (JSONObject)users.opt(i);
                // users mapping: screen_name becomes the nickname, id the account, name the
                // remark.
                String nick = item.getString("screen_name");
                friend.setNickname(nick);

                String openid = item.getString("id");
                friend.setAccount(openid);
                String remark = item.getString("name");
                friend.setRemark(remark);

                list.add(friend);
            }
        }
        catch (JSONException e)
        {
            list = null;
        }

        return list;
    }
}
