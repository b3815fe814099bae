package com.renmetra.lib.parsing;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Class to parse the XML.
 * 
 */
@SuppressWarnings({ "unchecked" })
public class HBXMLParser {
	// Overwritten by every parse call, so concurrent calls on one instance interfere.
	ArrayList<Object> xmlDataList = null;
	
	/**
	 * Parse the xml in ArrayList object.
	 * 
	 * @param xml
	 *            - String xml.
	 * @return ArrayList of object
	 * 
	 */
	public ArrayList<Object> parse(String xml) {
		// Null or empty input returns null without parsing.
		xmlDataList = !TextUtils.isEmpty(xml) ? parse(xml, null) : null;
		return xmlDataList;
	}
	
	/**
	 * Parse XML in ArrayList object.
	 * 
	 * @param pXmlString
	 *            - XML string to get elements
	 * @param pElementName
	 *            - if null/empty then parse assuming whole string as xml and
	 *            parse
	 * @return -Returns the ArrayList data
	 */
	public ArrayList<Object> parse(String pXmlString, String pElementName) {
		// Returns null, or a one-element list holding a map built from the root element; the
		// root's own tag name is never a key.
		xmlDataList = null;
		Document mDoc = null;
		Element mElement = null;
		LinkedHashMap<String, Object> mMap = null;
		NodeList mChildNodes = null;
		LinkedHashMap<String, Object> mNodeMap = null;
		LinkedHashMap<String, Object> mAttrMap = null;
		
		if (!TextUtils.isEmpty(pXmlString)) {
			try {
				DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
				try {
					// Keep external entities from being resolved
					mFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					mFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ex) {
				}
				mDoc = mFactory
						.newDocumentBuilder()
						.parse(new InputSource(new ByteArrayInputStream(
								pXmlString.getBytes("utf-8"))));
				
				mElement = mDoc.getDocumentElement();
				
				if (mElement != null) {
					// It contains full xml
					mMap = new LinkedHashMap<String, Object>();
					if (mElement.hasChildNodes()) {
						if (TextUtils.isEmpty(pElementName)) {
							// No tagname Given : Then it takes complete xml as
							// step
							// and
							// parse it
							
							mChildNodes = mElement.getChildNodes();
							
							// A root whose only child is a text node stores that text under "" and
							// skips child mapping. Example: <r>5</r> gives {"": "5"}. If the only
							// child is an element, the cast fails and it is mapped normally.
							if (mChildNodes.getLength() == 1) {
								try {
									mMap.put("",
											((Text) mChildNodes.item(0))
													.getData());
									mChildNodes = null;
								} catch (Exception ex) {
								}
							}
						} else {
							// Takes tag name as argument to parse
							mChildNodes = mElement
									.getElementsByTagName(pElementName);
						}
						
						if (mChildNodes != null) {
							mNodeMap = getChildrenMap(mChildNodes);
							if (mNodeMap.size() > 0) {
								mMap.putAll(mNodeMap);
							}
						}
					}
					
					// Root attributes are added only in whole-document mode and after the
					// children, so an attribute replaces a child with the same name.
					if (mElement.hasAttributes()
							&& TextUtils.isEmpty(pElementName)) {
						//==> Adding attributes to current map
						mAttrMap = getAttributesMap(mElement.getAttributes());
						if (mAttrMap.size() > 0) {
							mMap.putAll(mAttrMap);
						}
					}
					// A root with neither children nor attributes gives null, not an empty list.
					if (mMap.size() > 0) {
						xmlDataList = new ArrayList<Object>();
						xmlDataList.add(mMap);
					}
				}
			} catch (Exception e) {
			}
		}
		return xmlDataList;
	}
	
	/**
	 * This function is used to get the map of child nodes
	 * 
	 * @param pNodes
	 *            -NodeList of childs
	 * @return - LinkedHashMap of the child nodes
	 */
	private LinkedHashMap<String, Object> getChildrenMap(NodeList pNodes) {
		Node mNode = null;
		NodeList mChildNodes = null;
		LinkedHashMap<String, Object> mMap = null;
		LinkedHashMap<String, Object> mChildMap = null;
		LinkedHashMap<String, Object> mNodeMap = null;
		LinkedHashMap<String, Object> mAttrMap = null;
		
		mMap = new LinkedHashMap<String, Object>();
		
		try {
			for (int mChildCount = 0, mLength = pNodes.getLength(); mChildCount < mLength; mChildCount++) {
				mChildMap = new LinkedHashMap<String, Object>();
				mNode = pNodes.item(mChildCount);
				String mNodeName = mNode.getNodeName();
				// A failure while reading children or attributes still keeps the node
				try {
					if (mNode.hasChildNodes()) {
						mChildNodes = mNode.getChildNodes();
						if (mChildNodes.getLength() == 1) {
							try {
								mChildMap.put("",
										((Text) mChildNodes.item(0)).getData());
								mChildNodes = null;
							} catch (Exception ex) {
							}
						}
						if (mChildNodes != null) {
							mNodeMap = getChildrenMap(mNode.getChildNodes());
							if (mNodeMap.size() > 0) {
								mChildMap.putAll(mNodeMap);
							}
						}
					}
					
					//==> Adding attributes to current map
					
					if (mNode.hasAttributes()) {
						mAttrMap = getAttributesMap(mNode.getAttributes());
						if (mAttrMap.size() > 0) {
							mChildMap.putAll(mAttrMap);
						}
					}
				} catch (Exception ex) {
				}
				
				//===>If map already has key
				if (mMap.containsKey(mNodeName)) {
					ArrayList<Object> mArrayList = null;
					Object mObj = mMap.get(mNodeName);
					if (mObj instanceof ArrayList<?>) {
						mArrayList = new ArrayList<Object>(
								(ArrayList<Object>) mMap.get(mNodeName));
					} else {
						mArrayList = new ArrayList<Object>();
					}
					if (mArrayList.isEmpty())
						mArrayList.add(mObj);
					// ==>Simple Object then adding vlue of the key
					if (mChildMap.size() == 1
							&& mChildMap.containsKey("")) {
						mArrayList.add(String.valueOf(mChildMap
								.get("")));
					} else {
						mArrayList.add(mChildMap);
					}
					mMap.remove(mNodeName);
					mMap.put(mNodeName, mArrayList);
				} else {
					// ==>adding new object
					if (!(TextUtils.isEmpty(mNodeName))) {
						if (!mNodeName.equalsIgnoreCase("#text"))
							mMap.put(mNodeName, mChildMap);
					}
				}
				// A map holding only the "" text entry collapses to its string, so <a>x</a> maps a
				// to "x".
				if (mChildMap.size() == 1 && mMap.get(mNodeName) instanceof LinkedHashMap) {
					LinkedHashMap<String, Object> mObj = (LinkedHashMap<String, Object>)mMap.get(mNodeName);
					if(mObj.containsKey("")){
						mMap.put(mNodeName, mObj.get(""));
					}
				}
			}
		} catch (Exception e) {
		}
		return mMap;
	}
	
	/**
	 * This function is used to convert NamedNodeMap to LinkedHashMap
	 * 
	 * @param pNodeMap
	 *            -NamedNodeMap of childs nodes
	 * @return -LinkedHashMap
	 */
	private LinkedHashMap<String, Object> getAttributesMap(
			NamedNodeMap pNodeMap) {
		
		int mAttrCount = 0;
		Node mNode = null;
		LinkedHashMap<String, Object> mAttrMap = null;
		
		mAttrMap = new LinkedHashMap<String, Object>();
		try {
			for (int mCount = 0, mLength = pNodeMap.getLength(); mCount < mLength; mCount++) {
				mNode = pNodeMap.item(mAttrCount);
				mAttrMap.put(mNode.getNodeName(), mNode.getNodeValue());
				mAttrCount++;
			}
		} catch (Exception e) {
		}
		return mAttrMap;
	}
}
