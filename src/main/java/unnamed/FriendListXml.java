/*
 * Converts a list of Friend objects to and from an XML file in private storage. save serializes
 * the list as an fdslist element holding one friend element per entry. Each friend carries
 * nickname, id and account children, and null fields are left out. load opens the file with a pull
 * parser and collects Friend.parse results for each friend start tag. load returns null on any
 * read or parse failure.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 转化好友列表信息
 */
public class FriendListXml
{
  /**
   * Returns null for a null list, so save writes nothing. An empty list gives a document with an
   * empty fdslist element. Every element must be a Friend, or the cast throws.
   */
  private static String serializeFriends(List fds)
    throws IOException
  {
    String xml = null;

    if (fds != null) {
      XmlSerializer serializer = Xml.newSerializer();
      StringWriter writer = new StringWriter();
      serializer.setOutput(writer);
      serializer.startDocument("utf-8", Boolean.valueOf(true));

      Object namespace = "";
      String lastTagName = "fdslist";
      serializer.startTag((String)namespace, lastTagName);

      for (int i = 0; i < fds.size(); i++) {
        Object fd = fds.get(i);
        lastTagName = "friend";
        serializer.startTag((String)namespace, lastTagName);

        Friend friend = (Friend)fd;
        String nickName = null;
        nickName = friend.getNickname();
        lastTagName = "nickname";
        writeTag(serializer, nickName, lastTagName);

        String fdsId = null;
        fdsId = friend.getId();
        lastTagName = "id";
        writeTag(serializer, fdsId, lastTagName);
        String account = null;
        account = friend.getAccount();
        lastTagName = "account";
        writeTag(serializer, account, lastTagName);

        serializer.endTag((String)namespace, "friend");
      }
      serializer.endTag((String)namespace, "fdslist");

      serializer.endDocument();
      xml = writer.toString();
    }

    return xml;
  }

  /**
   * A missing file raises FileNotFoundException, an IOException, so it also ends in null rather
   * than an empty list.
   */
  public static List load(Context context, String fileName)
  {
    try
    {
      InputStream input = context.openFileInput(fileName);
      try {
        return parseStream(input);
      } finally {
        input.close();
      }
    }
    catch (Resources.NotFoundException e) {
      e.printStackTrace();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }return null;
  }

  private static List parseStream(InputStream input) throws IOException, XmlPullParserException
  {
    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setInput(new InputStreamReader(input));

    return parseFriends(parser);
  }

  /**
   * Events with no name or a blank name, such as text and document start, are skipped. Only a
   * START_TAG named "friend" (any case) is handed to Friend.parse, which gets the parser at that
   * tag; scanning then resumes with parser.next().
   */
  public static List parseFriends(XmlPullParser parser) throws IOException, XmlPullParserException {
    List fds = new ArrayList();

    int type = parser.getEventType();
    while (type != XmlPullParser.END_DOCUMENT) {
      String tag = parser.getName();
      if ((tag == null) || (tag.trim().length() <= 0))
      {
        type = parser.next();
      }
      else {
        switch (type)
        {
        case XmlPullParser.START_TAG:
          if ("friend".equalsIgnoreCase(tag)) {
            Friend friend = Friend.parse(parser, tag);
            fds.add(friend);
          }
        }

        type = parser.next();
      }

    }

    return fds;
  }

  /**
   * The file is replaced only when serialization gives text; the writer is closed before the
   * underlying stream.
   */
  public static void save(List ls, Context context, String fileName) throws IOException {
    String xml = serializeFriends(ls);

    if (xml != null) {
      OutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      OutputStreamWriter writer = new OutputStreamWriter(output);
      try {
        writer.write(xml);
      } finally {
        writer.close();
        output.close();
      }
    }
  }

  /**
   * Writes the text from the second argument inside an element named by the third. It writes
   * nothing and returns false when that text is null.
   */
  private static boolean writeTag(XmlSerializer serializer, String name, String value)
    throws IOException
  {
    boolean wrote = false;

    if (name != null) {
      String defaultNS = "";
      String namePair = value;
      serializer.startTag(defaultNS, namePair);
      serializer.text(name);
      serializer.endTag(defaultNS, namePair);
      wrote = true;
    }

    return wrote;
  }
}
