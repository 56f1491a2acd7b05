/*
 * Extends the base ringtone manager so that call and message tones are also written to, and
 * checked against, the inserted SIM cards, using reflection on the platform class
 * android.provider.Telephony$SIMInfo. setRingtone first runs the base behaviour, then passes the
 * URI to applySimRingtone with code 1 for a call tone or 2 for an SMS tone. The code is chosen by
 * matching the card's first entry against the first ringtone or notification type. checkRingtone
 * sends those same two types to isSimRingtoneSet and leaves every other type to the base check.
 * Reflection failures, such as the class being absent, are logged and swallowed.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class SimRingtoneManager extends BaseRingtoneManager{
    private void applySimRingtone(Context context, Uri uri, int type) {
        try {
            Class<?> siminfoClass = Class.forName("android.provider.Telephony$SIMInfo");
            Method getInsertedSIMListMethod = siminfoClass.getMethod("getInsertedSIMList", new Class[] {Context.class});
            Method setCallRingToneMethod = siminfoClass.getMethod("setCallRingTone",
                    new Class[] {Context.class, String.class, long.class});
            Method setSMSRingToneMethod = siminfoClass.getMethod("setSMSRingTone",
                    new Class[] {Context.class, String.class, long.class});

            // The static getInsertedSIMList is invoked with a null receiver; an exception on any
            // SIM ends the loop, leaving the later SIMs unchanged.
            List<?> siminfoList = (List<?>) getInsertedSIMListMethod.invoke(null, new Object[] {context});
            Iterator<?> iterator = siminfoList.iterator();
            while (iterator.hasNext()) {
                Object siminfo = iterator.next();
                Field mSimIdField = siminfoClass.getField("mSimId");
                long mSimId = mSimIdField.getLong(siminfo);
                Object[] params = new Object[] {context, uri.toString(), mSimId};
                // Codes other than 1 or 2 match no case, so the loop then writes nothing.
                switch (type) {
                case 1:
                    setCallRingToneMethod.invoke(siminfo, params);
                    break;
                case 2:
                    setSMSRingToneMethod.invoke(siminfo, params);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.log("RingtoneManagerForBaiduYi", e.getLocalizedMessage());
        }
    }

    private boolean isSimRingtoneSet(Context context, String path, int type) {
        boolean result = false;
        try {
            Uri uri = getMediaUri(context, path);
            if (uri == null) {
                return false;
            }
            Class<?> siminfoClass = Class.forName("android.provider.Telephony$SIMInfo");
            Method getInsertedSIMListMethod = siminfoClass.getMethod("getInsertedSIMList", new Class[] {Context.class});
            String uriStr = uri.toString();
            List<?> siminfoList = (List<?>) getInsertedSIMListMethod.invoke(null, new Object[] {context});
            String uriStrSIM = "";
            // Only the first listed SIM is read, so a tone set on a second SIM alone does not
            // count; with no SIM, or an unmatched type, uriStrSIM keeps its empty default.
            if (siminfoList.size() > 0) {
                Object simInfo = siminfoList.get(0);
                switch (type) {
                case 1:
                    Field mCallRingToneField = siminfoClass.getField("mCallRingTone");
                    Object result2 = mCallRingToneField.get(simInfo);
                    uriStrSIM = result2 == null ? "" : result2.toString();
                    break;
                case 2:
                    Field mSMSRingToneField = siminfoClass.getField("mSmsRingTone");
                    Object result3 = mSMSRingToneField.get(simInfo);
                    uriStrSIM = result3 == null ? "" : result3.toString();
                    break;
                }
            }
            // A null stored tone became an empty string above, so this comparison never
            // dereferences null; any exception leaves result false.
            result = uriStr.equals(uriStrSIM);
        } catch (Exception e) {
            Logger.log("RingtoneManagerForBaiduYi", e.getLocalizedMessage());
        }
        return result;
    }

    @Override
    protected void setRingtone(Context context, String[] card, Uri ringtone) {
        super.setRingtone(context, card, ringtone);
        if (getRingtoneTypes()[0].equals(card[0])) {
            applySimRingtone(context, ringtone, 1);
        } else if(getNotificationTypes()[0].equals(card[0])){
            applySimRingtone(context, ringtone, 2);
        }
    }

    @Override
    protected boolean checkRingtone(Context context, String type, String path, String name) {
        if (getRingtoneTypes()[0].equals(type)) {
            return isSimRingtoneSet(context, path, 1);
        } else if (getNotificationTypes()[0].equals(type)) {
            return isSimRingtoneSet(context, path, 2);
        }
        return super.checkRingtone(context, type, path, name);
    }
}
