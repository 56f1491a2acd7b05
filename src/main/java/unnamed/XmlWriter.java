/*
 * Builds XML text with the platform pull serializer. startDocument opens a UTF-8 standalone
 * document and the root tag, the write methods add leaf elements, and finish closes the root and
 * returns the text. The write methods and finish throw IllegalStateException until startDocument
 * has run.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class XmlWriter {
	private XmlSerializer serializer;
	private StringWriter writer;
	private String rootName;
	
	public String finish() throws IOException{
		if(rootName == null){
			throw new java.lang.IllegalStateException("请先调用start方法");
		}
		serializer.endTag("", rootName);
		serializer.endDocument();
		return writer.toString();
	}

	public void startDocument(String rootTag) throws IOException {
		this.rootName = rootTag;
		serializer = Xml.newSerializer();
		writer = new StringWriter();		
		serializer.setOutput(writer);
		serializer.startDocument("utf-8", true);
		serializer.startTag("", rootTag);
	}
	
	/**
	 * Always returns true, because the text of a number is never null.
	 */
	public boolean writeInt(int value, String tagName) throws IOException {
		if(rootName == null){
			throw new java.lang.IllegalStateException("请先调用start方法");
		}
		boolean flag = false;
		String text = ""+value; 
		if(text != null){
			serializer.startTag("", tagName);
			serializer.text(text);
			serializer.endTag("", tagName);
			flag = true;
		}
		return flag;		
	}
	
	public boolean writeLong(long value, String tagName) throws IOException {
		if(rootName == null){
			throw new java.lang.IllegalStateException("请先调用start方法");
		}
		boolean flag = false;
		String text = ""+value; 
		if(text != null){
			serializer.startTag("", tagName);
			serializer.text(text);
			serializer.endTag("", tagName);
			flag = true;
		}
		return flag;		
	}
	
	public boolean writeText(String text, String tagName) throws IOException {
		if(rootName == null){
			throw new java.lang.IllegalStateException("请先调用start方法");
		}
		boolean flag = false;
		// Null text writes nothing and returns false.
		if(text != null){
			serializer.startTag("", tagName);
			serializer.text(text);
			serializer.endTag("", tagName);
			flag = true;
		}
		return flag;		
	}	
	
	/**
	 * Used for nesting elements; open tags must be closed before finish ends the root.
	 */
	public void startTag(String tag) throws IOException {
		serializer.startTag("", tag);
	}	
	
	public void endTag(String tag) throws IOException {
		serializer.endTag("", tag);
	}
	
	@Override
	public String toString(){
		// Flushes and returns the text written so far, even before finish. Returns an empty string
		// when not started or on error.
		try {
			if(writer == null){
				return "";
			}
			serializer.flush();
			return writer.toString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

}
