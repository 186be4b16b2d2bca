/*
 * Downloads a playlist XML document over HTTP and turns each playlistItem into a Media object,
 * collected in playList. parseXML parses the document once to get the item list, taking each
 * item's metaData text and url. For each item, parseMetaData downloads the same address again and
 * turns the escaped markup inside it into real tags. It then parses that result to take the title
 * and duration at the same index. playList is instance state that grows across calls.
 */
package com.jf.dream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlUnpack {
	
	/**
	 * Never cleared, so calling parseXML twice on one instance appends the second playlist after
	 * the first.
	 */
	private ArrayList<Media> playList = null;
	public XmlUnpack(){
		playList = new ArrayList<Media>();
		
	}
	public ArrayList<Media> getplayList(){
		return playList;
	}
	public void setplayList(ArrayList<Media> arrayList){
		this.playList = arrayList;
	}
    
    /**
     * parse(String) treats path as a URI, so this reads the same address returnIs opens. Any parse
     * or I/O failure is rethrown unchecked. Returns every playlistItem element in document order,
     * possibly none.
     */
    public NodeList getRootList(String path){
         DocumentBuilderFactory dfactory=DocumentBuilderFactory.newInstance();
         // reject DOCTYPE declarations so no external entities get resolved
         try {
			// If the parser lacks this feature, the exception is only printed and parsing
			// continues without it.
			dfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
         Document doc = null;
         try {
			doc=dfactory.newDocumentBuilder().parse(path);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
          doc.normalize();
          NodeList play_list=doc.getElementsByTagName("playlistItem");
		return play_list;
    }
    
    
    /**
     * 
     * @param path xml path
     */
    public void parseXML(String path){
     NodeList play_list = getRootList(path);
     
     for(int c=0;c<play_list.getLength();c++){
   	  Element playlistitem_items = (Element)play_list.item(c);
   	     Media media = new Media();
   		  // item(0) returns null when an item has no metaData or url element, and getTextContent
   		  // would then throw NullPointerException.
   		  Node metadata = playlistitem_items.getElementsByTagName("metaData").item(0);
   		  String str_metadata = metadata.getTextContent();
   		  Node url = playlistitem_items.getElementsByTagName("url").item(0);
   		  String str_url = url.getTextContent();
   				
   		  // Metadata is stored still escaped, as raw text; only parseMetaData's copy is unescaped.
   		  media.setMetadata(str_metadata);
   		  media.setPath(str_url);
   		  
   		  //parse metadata
   		  parseMetaData(c,media,path);
   		  // Added after parseMetaData fills in name and duration, so a failure there leaves this
   		  // item out of the list.
   		  playList.add(media);
   	
     }
        // playList is already this field, so this assigns it to itself.
        setplayList(playList);
	}
    
	
	
	/**
	 * Index c selects the c-th item and the c-th res element in the unescaped document. Each
	 * playlistItem must therefore line up by position with one item and one res in the metadata.
	 */
	private void parseMetaData(int c,Media media,String path){
        DocumentBuilderFactory dfactory=DocumentBuilderFactory.newInstance();
        // reject DOCTYPE declarations so no external entities get resolved
        try {
			dfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Document doc = null;
		InputStreamReader isr=null;
		try {
			// A RuntimeException from returnIs is not caught here and ends parseXML; only
			// UnsupportedEncodingException is handled.
			InputStream ins=returnIs(path);
			isr = new InputStreamReader(ins,"UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
    	//先把isr转换成字符串,再还原转义的标签和换行
    	BufferedReader br = new BufferedReader(isr);  
        StringBuffer sb = new StringBuffer();  
        String line = "";  
        try {
			// readLine drops line breaks and the lines are joined with nothing between, so only
			// &#13; entities become newlines below.
			while ((line = br.readLine()) != null) {  
			    sb.append(line);  
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
		}  
		
		
		// LITERAL keeps the patterns free of regex meaning. Example:
		// &lt;dc:title&gt;Song&lt;/dc:title&gt; becomes <dc:title>Song</dc:title>, so metadata
		// that was text becomes elements. Other entities such as &amp; stay as they are.
		StringBuffer sb2=new StringBuffer(Pattern.compile("&lt;", Pattern.LITERAL).matcher(sb).replaceAll("<"));
		sb2=new StringBuffer(Pattern.compile("&gt;", Pattern.LITERAL).matcher(sb2).replaceAll(">"));
		sb2=new StringBuffer(Pattern.compile("&#13;", Pattern.LITERAL).matcher(sb2).replaceAll("\n"));
		
		ByteArrayInputStream bis=null;
		try {
			bis = new ByteArrayInputStream(sb2.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		try {
			// A SAXException, including the one raised for a DOCTYPE in the reworked text, is
			// rethrown unchecked.
			doc = dfactory.newDocumentBuilder().parse(bis);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
		  doc.normalize();
		  
		  //解析title
		  Element item_type = (Element)doc.getElementsByTagName("item").item(c);
		  // The factory is not namespace-aware by default, so this matches the literal tag name
		  // dc:title. Only the first title under the c-th item is used.
		  NodeList titlelist=item_type.getElementsByTagName("dc:title");
		 
		  media.setMediaName(titlelist.item(0).getTextContent());
		  

           	  //解析duration
			  Element element = (Element)doc.getElementsByTagName("res").item(c);
				// The res element is picked by its position among all res elements in the
				// document, not within the item found above. An item with two res entries would
				// shift every later duration by one. The duration is stored as the raw attribute
				// string, and stays unset if absent.
				NamedNodeMap attrs = element.getAttributes();
				if (attrs != null) {
				    for (int i = 0; i < attrs.getLength(); i++) {
				        Attr attr = (Attr) attrs.item(i);
				        String attrName = attr.getName();
				        String attrValue = attr.getValue();
                        if(attrName.equals("duration")){
                        	media.setDurtion(attrValue);
                        }
				    }
				}
	}


	
	
	/**
	 * 
	 * return the xml file inputstream
	 */
	public static InputStream returnIs(String path) {
		// Throws RuntimeException, as getRootList does, if connecting or opening the response fails.
		InputStream inStream = null;
		URL url = null;
		try {
			url = new URL(path);
		} catch (MalformedURLException e2) {
			e2.printStackTrace();
		}
		try {
			// The stream is returned open; parseMetaData closes it when it closes its reader.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			inStream = conn.getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return inStream;
	}

}
