/*
 * Stores Tree records in the trees table and, when asked, downloads each tree's photos and audio
 * clips into local folders before writing its row. Callers must call open() before any insert,
 * query, update or delete, since database is only assigned there, and close() afterwards; the four
 * remote path fields must be set before any blob download. addTree and updateTree build the same
 * ContentValues, fetch files through getBlobs, getBlob and the two save methods, and skip the
 * database write when a fetch throws. Reads go through cursorToTree, which depends on the column
 * order of allColumns.
 */
package hk.teldato.cutrees.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import hk.teldato.cutrees.model.Model;
import hk.teldato.cutrees.model.Tree;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class TreesDataSource {

  // Database fields
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;
  /**
   * The order here must match the indexes read in cursorToTree, treeID at 0 through strokes at 19;
   * inserting a column in the middle shifts every later index.
   */
  private String[] allColumns = { MySQLiteHelper.COLUMN_TREE_ID,
		  MySQLiteHelper.COLUMN_CHINESE_NAME,
		  MySQLiteHelper.COLUMN_ENGLISH_NAME,
		  MySQLiteHelper.COLUMN_LATIN_NAME,
		  MySQLiteHelper.COLUMN_FAMILY_CHINESE,
		  MySQLiteHelper.COLUMN_FAMILY_ENGLISH,
		  MySQLiteHelper.COLUMN_CHECK_LIST_NAME,
		  MySQLiteHelper.COLUMN_LOCATION,
	      MySQLiteHelper.COLUMN_DESCRIPTION,
	      MySQLiteHelper.COLUMN_EDESCRIPTION,
	      MySQLiteHelper.COLUMN_NO_OF_PHOTO,
	      MySQLiteHelper.COLUMN_CRDATE,
	      MySQLiteHelper.COLUMN_REUPDATE,
	      MySQLiteHelper.COLUMN_CRUSER,
	      MySQLiteHelper.COLUMN_FLOWER_DATE,
	      MySQLiteHelper.COLUMN_FLOWER_DATE_DISPLAY,
	      MySQLiteHelper.COLUMN_FRUIT_DATE,
	      MySQLiteHelper.COLUMN_FRUIT_DATE_DISPLAY,
	      MySQLiteHelper.COLUMN_ID,
		  MySQLiteHelper.COLUMN_STROKES};
  //remote paths of the blobs
  public String photoPath,audioPath,descriptionPath,descriptionChinesePath;
  //Context
  private Context context;

  public TreesDataSource(Context context) {
    // Creating the helper does not open the database; that waits until open() is called.
    dbHelper = new MySQLiteHelper(context);
    this.context = context;
  }

  /**
   * get writable database
   * @throws SQLException
   */
  public void open() throws SQLException {
    // getWritableDatabase runs onCreate or onUpgrade on first use and throws SQLException if the
    // database cannot be opened.
    database = dbHelper.getWritableDatabase();
  }

  /**
   * close db
   */
  public void close() {
    dbHelper.close();
  }

  /**
   * add tree and download its blobs
   * @param tree
   */
  public void addTree(Tree tree) {
	  // Downloads blobs by default, so the remote path fields must already be set.
	  addTree(tree,true);
  }
  /**
   * add tree
   * @param tree
   * @param getBlob
   */
  public void addTree(Tree tree, boolean getBlob) {
	  ContentValues values = new ContentValues();
	  values.put(MySQLiteHelper.COLUMN_TREE_ID, tree.getTreeID());
	  values.put(MySQLiteHelper.COLUMN_CHINESE_NAME, tree.getChineseName());
	  values.put(MySQLiteHelper.COLUMN_ENGLISH_NAME, tree.getEnglishName());
	  values.put(MySQLiteHelper.COLUMN_LATIN_NAME, tree.getLatinName()); 
	  values.put(MySQLiteHelper.COLUMN_FAMILY_CHINESE, tree.getFamilyChinese());
	  values.put(MySQLiteHelper.COLUMN_FAMILY_ENGLISH, tree.getFamilyEnglish());
	  values.put(MySQLiteHelper.COLUMN_CHECK_LIST_NAME, tree.getCheckListName()); 
	  values.put(MySQLiteHelper.COLUMN_LOCATION, tree.getLocation());
	  values.put(MySQLiteHelper.COLUMN_DESCRIPTION, tree.getDescription());
	  values.put(MySQLiteHelper.COLUMN_EDESCRIPTION, tree.getEDescription()); 
	  values.put(MySQLiteHelper.COLUMN_NO_OF_PHOTO, tree.getNoOfPhoto());
	  values.put(MySQLiteHelper.COLUMN_CRDATE, tree.getCrDate()); 
	  values.put(MySQLiteHelper.COLUMN_REUPDATE, tree.getReUpDate());
	  values.put(MySQLiteHelper.COLUMN_CRUSER, tree.getCrUser());
	  values.put(MySQLiteHelper.COLUMN_FLOWER_DATE, tree.getFlowerDate());
	  values.put(MySQLiteHelper.COLUMN_FLOWER_DATE_DISPLAY, tree.getFlowerDateDisplay());
	  values.put(MySQLiteHelper.COLUMN_FRUIT_DATE, tree.getFruitDate());
	  values.put(MySQLiteHelper.COLUMN_FRUIT_DATE_DISPLAY, tree.getFruitDateDisplay());
	  values.put(MySQLiteHelper.COLUMN_ID, tree.getID());
	  values.put(MySQLiteHelper.COLUMN_STROKES, tree.getStrokes());
	  
	  // If getBlobs throws, the method returns before insert and the row is not written, while
	  // files saved before the failure stay on disk. A download that merely fails to connect
	  // returns null rather than throwing, so in that case the row is still inserted.
	  if(getBlob)
		try{
			  getBlobs(tree);
		}catch(Exception e){
			return;
		}
	  // With treeID as primary key, inserting an existing treeID makes insert return -1 instead of
	  // replacing the row.
	  database.insert(MySQLiteHelper.TABLE_TREES, null, values);
  }

  /**
   * delete trees
   * @param tree
   */
  public void deleteTree(Tree tree) {
    // Only treeID is used to find the row; every other field of the tree is disregarded.
    int id = tree.getTreeID();
    System.out.println("Tree deleted with id: " + id);
    database.delete(MySQLiteHelper.TABLE_TREES, MySQLiteHelper.COLUMN_TREE_ID
        + " = " + id, null);
  }

  /**
   * get all trees order by familyEnglish
   * @return
   */
  public List<Tree> getAllTrees() {
    List<Tree> trees = new ArrayList<Tree>();

    // A null selection returns every row, sorted by the familyEnglish text.
    Cursor cursor = database.query(MySQLiteHelper.TABLE_TREES,
        allColumns, null, null, null, null, MySQLiteHelper.COLUMN_FAMILY_ENGLISH);

    // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is skipped
    // and an empty list is returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      Tree tree = cursorToTree(cursor);
      trees.add(tree);
      cursor.moveToNext();
    }
    // Make sure to close the cursor
    cursor.close();
    return trees;
  }
  /**
   * get tree by id
   * @param id
   * @return
   */
  public Tree getTree(int id) {
	  // The id is bound as a ? argument, so it is passed as its string form.
	  Cursor cursor = database.query(MySQLiteHelper.TABLE_TREES, allColumns, MySQLiteHelper.COLUMN_TREE_ID+"=?",new String[] { String.valueOf(id) },null,null,null,null);
	  if (cursor != null)
		  cursor.moveToFirst();
	  // Reads the first matching row; because treeID is the primary key, at most one row can
	  // match.
	  Tree tree = cursorToTree(cursor);
	// make sure to close the cursor
	  cursor.close();
	  return tree;
  }

  /**
   * get number of trees
   * @return
   */
  public int getTreesCount() {
      // The count comes from the number of rows the cursor holds over the whole table.
      String countQuery = "SELECT  * FROM " + MySQLiteHelper.TABLE_TREES;
      Cursor cursor = database.rawQuery(countQuery, null);
      int count = cursor.getCount();
      cursor.close();
      return count;
  }
  /**
   * update tree
   * @param tree
   * @return
   */
  public int updateTree(Tree tree){
	  // Like addTree, this overload downloads blobs by default.
	  return updateTree(tree,true);
  }
  /**
   * update tree
   * @param tree
   * @param getBlob
   * @return
   */
  public int updateTree(Tree tree, boolean getBlob) {
	  ContentValues values = new ContentValues();
	  values.put(MySQLiteHelper.COLUMN_TREE_ID, tree.getTreeID());
	  values.put(MySQLiteHelper.COLUMN_CHINESE_NAME, tree.getChineseName());
	  values.put(MySQLiteHelper.COLUMN_ENGLISH_NAME, tree.getEnglishName());
	  values.put(MySQLiteHelper.COLUMN_LATIN_NAME, tree.getLatinName()); 
	  values.put(MySQLiteHelper.COLUMN_FAMILY_CHINESE, tree.getFamilyChinese());
	  values.put(MySQLiteHelper.COLUMN_FAMILY_ENGLISH, tree.getFamilyEnglish());
	  values.put(MySQLiteHelper.COLUMN_CHECK_LIST_NAME, tree.getCheckListName()); 
	  values.put(MySQLiteHelper.COLUMN_LOCATION, tree.getLocation());
	  values.put(MySQLiteHelper.COLUMN_DESCRIPTION, tree.getDescription());
	  values.put(MySQLiteHelper.COLUMN_EDESCRIPTION, tree.getEDescription()); 
	  values.put(MySQLiteHelper.COLUMN_NO_OF_PHOTO, tree.getNoOfPhoto());
	  values.put(MySQLiteHelper.COLUMN_CRDATE, tree.getCrDate()); 
	  values.put(MySQLiteHelper.COLUMN_REUPDATE, tree.getReUpDate());
	  values.put(MySQLiteHelper.COLUMN_CRUSER, tree.getCrUser());
	  values.put(MySQLiteHelper.COLUMN_FLOWER_DATE, tree.getFlowerDate());
	  values.put(MySQLiteHelper.COLUMN_FLOWER_DATE_DISPLAY, tree.getFlowerDateDisplay());
	  values.put(MySQLiteHelper.COLUMN_FRUIT_DATE, tree.getFruitDate());
	  values.put(MySQLiteHelper.COLUMN_FRUIT_DATE_DISPLAY, tree.getFruitDateDisplay());
	  values.put(MySQLiteHelper.COLUMN_ID, tree.getID());
	  values.put(MySQLiteHelper.COLUMN_STROKES, tree.getStrokes());
	  // -1 means the blob download threw and no update was tried; otherwise the result is the
	  // number of rows changed, 0 when no row has this treeID.
	  int result = -1;
	  if(getBlob)
		try{
			  getBlobs(tree);
		}catch(Exception e){
			return result;
		}

	  // updating row with given treeID
	  result = database.update(MySQLiteHelper.TABLE_TREES, values, MySQLiteHelper.COLUMN_TREE_ID + " = ?",
	          new String[] { String.valueOf(tree.getTreeID()) });
	  return result;

  }

  /**
   * convert cursor into tree object
   * @param cursor
   * @return
   */
  private Tree cursorToTree(Cursor cursor) {
    // Indexes follow allColumns, for example index 10 is noOfPhoto and index 19 is strokes.
    Tree tree = new Tree();
    tree.setTreeID(cursor.getInt(0));
    tree.setChineseName(cursor.getString(1));
    tree.setEnglishName(cursor.getString(2));
    tree.setLatinName(cursor.getString(3));
    tree.setFamilyChinese(cursor.getString(4));
    tree.setFamilyEnglish(cursor.getString(5));
    tree.setCheckListName(cursor.getString(6));
    tree.setLocation(cursor.getString(7));
    tree.setDescription(cursor.getString(8));
    tree.setEDescription(cursor.getString(9));
    tree.setNoOfPhoto(cursor.getInt(10));
    tree.setCrDate(cursor.getString(11));
    tree.setReUpDate(cursor.getString(12));
    tree.setCrUser(cursor.getString(13));
    tree.setFlowerDate(cursor.getString(14));
    tree.setFlowerDateDisplay(cursor.getString(15));
    tree.setFruitDate(cursor.getString(16));
    tree.setFruitDateDisplay(cursor.getString(17));
    tree.setID(cursor.getString(18));
    tree.setStrokes(cursor.getInt(19));
    return tree;
  }
  /**
   * get images and description audios of the tree
   * @param tree
   * @throws Exception
   */
  private void getBlobs(Tree tree) throws Exception{
	  // Fetches three photos named from treeID and four clips named from the text ID, in that
	  // order. For treeID 42 the thumbnail is fetched from photoPath + "42_t.jpg" and saved as
	  // 42_t.jpg in the image folder.
	  String url, filename;
	  filename = tree.getTreeID() + "_t.jpg";
	  url = photoPath + filename;
	  saveImage(filename,getBlob(url));
	  
	  filename = tree.getTreeID() + "_1.jpg";
	  url = photoPath + filename;
	  saveImage(filename,getBlob(url));
	  
	  filename = tree.getTreeID() + "_2.jpg";
	  url = photoPath + filename;
	  saveImage(filename,getBlob(url));
	  
	  String folder = "english/";
	  // Audio names use getID() rather than treeID; with ID "A7" the English clip is fetched from
	  // audioPath + "english/A7_e.mp3" and saved as english/A7_e.mp3 in the audio folder.
	  filename = tree.getID() + "_e.mp3";
	  url = audioPath + folder + filename;
	  saveAudio(folder+filename,getBlob(url));
	  	  
	  folder = "scientific/";
	  filename = tree.getID() + "_s.mp3";
	  url = audioPath + folder + filename;
	  saveAudio(folder+filename,getBlob(url));
	  
	  folder = "paragraph/";
	  filename = tree.getID() + ".mp3";
	  // Here the remote URL has no folder part, while the local file still goes into paragraph/,
	  // which keeps it apart from the Chinese description clip of the same file name in
	  // paragraphc/.
	  url = descriptionPath + filename;
	  saveAudio(folder+filename,getBlob(url));
	  		  
	  folder = "paragraphc/";
	  filename = tree.getID() + ".mp3";
	  url = descriptionChinesePath + filename;
	  saveAudio(folder+filename,getBlob(url));
	  
  }
  /**
   * get image/audio
   * @param url
   * @return
   * @throws Exception
   */
  private byte[] getBlob(String url) throws Exception{
	  // This is the one failure that leaves as an exception, and it makes addTree and updateTree
	  // skip their database write.
	  if(!Model.isNetworkAvailabe(context)){
		  throw new Exception("No network connection");
	  }
      // Any error opening or reading the connection is logged and turned into a null result, which
      // the save methods treat as nothing to write.
      try {
          /* Open a connection to that URL. */
          URL imageUrl = new URL(url);

          /*
           * Define InputStreams to read from the URLConnection.
           */
          URLConnection ucon = imageUrl.openConnection();
          InputStream is = ucon.getInputStream();
          BufferedInputStream bis = new BufferedInputStream(is);

          /*
           * Read bytes to the Buffer until there is nothing more to read(-1).
           */
          ByteArrayOutputStream baf = new ByteArrayOutputStream();
          int current = 0;
          // Reads one byte per call; the BufferedInputStream keeps this from becoming one read on
          // the connection per byte.
          while ((current = bis.read()) != -1) {
              baf.write(current);
          }
          bis.close();

          return baf.toByteArray();
      } catch (Exception e) {
          Log.d("BlobManager", "Error: " + e.toString());
      }
      return null;
  }
  /**
   * Save image to folder
   * @param filename
   * @param image
   */
  private void saveImage(String filename, byte[] image){
	  // A null blob from a failed download is skipped, leaving any older file of that name in
	  // place.
	  if(image != null){
			File dir = Model.getImageDir(Model.context);
			 File img = new File(dir,filename);
		try {
		    // The filename is built from values in the parsed XML, so the target must resolve
		    // inside the image folder before anything is written.
		    if(!isWithinDir(dir, img)){
		    	Log.d("BlobManager", "Skipping file outside image folder: " + filename);
		    	return;
		    }
		    // try-with-resources closes the stream even when write throws; an existing file of the
		    // same name is overwritten.
		    try (FileOutputStream out = new FileOutputStream(img)) {
		    	out.write(image);
		    }
		}catch (Exception e) {
		    e.printStackTrace();
		}			
	}
	  
  }
  /**
   * save audio to folder
   * @param filename
   * @param audio
   */
  private void saveAudio(String filename, byte[] audio){
	  if(audio != null){
			File dir = Model.getAudioDir(Model.context);
			 File file = new File(dir,filename);
		try {
		    // The same containment check as for images, applied after the subfolder has been
		    // joined into the name.
		    if(!isWithinDir(dir, file)){
		    	Log.d("BlobManager", "Skipping file outside audio folder: " + filename);
		    	return;
		    }
		    try (FileOutputStream out = new FileOutputStream(file)) {
		    	out.write(audio);
		    }
		}catch (Exception e) {
		    e.printStackTrace();
		}			
	}
	  
  }
  /**
   * check that a file resolves to a location inside the given folder
   * @param dir
   * @param file
   * @return
   * @throws IOException
   */
  private static boolean isWithinDir(File dir, File file) throws IOException {
	  // Canonical paths resolve ".." segments and symbolic links, so the comparison is made on the
	  // real locations.
	  String base = dir.getCanonicalPath();
	  // The trailing separator stops a sibling folder with a shared prefix from passing: with base
	  // /data/img, the file /data/img2/x.jpg starts with "/data/img" but not with "/data/img/".
	  if(!base.endsWith(File.separator)){
		  base = base + File.separator;
	  }
	  return file.getCanonicalPath().startsWith(base);
  }
}
