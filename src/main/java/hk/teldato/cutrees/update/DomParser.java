package hk.teldato.cutrees.update;

import android.content.res.AssetManager;
import android.util.Log;

import hk.teldato.cutrees.model.Tree;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomParser {
	public Document dom;
	public List<Tree> trees = new ArrayList<Tree>();
	public String photoPath;
	public String audioPath;
	public String descriptionPath;
	public String descriptionChinesePath;
	public AssetManager assetManager;
	public void parseXml(InputStream is){
		//parse the xml file; a stream that cannot be parsed leaves dom null and no trees
		dom = null;
		parseXmlFile(is);
		if (dom != null)
			parseDocument();
	}
	 private void parseXmlFile(InputStream is){
		//get the factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		//do not resolve external entities; ignored where the parser does not support these features
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(ParserConfigurationException e) {
			//feature not supported by this parser
		}
		try {
			//Using factory get an instance of document builder
			DocumentBuilder db = dbf.newDocumentBuilder();
			//parse using builder to get DOM representation of the XML file
			dom = db.parse(is);
			Log.d("Success","Read!!!!");
		}catch(ParserConfigurationException pce) {
			pce.printStackTrace();
		}catch(SAXException se) {
			se.printStackTrace();
		}catch(IOException ioe) {
			Log.e("Failed","Could not load '"+ioe.getMessage()+"'!");
			ioe.printStackTrace();
		}
	 }
	 private void parseDocument(){
		//get the root element
		Element docEle = dom.getDocumentElement();
		//get a nodelist of <TreeRecord> elements
		NodeList nl = docEle.getElementsByTagName("TreeRecord");
		if(nl != null && nl.getLength() > 0) {
			for(int i = 0 ; i < nl.getLength();i++) {
				Element el = (Element)nl.item(i); 
				Tree tree = getTree(el);
				trees.add(tree);
			}
		}
		nl = docEle.getElementsByTagName("Path");
		if(nl != null && nl.getLength() > 0) {
			for(int i = 0 ; i < nl.getLength();i++) {
				Element el = (Element)nl.item(i); 
				photoPath = getTextValue(el, "TreePhotoPath");
				audioPath = getTextValue(el, "TreeAudioPath");
				descriptionPath = getTextValue(el, "TreeDescriptionPath");
				descriptionChinesePath = getTextValue(el, "TreeDescriptionPathChinese");
			}
		}
	 }
	 /**
	  * I take a tree element and read the values in order to create a Tree instance.
	  * @param el
	  * @return
	  */
	 private Tree getTree(Element el){
		 
		 //for each <TreeRecord> element get text or int values of its fields
		 int treeID = getIntValue(el, "TreeID");
		 String chineseName = getTextValue(el, "ChineseName");
		 String englishName = getTextValue(el, "EnglishName");
		 String latinName = getTextValue(el, "ScientificName");
		 String familyChinese = getTextValue(el, "FamilyChinese");
		 String familyEnglish = getTextValue(el, "Family");
		 String checkListName = getTextValue(el, "CheckListName");
		 String location = getTextValue(el, "Location");	
		 String description = getTextValue(el, "Description");	
		 String eDescription = getTextValue(el, "EngDescription");
		 String flowerDate = getTextValue(el, "FlowerDate");	
		 String flowerDateDisplay = getTextValue(el, "FlowerDateDisplay");
		 String fruitDate = getTextValue(el, "FruitDate");
		 String fruitDateDisplay = getTextValue(el, "FruitDateDisplay");
		 String id = getTextValue(el, "ID");		 
		 String crDate = getTextValue(el, "CrDate");
		 String reUpDate = getTextValue(el, "ReUpDate");
		 String crUser = getTextValue(el, "CrUser");
		 int noOfPhoto = getIntValue(el, "NoOfPhoto");
		 int strokes = getIntValue(el, "Strokes");
		 //Create a new Tree with the value read from the xml nodes
		 Tree tree = new Tree();
		 tree.setTreeID(treeID);
		 tree.setEnglishName(truncate(englishName));
		 tree.setChineseName(truncate(chineseName));
		 tree.setLatinName(truncate(latinName));
		 tree.setFamilyChinese(truncate(familyChinese));
		 tree.setFamilyEnglish(truncate(familyEnglish));
		 tree.setCheckListName(checkListName);
		 tree.setLocation(location);
		 tree.setDescription(description);
		 tree.setEDescription(eDescription);
		 tree.setFlowerDate(flowerDate);
		 tree.setFlowerDateDisplay(flowerDateDisplay);
		 tree.setFruitDate(fruitDate);
		 tree.setFruitDateDisplay(fruitDateDisplay);
		 tree.setID(id);
		 tree.setCrDate(crDate);
		 tree.setReUpDate(reUpDate);
		 tree.setCrUser(crUser);
		 tree.setNoOfPhoto(noOfPhoto);
		 tree.setStrokes(strokes);
		 return tree;
	 }
	/**
	 * I take a xml element and the tag name, look for the tag and get
	 * the text content 
	 * i.e for <employee><name>John</name></employee> xml snippet if
	 * the Element points to employee node and tagName is name I will return John  
	 * @param ele
	 * @param tagName
	 * @return
	 */
	 private String getTextValue(Element ele, String tagName) {
		 String textVal = "";
		 NodeList nl = ele.getElementsByTagName(tagName);
		 if(nl != null && nl.getLength() > 0) {
			 Element el = (Element)nl.item(0);
			 if(el.hasChildNodes()){
				 textVal = el.getFirstChild().getNodeValue();
			 }
			
		 }

		 return textVal;
	 }

	/**
	 * Calls getTextValue and returns an int value
	 * @param ele
	 * @param tagName
	 * @return
	 */
	 private int getIntValue(Element ele, String tagName) {
		 //in production application you would catch the exception
	 return Integer.parseInt(getTextValue(ele,tagName));
	 }

	 private String truncate(String s){
		 return s.trim().replace("\n", "");
	 }
	 private void printData(){
		 System.out.println("No of Trees '" + trees.size() + "'.");
		 Iterator<Tree> it = trees.iterator();
		 while(it.hasNext()) {
			 System.out.println(it.next().toString());
		 }
	 }

}
