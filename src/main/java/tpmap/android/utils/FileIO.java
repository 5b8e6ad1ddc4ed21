/*
 * Provides static file-cache helpers built on java.io.File. They write a byte array to a new file
 * without overwriting, read a whole file back and create folders on demand. They also list,
 * measure and delete folder contents, recursing into subfolders. Failures are mostly swallowed and
 * reported as 0, null or a silent no-op instead of exceptions.
 */
package tpmap.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

/**
 * @desc 파일 입출력 관리 클래스
 */
public class FileIO {

	/** 파일 저장 절대 경로명을 이용해 파일을 저장한다. */
	public static int fileSave(String absolutFileName, byte[] writeByte) {
		int writeCount = 0;
		MapLog.d("sdk", "+++ fileName : " + absolutFileName);

		File file = new File(absolutFileName);
		// An existing file is never overwritten. A return of 0 means the file already existed,
		// the array was empty, or writing failed.
		if (file.exists())
			return 0;

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			fOut.write(writeByte);
			fOut.flush();
			fOut.close();
			writeCount = writeByte.length;
		} catch (IOException e) {
			e.getStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
				}
			}
		}

		return writeCount;
	}

	/** 파일 저장 */
	public static void fileSave(String cashe_xpath, String subPath,
			String fileName, byte[] byteArray) {
		// The folder is created first because FileOutputStream cannot create missing parent
		// directories. The int count from the inner call is dropped here.
		String subDirPath = cashe_xpath + subPath;
		checkFolder(subDirPath);
		fileSave(cashe_xpath + subPath + "/" + fileName, byteArray);
	}

	/** 파일 출력 */
	public static byte[] fileRead(String absolutFileName) {

		File file = new File(absolutFileName);
		if (!file.exists()) {
			return null;
		}

		byte data[] = null;
		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(file);
			// The buffer is sized from available() and filled by one read. Data is only assigned
			// after that read, so a missing file and a read error both yield null.
			byte buffer[] = new byte[fIn.available()];
			fIn.read(buffer);
			fIn.close();
			data = buffer;
		} catch (Exception e) {
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
				}
			}
		}

		return data;
	}

	/** 저장할 폴더 생성 */
	public static void checkFolder(String folder) {
		File subDir = new File(folder);
		if (!subDir.exists())
			subDir.mkdirs();
	}

	/** 파일리스트 반환 */
	public static File[] getListFiles(String xpath) {
		return getListFiles(xpath, false);
	}

	/** 파일리스트(정렬) 반환 */
	public static File[] getListFiles(String absolutFilePath, boolean sort) {
		File dir = new File(absolutFilePath);
		// Creating a missing directory first means listFiles gives an empty array instead of null
		// for a new cache path. Null remains possible when the path is not a directory, which the
		// sort guard covers.
		if (!dir.exists())
			dir.mkdirs();

		File[] fileArray = dir.listFiles();
		if (sort && fileArray != null)
			Arrays.sort(fileArray);

		return fileArray;
	}

	/** 파일 리스트(FileNameFilter 사용) 반환 */
	public static File[] getListFiles(String absolutFilePath, FilenameFilter filter) {
		File dir = new File(absolutFilePath);
		if (!dir.exists())
			dir.mkdirs();

		return dir.listFiles(filter);
	}

	/** 파일 삭제 */
	public static void fileDelete(String absolutFileName) {
		File file = new File(absolutFileName);
		file.delete();
	}

	/** 폴더 사이즈 체크 */
	public static long checkFolderSize(String absolutPath) {
		File file = new File(absolutPath);

		if (file.exists()) {
			if (file.listFiles() == null) {
				return 0;
			}

			File[] childFileList = file.listFiles();
			long size = 0;
			for (int i = 0; i < childFileList.length; i++) {
				if (childFileList[i].isFile())
					size = size + childFileList[i].length();
				else
					size = size + checkFolderSize(childFileList[i].getPath());
			}
			return size;
		} else {
			return 0;
		}
	}

	/** 폴더 삭제 */
	public static void folderDelete(String cashe_xpath, boolean isRoot) {
		File file = new File(cashe_xpath);
		if (!file.exists())
			return;

		File[] fileList = file.listFiles();
		if (fileList == null)
			fileList = new File[0];
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isFile())
				fileList[i].delete();
			else
				folderDelete(fileList[i].getPath(), true);
		}
		// With isRoot false, only the contents go and the top folder stays in place for reuse.
		if (isRoot) {
			file.delete();
		}
	}

	/** 파일 존재 여부 */
	public static boolean getExistFile(String absolutFileName) {
		File file = new File(absolutFileName);
		if (file.exists())
			return true;
		return false;
	}

}
