package hk.teldato.cutrees.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import hk.teldato.cutrees.model.Constants;
import hk.teldato.cutrees.model.Model;
import hk.teldato.cutrees.model.Tree;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Update {
	private Context mContext;
	private TreesDataSource datasource;
	private ProgressDialog pd;
	InputStream is;
	
	private DomParser dpe;
	List<Tree> toDelete;
	List<Tree> toAdd;
	List<Tree> toUpdate;
	
	List<Tree> trees;
	
	public Update(Context context){
		mContext = context;
		datasource = new TreesDataSource(mContext);
	}
	public void setProgressDialog(ProgressDialog pd){
		this.pd = pd;
	}
	/**
	 * check whether if initialization is required
	 * @return boolean, true for init required, false for no
	 */
	public boolean checkInitRequired(){
		//check init file
		File init = new File(Model.getInternalStorageDir(mContext), "init.txt");		 		
		try {
			FileInputStream fis = new FileInputStream(init);
			fis.close();
			return false;
		} catch (FileNotFoundException e) {
			//not found, init required
		} catch (IOException e) {
			//cannot close fis, assume init required
		}	
		return true;
	}
	/**
	 * run initialization from the bundled xml, without getting blobs
	 */
	public void initialize(){
		pd.setMax(100);
		pd.setProgress(0);//reset progress dialog
		
		//get local assets file
		InputStream is = null;
        try {
			is = mContext.getResources().getAssets().open(Constants.defaultXmlPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
        pd.incrementProgressBy(10); //done file reading
        
		DomParser dp = new DomParser();
		dp.parseXml(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        pd.incrementProgressBy(20); //done xml parsing
        
		datasource.open();
		int size = dp.trees.size();
		if(size > 0){
			int increment = (int)Math.ceil(((float)pd.getMax() - pd.getProgress())/size);
			for (int i = 0; i < dp.trees.size(); i++){
				Tree tree = dp.trees.get(i);
				datasource.addTree(tree,false);
				pd.incrementProgressBy(increment); //each loop
			}
		}	       
		datasource.close();		 
		
		File init = new File(Model.getInternalStorageDir(mContext), "init.txt");		 
		try {
			FileOutputStream fos = new FileOutputStream(init);
			fos.write("init".getBytes());
			fos.close();
		} catch (FileNotFoundException e) {	
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		pd.incrementProgressBy(pd.getMax()-pd.getProgress()); //just make sure
	}
	
	/**
	 * update
	 */
	public void update(){
		datasource.open();
		pd.setMax(100);
		pd.setProgress(0);//reset progress dialog
		int sizeA = toAdd.size();
		int sizeU = toUpdate.size();
		int sizeD = toDelete.size();
		float ratio =  100f / (sizeA + sizeU +sizeD);
		int increment = 1;//store how much to increment for each loop, default is 1
		int interval = 1; //store the interval between increments, default is 1
		if(ratio < 1){
			//less than one percent per tree, progress after every interval
			interval = (int)Math.floor(1f/ratio);
		}else{
			increment = (int)Math.floor(ratio);
		}
		int i;
		if(sizeA > 0){
			for (i = 0; i < sizeA; i++){
				datasource.addTree(toAdd.get(i));
				if(i%interval == 0)
					pd.incrementProgressBy(increment); //each loop or interval
			}
		}
		if(sizeU > 0){
			for (i = 0; i < sizeU; i++){
				datasource.updateTree(toUpdate.get(i));
				if(i%interval == 0)
					pd.incrementProgressBy(increment); //each loop or interval
			}
		}
		if(sizeD > 0){
			for (i = 0; i < sizeD; i++){
				datasource.deleteTree(toDelete.get(i));
				if(i%interval == 0)
					pd.incrementProgressBy(increment); //each loop or interval
			}
		}
		pd.incrementProgressBy(pd.getMax()-pd.getProgress()); //just make sure
		datasource.close();	
	}

	/**
	 * download xmls and compare to check if update is required
	 * @return
	 */
	public boolean checkUpdate(){
		//get xml file
		dpe = new DomParser();
		InputStream is;
		
        try {
			is = getXMLfile(Constants.xmlUrl);
		} catch (Exception e) {
			return false;
		}
        
		dpe.parseXml(is);
		try {
			is.close(); //also releases the connection
		} catch (IOException e) {
		}
		if(dpe.dom == null){
			return false; //unreadable records: no update, rather than deleting every tree
		}
		datasource.photoPath = dpe.photoPath;
		datasource.audioPath = dpe.audioPath;
		datasource.descriptionPath = dpe.descriptionPath;
		datasource.descriptionChinesePath = dpe.descriptionChinesePath;
		//compare and collect trees data to update
		datasource.open();
		toAdd = new ArrayList<Tree>();
		toUpdate = new ArrayList<Tree>();
		toDelete = datasource.getAllTrees();
		sortTreeById(toDelete); //sort ascend
		int sizeAll = dpe.trees.size(); 
		int i;
		for (i = 0; i < sizeAll; i++){
		      Tree tree = dpe.trees.get(i);
		      int p = findTreeById(toDelete,tree.getTreeID());
		      if(toDelete.size() >= 0 && p < toDelete.size()){
		    	  Tree existed = toDelete.get(p);
		    	  if(!existed.getReUpDate().equals(tree.getReUpDate())){
		    		  toUpdate.add(tree); //mark those to update
		    	  }
		    	  toDelete.remove(p); //removed processed records from the todelete list 
		      }else{
		    	  toAdd.add(tree); //mark those to add
		      }
		}	  
		datasource.close();	
		if(toDelete.size()>0 || toAdd.size()>0 ||toUpdate.size()>0){
			return true;
		}
		return false;
	}
	/**
	 * sort the trees list by treeID, Arranges the elements in a trees list to ascending order.
	 * @param list
	 */
	private void sortTreeById(List<Tree> list){
		Collections.sort(list, new IdComparator());
	}
	/**
	 * find a tree by treeID, returns the index if found, and returns the size if not found
	 * @param list
	 * @param id
	 * @return
	 */
	private int findTreeById(List<Tree> list, int id){
		int length = list.size();
		for (int i=0; i < length; i++)
		{
			int treeID = list.get(i).getTreeID();
			if(treeID == id){
				return i;
			}else if (treeID > id){
				break;
			}
		}	
		return length;
	}
	/**
	 * comparator class
	 */
	public class IdComparator implements Comparator<Object> {
	    public int compare(Object obj1, Object obj2) {

	        Tree t1 = (Tree) obj1;
	        Tree t2 = (Tree) obj2;

	        return t1.getTreeID() - t2.getTreeID();
	    }
	}
	/**
	 * method used to get the xml file from url
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public InputStream getXMLfile(String url)throws IOException{
		URL uri = new URL(url);
		HttpURLConnection urlConnection = (HttpURLConnection) uri.openConnection();
		InputStream is = urlConnection.getInputStream();
		int status  = urlConnection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK){
			Log.d("tag","HTTP error, invalid server status code: " + status);
		}
		return is;
	}
}
