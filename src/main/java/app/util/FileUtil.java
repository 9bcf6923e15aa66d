package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import app.ads.resource.AppResourceManager;
import app.ads.resource.ConfigPaths;

import com.mimetra.provider.CachedFileProvider;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

/**
 * External paths are built as [external storage]/data/[package]/[file]. Zero-length files count as
 * missing in every check.
 */
public class FileUtil {
	
	private static String dataFilePath(String filename){
		return "data"+File.separator+filename;
	}
	
	/**
	 * The app data folder wins. The external folder is checked only when the data copy is missing
	 * or empty.
	 */
	public static boolean isFileInDataOrExternal(Context context, String filename) {
		
			if (isFileInDataFolder(context, filename)) {
				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("FileUtil", "isFileExistInDataOrExternalFolderAndIsValid, file [" + filename + "] exists in Data Folder.");
				}
				return true;
			}
			
			if (isFileInExternalFolder(context, filename)) {
				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("FileUtil", "isFileExistInDataOrExternalFolderAndIsValid, file [" + filename + "] exists in External Folder.");
				}
				return true;
			}
		
		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("FileUtil", "isFileExistInDataOrExternalFolderAndIsValid, file [" + filename + "] does NOT exist in Data Folder and External Folder!!!");
		}
						
		return false;
	}
	
	
	/**
	 * Get the content of a file in Assets folder, with line breaks removed.
	 * 
	 * @param context
	 * @param filename in Assets
	 * @return content string, or null on error
	 */
	public static String readAssetFile(Context context, String filename) {
		StringBuilder fileContent = new StringBuilder();
		String line;
		BufferedReader br = null;
		
		try{
			InputStream is = context.getAssets().open(filename);
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			
			// readLine strips line terminators, so lines are joined with no separator: "a\nb"
			// reads as "ab".
			while ((line = br.readLine()) != null) {
				fileContent.append(line);
			}
			// Closing here and again in finally is harmless, since a second close() on a reader
			// has no effect.
			br.close();
			
			return fileContent.toString();
			
		} catch (FileNotFoundException e) { //open assets file
			LogUtil.logError("FileUtil", e.getMessage());
			
		} catch (IOException e) {
			LogUtil.logError("FileUtil", e.getMessage());
			
		} finally {
			if (br != null){
				try{
					br.close();
				}catch(IOException e){
					LogUtil.logError("FileUtil", e.getMessage());
				}
			}
		}
		
		// Reached only after an exception. A missing asset is logged, not thrown.
		return null;
	}
	
	
	/**
	 * Read the content of a file stored in Data directory.
	 * 
	 * @param context
	 * @param filename in Data directory
	 * @return content string, or null on error
	 */
	public static String readDataFile(Context context, String filename){
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		// An empty file gives an empty string. Errors are logged and give null.
		try{
			FileInputStream fis = context.openFileInput(filename);
		    byte[] buf = new byte[1024];
		    int count;
		    
		    while((count = fis.read(buf)) != -1){
		    	out.write(buf, 0, count);
		    }
		    
		    fis.close();
		    return out.toString("UTF-8");
		
		} catch (FileNotFoundException e) { //openFileInput
			LogUtil.logError("FileUtil", e.getMessage());
			
		} catch (IOException e) { // readBytes
			LogUtil.logError("FileUtil", e.getMessage());
		}
		
		return null;
	}
	
	/**
	 * Check if a non-empty file exists in external directory.
	 * [External Storage]/data/[app package name]/
	 * 
	 * @param context
	 * @param filename
	 * @return True if exists and is not empty, false otherwise.
	 */
	private static boolean isFileInExternalFolder(Context context, String filename) {
		String fullPath = "";
		File file;
		File externalRoot;
		try {
			externalRoot = Environment.getExternalStorageDirectory();
		} catch (Throwable t) {
			t.printStackTrace();
			
			LogUtil.logError("FileUtil", t.getLocalizedMessage());
			
			return false;
		}
		// The path is relative to the external storage root, not to the app-specific external
		// directory.
		fullPath = externalRoot.toString()
				+ File.separator +dataFilePath(context.getPackageName())
				+ File.separator +filename;
	
		file = new File(fullPath);
		if (file.exists()) {
			// A file that exists but is empty is reported as absent.
			if (file.length() != 0) {
				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("FileUtil", "isFileExistInExternalFolderAndIsValid, file [" + filename + "] exists in External Folder [" + fullPath + "], file-length [" + file.length() + "]");
				}
				return true;
			}
			
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("FileUtil", "isFileExistInExternalFolderAndIsValid, file [" + filename + "] exists in External Folder [" + fullPath + "], BUT file-length is ZERO!!!");
			}
			return false;
		}
		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("FileUtil", "isFileExistInExternalFolderAndIsValid, file [" + filename + "] does NOT exist in External Folder [" + fullPath + "], file-length [" + file.length() + "]");
		}						
		return false;
	}
		
		
	/**
	 * Check if a file exists in an assets sub folder.
	 * 
	 * @param context
	 * @param filenameOnly
	 * @param assetSubFolder
	 * @return True if exists, false otherwise.
	 */
	public static boolean isAssetFileExists(Context context, String filenameOnly, String assetSubFolder) {
		
		try {
		  boolean exists = false;
		  List<String> listImgFilenames;
		  
		  // For the images directory, the name list comes from AppResourceManager instead of the
		  // assets listing. The directory match ignores case, but the file name match is exact.
		  if (assetSubFolder != null
				  && assetSubFolder.equalsIgnoreCase(ConfigPaths.imagesDir)) {
			  listImgFilenames = AppResourceManager.getInstance(
					  ).getHouseAdImgNameListInAsset(context);
		  } else {
			  listImgFilenames = Arrays.asList(context.getAssets().list(assetSubFolder));
		  }
		  if (listImgFilenames.contains(filenameOnly)) {
			  exists = true;
		  }
		  
		  return exists;
			
		} catch (IOException e) {
			e.printStackTrace();
			
			LogUtil.logError("FileUtil", e.getLocalizedMessage());
		}
		return false;
	}
		
		
	/**
 	 * Check if a file exist in the local application data folder (data/data/<package_name>/files).
	 * If it has exist, we check if its file length is larger than 0. If it's size ZERO, we return false.
	 * 
	 * @param context
	 * @param filename - file name in the data folder
	 * @return True if exists, false otherwise.
	 */
	public static boolean isFileInDataFolder(Context context, String filename) {
		File file;
		
		// Resolves inside the app's private files directory, the same place openFileInput and
		// openFileOutput use.
		file = context.getFileStreamPath(filename);
		
		if (file != null && file.exists()) {
			if (file.length() != 0) {
				if (LogUtil.alogdEnabled) {
					LogUtil.logInfo("FileUtil", "isFileExistInDataFolderAndIsValid, file [" + filename + "] exists in Data Folder [" + file.getAbsolutePath() + "], file-length [" + file.length() + "]");
				}
				return true;
			}
			
			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("FileUtil", "isFileExistInDataFolderAndIsValid, file [" + filename + "] exists in Data Folder [" + file.getAbsolutePath() + "], BUT file-length is ZERO!!!");
			}
	        return false;
		}
		if (LogUtil.alogdEnabled) {
			LogUtil.logInfo("FileUtil", "isFileExistInDataFolderAndIsValid, file [" + filename + "] does NOT exist in Data Folder.");
		}						
		return false;
	}
	
	
	/**
	 * Replaces any existing content. Failures are only printed, so callers cannot tell whether the
	 * write happened.
	 */
	public static void writeDataFile(Context context, String msg, String filename){
		OutputStreamWriter outStream = null;
		
		try {
			//output file will be stored in the app's private files directory
			FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			outStream = new OutputStreamWriter(fos, "UTF-8");
	
			outStream.write(msg);
	        outStream.flush();
	        outStream.close();
	        
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			try {
				if (outStream != null){
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Save Bitmap to local file, and convert it to Uri
	 *
     *  @param context
	 * @param bitmap  The source bitmap.
	 * @param fileName The file to store the bitmap stream, in external storage or in the cache directory.
	 * @param format The desired compression format to use.
	 * @return Uri, or null on error
	 */
	public static Uri saveBitmapToLocalFile(Context context, Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
		Uri bitmapUri = null;
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		// Lossless formats such as PNG ignore the quality of 100. The whole compressed image is
		// held in memory before anything is written.
		bitmap.compress(format, 100, bytes);
		FileOutputStream outStream = null;
		File file;
		boolean canWriteOnExternalStorage = MiscUtil.hasStoragePermission(context);

		// Without storage permission, the file goes to the cache directory and a content URI
		// through CachedFileProvider is returned. With permission, a file URI on external storage
		// is returned.
		if (canWriteOnExternalStorage) {
			file = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
		} else{
			file = new File(context.getCacheDir() + File.separator + fileName);
		}

		// Deleting first means createNewFile always starts a fresh file under this name.
		if (file.exists()) {
			file.delete();
		}

		try { // Create a new file, specifying the path, and the filename
			// which we want to save the file as.
			File newTempFile;
            if (!canWriteOnExternalStorage) {
    			newTempFile = new File(context.getCacheDir() + File.separator + fileName);
    	    	newTempFile.createNewFile();  // if file already exists will do nothing
    			outStream = new FileOutputStream(newTempFile);
    			outStream.write(bytes.toByteArray()/*get byte array of bitmap*/);
                outStream.flush();
                bytes.flush();

                // The URI holds only fileName after the authority, with no cache directory path.
                bitmapUri = Uri.parse("content://" + CachedFileProvider.getAuthority(context) + "/" + fileName);
            }
			else {
				newTempFile = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
				newTempFile.createNewFile();
				outStream = new FileOutputStream(newTempFile);
				outStream.write(bytes.toByteArray()/*get byte array of bitmap*/);
                outStream.flush();
                bytes.flush();

				bitmapUri = Uri.fromFile(newTempFile);
			}

			if (LogUtil.alogdEnabled) {
				LogUtil.logInfo("FileUtil", "saveBitmapToLocalFile() - canWriteExternal [" + canWriteOnExternalStorage + "], newTempFile [" + newTempFile.getAbsolutePath() + "], uri [" + bitmapUri + "]");
			}

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			try {
				bytes.close();
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Null when writing failed.
		return bitmapUri;
	}

	
}
