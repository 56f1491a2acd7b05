/*
 * Represents one staff member read from XML, with a name, a caller and several status codes, and
 * derives search and sort keys from the name's spelling as produced by PinyinUtils. parse fills an
 * instance by dispatching child elements to the setters. The name must be set through setName so
 * that nameSpelling, nameInitials and sortKey stay in step with it. Instances are ordered by
 * sortKey, match free-text searches against name, spelling, initials and caller, and can write
 * themselves out as a staff element.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StaffInfo
        implements Serializable, Comparable
{

    /**
     * Every text field starts empty so matchesKeyword and compareWith work before any setter runs;
     * the status fields, online and ringInfo stay null.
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
        int eventType = xmlpullparser.getEventType();
        do
        {
            if(eventType == XmlPullParser.END_DOCUMENT)
                return staffinfo;
            String tagName = xmlpullparser.getName();
            // Text and other unnamed events give a null name and are skipped.
            if(tagName != null)
            {
                if(eventType == XmlPullParser.START_TAG)
                {
                    // online is assigned directly rather than through a setter, and ringinfo is
                    // handed to SoundBrief.parse with its tag name.
                    if("name".equalsIgnoreCase(tagName))
                        staffinfo.setName(XmlParserUtil.readElementText(xmlpullparser, tagName));
                    else
                    if("caller".equalsIgnoreCase(tagName))
                        staffinfo.setCaller(XmlParserUtil.readElementText(xmlpullparser, tagName));
                    else
                    if("status".equalsIgnoreCase(tagName))
                        staffinfo.setStatus(XmlParserUtil.readElementText(xmlpullparser, tagName));
                    else
                    if("ringstatus".equalsIgnoreCase(tagName))
                        staffinfo.setRingStatus(XmlParserUtil.readElementText(xmlpullparser, tagName));
                    else
                    if("diystatus".equalsIgnoreCase(tagName))
                        staffinfo.setDiyStatus(XmlParserUtil.readElementText(xmlpullparser, tagName));
                    else
                    if("setstatus".equalsIgnoreCase(tagName))
                        staffinfo.setSetStatus(XmlParserUtil.readElementText(xmlpullparser, tagName));
                    else
                    if("online".equalsIgnoreCase(tagName))
                        staffinfo.online = XmlParserUtil.readElementText(xmlpullparser, tagName);
                    else
                    if("ringinfo".equalsIgnoreCase(tagName))
                        staffinfo.setRingInfo(SoundBrief.parse(xmlpullparser, tagName));
                } else
                if(eventType == XmlPullParser.END_TAG && s.equalsIgnoreCase(tagName))
                    return staffinfo;
            }
            eventType = xmlpullparser.next();
        } while(true);
    }

    /**
     * Returns 1 when the other staff is null or has a null sortKey, and -1 when this sortKey is
     * null (checked before the other key). Otherwise it returns the String comparison of both
     * trimmed keys; for example "#AB" sorts before "ZHANG" because '#' is lower than 'Z'.
     */
    public int compareWith(StaffInfo staffinfo)
    {
        int result = 1;
        if(staffinfo != null)
        {
            if(sortKey == null)
                result = -1;
            else
            {
                String ownKey = sortKey.trim();
                String otherKey = staffinfo.getSortKey();
                if(otherKey != null)
                    result = ownKey.compareTo(otherKey.trim());
            }
        }
        return result;
    }

    public String getSortKey()
    {
        return sortKey;
    }

    public void writeXml(XmlWriter xmlwriter)
            throws IOException
    {
        // A null writer writes nothing; only name and caller are written, not the status fields.
        if(xmlwriter != null)
        {
            xmlwriter.startTag("staff");
            String staffName = getName();
            String staffCaller = getCaller();
            xmlwriter.writeText(staffName, "name");
            xmlwriter.writeText(staffCaller, "caller");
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
     * Derives three keys from the name: nameSpelling is the whole name's spelling in upper case,
     * sortKey copies it, and nameInitials joins the first letter of each character's spelling,
     * upper-cased. A null name leaves all three unchanged.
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
                    // Replaces the first character rather than prefixing it: a spelling of "9ABC"
                    // becomes "#ABC".
                    sortKey = sortKey.substring(1);
                    sortKey = (new StringBuilder("#")).append(sortKey).toString();
                }
            }
            nameInitials = "";
            // Each character is converted on its own, and characters whose spelling is null or
            // empty add nothing; a three-character name with one such character yields two
            // initials.
            for(int j = 0; j < i; j++)
            {
                String pinyin = PinyinUtils.toLowerPinyin(name.substring(j, j + 1), "");
                if(pinyin != null && pinyin.length() >= 1)
                    nameInitials = (new StringBuilder(String.valueOf(nameInitials))).append(pinyin.substring(0, 1)).toString();
            }

            if(nameInitials != null)
                nameInitials = nameInitials.toUpperCase();
        }
    }

    /**
     * online "-1" means offline and "1" means online; any other value, including null, makes both
     * checks false.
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
     * A null or blank keyword never matches. Otherwise the keyword is upper-cased and searched as
     * a substring in name, spelling, initials and caller. Spelling and initials are stored in
     * upper case, so matches against them ignore case, while name and caller are compared as
     * stored.
     */
    public boolean matchesKeyword(String keyword)
    {
        boolean flag = false;
        if(keyword != null && !"".equals(keyword.trim()))
        {
            String upperKeyword = keyword.toUpperCase();
            if(name.contains(upperKeyword) || nameSpelling.contains(upperKeyword) || nameInitials.contains(upperKeyword) || caller.contains(upperKeyword))
                flag = true;
        }
        return flag;
    }

    /**
     * Casts the argument, so comparing with a non-StaffInfo object throws ClassCastException.
     */
    @Override
    public int compareTo(Object other)
    {
        return compareWith((StaffInfo)other);
    }

    /**
     * Null becomes the empty string, so matchesKeyword can call contains on caller.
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

    /**
     * Null when there is no spelling yet; otherwise the first letter of the spelling, without the
     * '#' substitution that sortKey gets.
     */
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
