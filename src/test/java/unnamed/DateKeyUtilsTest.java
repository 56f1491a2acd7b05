/*
 * Checks that DateKeyUtils.buildKeyBytes joins the app's clientkey string resource with the last
 * three characters of the given time, so "142507" yields the key followed by "507".
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateKeyUtilsTest {

    @Test
    public void keyIsClientKeyAndLastThreeDigitsOfTheTime() {
        Context context = RuntimeEnvironment.getApplication();
        String key = new String(DateKeyUtils.buildKeyBytes(context, "142507"));
        assertEquals(context.getString(R.string.clientkey) + "507", key);
    }
}
