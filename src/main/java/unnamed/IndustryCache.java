/*
 * Caches the industry list as the raw server response text in private SharedPreferences.
 * loadIndustries parses the stored text with QueryIndustryInfoParser and falls back to the bundled
 * XML resource when nothing is stored or parsing throws. saveIndustries stores a response's raw
 * text for the next load.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.iflytek.shring.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 行业查询缓存
 *
 */
public class IndustryCache
{
    public static final List loadIndustries(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences("industry.xml", Context.MODE_PRIVATE);
        String content = pref.getString("content", null);
        List result = null;
        if (content == null)
            result = loadDefaultIndustries(context);
        else {
            try {
                // The text is copied into a ByteArrayOutputStream because the parser takes that
                // type; getBytes uses the platform default charset.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write(content.getBytes());
                QueryIndustryInfoParser parser = new QueryIndustryInfoParser();
                QueryIndustryInfoResponse response = (QueryIndustryInfoResponse)parser.parse(stream);
                stream.close();
                result = response.getIndustries();
            } catch (Exception e) {
                result = loadDefaultIndustries(context);
            }
        }

        return result;
    }

    public static final void saveIndustries(Context context, QueryIndustryInfoResponse response)
    {
        // A response without raw text leaves the stored copy untouched.
        if ((response == null) || (response.getRawResponse() == null)) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences("industry.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String content = response.getRawResponse();
        editor.putString("content", content);
        // commit writes at once; its boolean result is ignored.
        editor.commit();
    }

    public static final List loadDefaultIndustries(Context context)
    {
        List industries = null;
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.industry);
            QueryIndustryInfoParser industryParser = new QueryIndustryInfoParser();
            QueryIndustryInfoResponse response = (QueryIndustryInfoResponse)industryParser.parseResult(parser);
            industries = response.getIndustries();
        } catch (Exception e) {
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return industries;
    }
}
