package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Contact entry parsed from XML and ordered by sortKey, which is the uppercase pinyin of the name
 * with a leading non-letter replaced by '#'.
 */
public class StaffInfo
        implements Serializable, Comparable
{

    /**
     * Empty defaults let matchesKeyword and compareWith run before any setter is called. status,
     * online and ringInfo stay null.
     */
    public StaffInfo()
    {
        name = "";
        caller = "";
        nameSpelling = "";
        nameInitials = "";
        sortKey = "";
    }

    /**
     * Reads child elements until the END_TAG named s (case-insensitive) or END_DOCUMENT. Unknown
     * tags are skipped.
     */
    public static StaffInfo parse(XmlPullParser xmlpullparser, String s)
            throws IOException, XmlPullParserException
    {
        StaffInfo staffinfo = new StaffInfo();
        int i = xmlpullparser.getEventType();
        do
        {
            if(i == XmlPullParser.END_DOCUMENT)
                return staffinfo;
            String s1 = xmlpullparser.getName();
            if(s1 != null)
            {
                if(i == XmlPullParser.START_TAG)
                {
                    if("name".equalsIgnoreCase(s1))
                        staffinfo.setName(XmlParserUtil.readElementText(xmlpullparser, s1));
                    else
                    if("caller".equalsIgnoreCase(s1))
                        staffinfo.setCaller(XmlParserUtil.readElementText(xmlpullparser, s1));
                    else
                    if("status".equalsIgnoreCase(s1))
                        staffinfo.setStatus(XmlParserUtil.readElementText(xmlpullparser, s1));
                    else
                    if("ringstatus".equalsIgnoreCase(s1))
                        staffinfo.setRingStatus(XmlParserUtil.readElementText(xmlpullparser, s1));
                    else
                    if("diystatus".equalsIgnoreCase(s1))
                        staffinfo.setDiyStatus(XmlParserUtil.readElementText(xmlpullparser, s1));
                    else
                    if("setstatus".equalsIgnoreCase(s1))
                        staffinfo.setSetStatus(XmlParserUtil.readElementText(xmlpullparser, s1));
                    else
                    if("online".equalsIgnoreCase(s1))
                        staffinfo.online = XmlParserUtil.readElementText(xmlpullparser, s1);
                    else
                    if("ringinfo".equalsIgnoreCase(s1))
                        staffinfo.setRingInfo(SoundBrief.parse(xmlpullparser, s1));
                } else
                if(i == XmlPullParser.END_TAG && s.equalsIgnoreCase(s1))
                    return staffinfo;
            }
            i = xmlpullparser.next();
        } while(true);
    }

    /**
     * A null argument, or a null sortKey on the other entry, gives 1. A null sortKey here gives
     * -1. Both keys are trimmed before they are compared.
     */
    public int compareWith(StaffInfo staffinfo)
    {
        int i = 1;
        if(staffinfo != null)
        {
            if(sortKey == null)
                i = -1;
            else
            {
                String s = sortKey.trim();
                String s1 = staffinfo.getSortKey();
                if(s1 != null)
                    i = s.compareTo(s1.trim());
            }
        }
        return i;
    }

    public String getSortKey()
    {
        return sortKey;
    }

    /**
     * Only name and caller are written. A null writer writes nothing.
     */
    public void writeXml(XmlWriter xmlwriter)
            throws IOException
    {
        if(xmlwriter != null)
        {
            xmlwriter.startTag("staff");
            String s = getName();
            String s1 = getCaller();
            xmlwriter.writeText(s, "name");
            xmlwriter.writeText(s1, "caller");
            xmlwriter.endTag("staff");
        }
    }

    public void setSetStatus(String s)
    {
        setStatus = s;
    }

    public void setRingInfo(SoundBrief soundbrief)
    {
        ringInfo = soundbrief;
    }

    /**
     * Also recomputes nameSpelling, sortKey and nameInitials. A null name leaves those three as
     * they were.
     */
    public void setName(String s)
    {
        name = s;
        if(name != null)
        {
            int i = name.length();
            nameSpelling = PinyinUtils.toLowerPinyin(name, "");
            if(nameSpelling != null)
            {
                nameSpelling = nameSpelling.toUpperCase();
                sortKey = nameSpelling;
                // names not starting with a letter are sorted under '#'
                if(sortKey.length() > 0 && !PinyinUtils.isAlphabetic(sortKey.substring(0, 1).charAt(0)))
                {
                    // The first character is replaced, not prefixed, so "1ABC" becomes "#ABC".
                    sortKey = sortKey.substring(1);
                    sortKey = (new StringBuilder("#")).append(sortKey).toString();
                }
            }
            // Adds one letter per character, the first letter of its pinyin. Characters with no
            // pinyin add nothing, so the result can be shorter than the name.
            nameInitials = "";
            for(int j = 0; j < i; j++)
            {
                String s1 = PinyinUtils.toLowerPinyin(name.substring(j, j + 1), "");
                if(s1 != null && s1.length() >= 1)
                    nameInitials = (new StringBuilder(String.valueOf(nameInitials))).append(s1.substring(0, 1)).toString();
            }

            if(nameInitials != null)
                nameInitials = nameInitials.toUpperCase();
        }
    }

    /**
     * online "-1" means offline and "1" means online. Any other value, including null, is neither.
     */
    public boolean isOffline()
    {
        return "-1".equals(online);
    }

    public boolean isOnline()
    {
        return "1".equals(online);
    }

    /**
     * Blank or null keywords never match. The keyword is uppercased to match nameSpelling and
     * nameInitials, while name and caller are compared as stored.
     */
    public boolean matchesKeyword(String s)
    {
        boolean flag = false;
        if(s != null && !"".equals(s.trim()))
        {
            String s1 = s.toUpperCase();
            if(name.contains(s1) || nameSpelling.contains(s1) || nameInitials.contains(s1) || caller.contains(s1))
                flag = true;
        }
        return flag;
    }

    @Override
    public int compareTo(Object obj)
    {
        return compareWith((StaffInfo)obj);
    }

    /**
     * Null becomes "" so that matchesKeyword can call contains on caller.
     */
    public void setCaller(String s)
    {
        if(s == null)
            s = "";
        caller = s;
    }

    public boolean isSetStatusOn()
    {
        return "1".equals(setStatus);
    }

    public void setStatus(String s)
    {
        status = s;
    }

    public boolean isSetStatusNine()
    {
        return "9".equals(setStatus);
    }

    public void setRingStatus(String s)
    {
        ringStatus = s;
    }

    public boolean isSetStatusOff()
    {
        return "0".equals(setStatus);
    }

    public void setDiyStatus(String s)
    {
        diyStatus = s;
    }

    public boolean isStatusOff()
    {
        return "0".equals(status);
    }

    public boolean isStatusOn()
    {
        return "1".equals(status);
    }

    public String getNameFirstLetter()
    {
        String s = null;
        if(nameSpelling != null && nameSpelling.length() > 0)
            s = nameSpelling.substring(0, 1);
        return s;
    }

    public String getName()
    {
        return name;
    }

    public String getCaller()
    {
        return caller;
    }

    public SoundBrief getRingInfo()
    {
        return ringInfo;
    }

    private String sortKey;
    private String status;
    private SoundBrief ringInfo;
    private String nameInitials;
    private String name;
    private String ringStatus;
    private String setStatus;
    private String nameSpelling;
    private String diyStatus;
    private String caller;
    private String online;
}
