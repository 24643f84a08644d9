/*
 * Defines the schema of the single trees table and lets SQLiteOpenHelper create it on first open
 * and rebuild it when the version number changes. The column name constants are shared with
 * TreesDataSource, whose projection and cursor indexes follow the same column order as the create
 * statement.
 */
package hk.teldato.cutrees.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {
	  public static final String TABLE_TREES = "trees";
	  
	  /**
	   * These constants serve as the schema column names, the ContentValues keys and the query
	   * projection, so renaming one changes all three at once.
	   */
	  public static final String COLUMN_TREE_ID = "treeID";
	  public static final String COLUMN_CHINESE_NAME = "chineseName";
	  public static final String COLUMN_ENGLISH_NAME = "englishName";
	  public static final String COLUMN_LATIN_NAME = "latinName";
	  public static final String COLUMN_FAMILY_CHINESE = "familyChinese";
	  public static final String COLUMN_FAMILY_ENGLISH = "familyEnglish";
	  public static final String COLUMN_CHECK_LIST_NAME = "checkListName";
	  public static final String COLUMN_LOCATION = "location";
	  public static final String COLUMN_DESCRIPTION = "description";
	  public static final String COLUMN_EDESCRIPTION = "eDescription";  
	  public static final String COLUMN_NO_OF_PHOTO = "noOfPhoto";  
	  public static final String COLUMN_CRDATE = "crDate";
	  public static final String COLUMN_REUPDATE = "reUpDate";
	  public static final String COLUMN_CRUSER = "crUser";
	  public static final String COLUMN_FLOWER_DATE = "flowerDate";
	  public static final String COLUMN_FLOWER_DATE_DISPLAY = "flowerDateDisplay";
	  public static final String COLUMN_FRUIT_DATE = "fruitDate";
	  public static final String COLUMN_FRUIT_DATE_DISPLAY = "fruitDateDisplay";
	  public static final String COLUMN_ID = "id";
	  public static final String COLUMN_STROKES = "strokes";

	  private static final String DATABASE_NAME = "items";
	  /**
	   * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
	   * the table, so every stored tree is lost until the records are imported again.
	   */
	  private static final int DATABASE_VERSION = 1;
	  /**
	   * treeID is declared integer primary key, so SQLite uses it as the row key and a second
	   * insert with the same treeID fails instead of adding a duplicate row.
	   */
	  private static final String DATABASE_CREATE = "create table "
	      + TABLE_TREES + "(" + 
		  COLUMN_TREE_ID + " integer primary key , " + 
		  COLUMN_CHINESE_NAME + " text,"+
		  COLUMN_ENGLISH_NAME + " text,"+
		  COLUMN_LATIN_NAME + " text,"+
		  COLUMN_FAMILY_CHINESE + " text,"+
		  COLUMN_FAMILY_ENGLISH + " text,"+
		  COLUMN_CHECK_LIST_NAME + " text,"+
		  COLUMN_LOCATION + " text,"+
		  COLUMN_DESCRIPTION + " text,"+
		  COLUMN_EDESCRIPTION + " text,"+
		  COLUMN_NO_OF_PHOTO + " integer,"+
		  COLUMN_CRDATE + " text,"+
		  COLUMN_REUPDATE + " text,"+
		  COLUMN_CRUSER + " text,"+
		  COLUMN_FLOWER_DATE + " text,"+
		  COLUMN_FLOWER_DATE_DISPLAY + " text,"+
		  COLUMN_FRUIT_DATE + " text,"+
		  COLUMN_FRUIT_DATE_DISPLAY + " text,"+
		  COLUMN_ID + " text,"+
		  COLUMN_STROKES + " integer" +");";

	  public MySQLiteHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

	  @Override
	  public void onCreate(SQLiteDatabase database) {
	    // Runs only when the database has no schema yet, that is on the first getWritableDatabase
	    // call for this database name.
	    database.execSQL(DATABASE_CREATE);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.w(MySQLiteHelper.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
	    // The table is dropped first because create table without if not exists would fail on a
	    // table that is already there.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_TREES);
	    onCreate(db);
	  }

	}
