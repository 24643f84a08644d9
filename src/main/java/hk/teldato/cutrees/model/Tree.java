/*
 * Holds one tree record's bilingual fields and finds its media. Each image or audio lookup tries a
 * downloaded file under Model's document directory first, then the bundled copy under assets
 * "static/", and returns an empty string or null when neither exists. Image filenames are built
 * from the numeric treeID and audio filenames from the string id. Localized getters pick Chinese
 * or English fields from Model.locale, and every media method needs Model.context, which is set by
 * constructing Model.
 */
package hk.teldato.cutrees.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Tree {
	/**
	 * Keys image filenames, such as 12_t.jpg for the thumbnail of tree 12.
	 */
	private int treeID;
	private String chineseName;
	private String englishName;
	private String latinName;
	private String familyChinese;
	private String familyEnglish;
	private String checkListName;
	private String location;
	private String description;
	private String eDescription;
	private String flowerDate;
	private String flowerDateDisplay;
	private String fruitDate;
	private String fruitDateDisplay;
	/**
	 * Keys audio filenames; it is separate from treeID.
	 */
	private String id;
	private int noOfPhoto;
	private String crDate;
	private String crUser;
	private String reUpDate;
	private int strokes;
	
	public Tree() {
	}
	
	public Tree(String chineseName, String englishName, String latinName) {
		this.chineseName = chineseName;
		this.englishName = englishName;
		this.latinName = latinName;
	}
	
	public int getTreeID() {
		return treeID;
	}
	public void setTreeID(int treeID) {
		this.treeID = treeID;
	}

	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getLatinName() {
		return latinName;
	}

	public void setLatinName(String latinName) {
		this.latinName = latinName;
	}

	public String getFamilyChinese() {
		return familyChinese;
	}

	public void setFamilyChinese(String familyChinese) {
		this.familyChinese = familyChinese;
	}

	public String getFamilyEnglish() {
		return familyEnglish;
	}

	public void setFamilyEnglish(String familyEnglish) {
		this.familyEnglish = familyEnglish;
	}

	public String getCheckListName() {
		return checkListName;
	}

	public void setCheckListName(String checkListName) {
		this.checkListName = checkListName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getEDescription() {
		return eDescription;
	}

	public void setEDescription(String eDescription) {
		this.eDescription = eDescription;
	}
	
	public String getFlowerDate() {
		return flowerDate;
	}

	public void setFlowerDate(String flowerDate) {
		this.flowerDate = flowerDate;
	}

	public String getFlowerDateDisplay() {
		return flowerDateDisplay;
	}

	public void setFlowerDateDisplay(String flowerDateDisplay) {
		this.flowerDateDisplay = flowerDateDisplay;
	}
	
	public String getFruitDate() {
		return fruitDate;
	}

	public void setFruitDate(String fruitDate) {
		this.fruitDate = fruitDate;
	}

	public String getFruitDateDisplay() {
		return fruitDateDisplay;
	}

	public void setFruitDateDisplay(String fruitDateDisplay) {
		this.fruitDateDisplay = fruitDateDisplay;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public int getNoOfPhoto() {
		return noOfPhoto;
	}

	public void setNoOfPhoto(int noOfPhoto) {
		this.noOfPhoto = noOfPhoto;
	}

	public int getStrokes() {
		return strokes;
	}

	public void setStrokes(int strokes) {
		this.strokes = strokes;
	}

	public String getCrDate() {
		return crDate;
	}

	public void setCrDate(String crDate) {
		this.crDate = crDate;
	}

	public String getCrUser() {
		return crUser;
	}

	public void setCrUser(String crUser) {
		this.crUser = crUser;
	}

	public String getReUpDate() {
		return reUpDate;
	}

	public void setReUpDate(String reUpDate) {
		this.reUpDate = reUpDate;
	}
	
	// downloaded image first, bundled asset otherwise
	public String getImagePath(String filename) {
		String path = "";
		try {
			File dir = Model.getImageDir(Model.context);
			File file = new File(dir, filename);
			// Opening the stream only tests that the downloaded file exists and can be read; a
			// missing file throws FileNotFoundException and falls through to the asset lookup.
			FileInputStream stream = new FileInputStream(file);
			stream.close();
			return "file://" + file.toString();
		} catch(FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String finalPath = Model.getStaticImagePath() + filename;
			InputStream stream = Model.context.getResources().getAssets().open(finalPath);
			stream.close();
			path = Model.getAssetsPath() + finalPath;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}
	
	public String getThumbnailPath() {
		return getImagePath(treeID + "_t.jpg");	
	}
	
	public String getPhotoPath() {
		return getImagePath(treeID + ".jpg");	
	}
	public String getPhotoPath(int seq) {
		// Tree 12 with seq 3 resolves to 12_3.jpg.
		return getImagePath(treeID + "_" + seq + ".jpg");	
	}

	public Bitmap getThumbnail() {
		return getImage(treeID + "_t.jpg");		
	}
	
	public Bitmap getPhoto(int id) {
		return getImage(treeID + "_" + id + ".jpg");		
	}
	
	/**
	 * Uses the same two-step lookup as getImagePath but decodes the whole file into a bitmap
	 * instead of returning a path.
	 */
	public Bitmap getImage(String filename) {
		Bitmap bitmap = null;
		try {
			File dir = Model.getImageDir(Model.context);
			File file = new File(dir, filename);
			FileInputStream stream = new FileInputStream(file);
			// If the downloaded file exists but cannot be decoded, the null bitmap is returned
			// here without trying the bundled asset.
			bitmap = BitmapFactory.decodeStream(stream);
			Log.d("getImage", file.toString());
			stream.close();
			return bitmap;
		} catch(FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String finalPath = Model.getStaticImagePath() + filename;				
			InputStream stream = Model.context.getResources().getAssets().open(finalPath);
			bitmap = BitmapFactory.decodeStream(stream);
			Log.d("getImage", finalPath);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// The result is null when neither a downloaded nor a bundled image can be opened.
			bitmap = null;
		}
		return bitmap;	
	}
	
	public String getEnglishAudioPath() {
		// For id "A01" this resolves to english/A01_e.mp3 under the mp3 folder.
		String filename = "english" + "/" + id + "_e.mp3";
		return getAudioPath(filename);	
	}
	
	public String getScientificAudioPath() {
		String filename = "scientific" + "/" + id + "_s.mp3";
		return getAudioPath(filename);	
	}
	
	public String getLocalizedDescriptionAudioPath() {
		// The Chinese locale reads from the paragraphc folder and any other locale from paragraph,
		// giving for example paragraphc/A01.mp3.
		String filename = (Model.locale.equals(Locale.TRADITIONAL_CHINESE)) ? "paragraphc" + "/" : "paragraph" + "/";
		filename += id + ".mp3";
		return getAudioPath(filename);	
	}
	
	public String getAudioPath(String filename) {
		String path = "";
		try {
			// As a side effect, getAudioDir creates the mp3 subfolders on first use.
			File dir = Model.getAudioDir(Model.context);
			File file = new File(dir, filename);
			FileInputStream stream = new FileInputStream(file);
			stream.close();
			return file.toString();
		} catch(FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String finalPath = Model.getStaticAudioPath() + filename;				
			InputStream stream = Model.context.getResources().getAssets().open(finalPath);
			stream.close();
			path = Model.getAssetsPath() + finalPath;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result is an empty string when the clip exists in neither place.
		return path;
	}	
	
	public String getLocalizedName() {
		// Any locale other than TRADITIONAL_CHINESE, for example English or simplified Chinese,
		// returns the English field; the two getters below follow the same rule.
		if(Model.locale.equals(Locale.TRADITIONAL_CHINESE))
			return chineseName;
		else
			return englishName;
	}
	
	public String getLocalizedFamily() {
		if(Model.locale.equals(Locale.TRADITIONAL_CHINESE))
			return familyChinese;
		else
			return familyEnglish;
	}

	public String getLocalizedDescription() {
		if(Model.locale.equals(Locale.TRADITIONAL_CHINESE))
			return description;
		else
			return eDescription;
	}
}
