/*
 * Copies directory trees, extracts ZIP streams and builds ZIP archives, reporting progress as a
 * whole-number percentage. Each operation first sets totalBytes, either by walking the source with
 * computeTotalSize or from the caller for extraction. Every chunk written then adds to
 * processedBytes, and the listener is called only when the integer percentage changes. The
 * counters, lastPercent and the listener are instance state shared by all operations, so run one
 * operation at a time per instance.
 */
package app.media;

import app.media2.MainFragmentCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import kotlin.jvm.functions.Function1;

public final class AppState {
	/**
	 * Receives the percentage, capped at 100. The copy paths and addFilesToZip skip it when it is
	 * null, but unzipStream and the single-file branch of zipPath call their callback argument
	 * without a check.
	 */
	public Function1 progressListener;

	public long totalBytes;
	public long processedBytes, writtenBytes;
	/**
	 * Static, so one cancel request reaches the running operation of every instance; each new
	 * AppState resets it to false.
	 */
	public static boolean CANCEL;
	public int lastPercent = -1;
	public AppState() {
		progressListener = null;
		CANCEL = false;
	}
	/**
	 * Returns -1 when CANCEL is set at the end, otherwise writtenBytes, and -2 after printing any
	 * exception. processedBytes and writtenBytes continue from their current values, which are
	 * zero on a new instance.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public final long copyFiles(File a, File b, Function1 pl){
		try {
			scannedSize = 0;
			computeTotalSize(a.getAbsolutePath());
			totalBytes = scannedSize;
			progressListener = pl;
			copyRecursive(a,b);

			return CANCEL?-1:writtenBytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -2;
	}
	
	public long scannedSize;
	/**
	 * Adds to scannedSize only, so callers zero it first. An unlistable directory makes listFiles
	 * return null and the loop throws NullPointerException, which copyFiles reports as -2.
	 */
	public final void computeTotalSize(String fPth){
		File f = new File(fPth);
		if (f.isDirectory()) {
			for(File r:f.listFiles()){
				if(r.isDirectory()){
					computeTotalSize(r.getAbsolutePath());
				}else {
					scannedSize += r.length();
				}
			}
		}else {
			scannedSize += f.length();
		}
	}

	//Функция копирования директорий с прогрессом
	public final void copyRecursive(File a, File b) throws IOException {
		// Directories are created and walked entry by entry, and files are copied in 2048-byte
		// chunks. CANCEL is checked on entry, so a cancel stops the walk before the next file.
		if (CANCEL) return;
		if (a.isDirectory()) {
			if (!b.exists()) {
				if (!b.mkdirs()) {
					throw new IOException("Cannot create directory " + b.getAbsolutePath());
				}
			}
			for (String s:a.list()) {
				copyRecursive(new File(a, s), new File(b, s));
			}
		} else {
			File parentFolder = b.getParentFile();
			if (parentFolder != null && !parentFolder.exists()) {
				if (!parentFolder.mkdirs()) {
					throw new IOException("Cannot create directory " + parentFolder.getAbsolutePath());
				}
			}
			// Children are built as new File(a, s) and new File(b, s), so below the top level the
			// names always match. The skip then depends on the modification time, which
			// setLastModified copies from the source after each file.
			boolean isDiff = (a.getName().equals(b.getName())&&a.lastModified()==b.lastModified());
			if(!isDiff){
				InputStream in = new FileInputStream(a);
				OutputStream out = new FileOutputStream(b);
				byte[] buf = new byte[2048];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
					processedBytes += len;
					writtenBytes += len;
					if (CANCEL) break;
					// Worked example: 512 of 2048 bytes gives 25. With totalBytes zero the double
					// division gives infinity, which the cast and Math.min report as 100.
					int newPercent = (int) ((processedBytes / (totalBytes * 1.0)) * 100);
					if (newPercent != lastPercent) {
						lastPercent = newPercent;
						if(progressListener!=null){
							progressListener.invoke(Math.min(newPercent, 100));
						}
					}
				}
				in.close();
				out.close();
			}else {
				processedBytes+=a.length();
				writtenBytes+=b.length();
				int newPercent = (int) ((processedBytes / (totalBytes * 1.0)) * 100);
				if (newPercent != lastPercent) {
					lastPercent = newPercent;
					if(progressListener!=null){
						progressListener.invoke(Math.min(newPercent, 100));
					}
				}
			}
			b.setLastModified(a.lastModified());
		}
	}

	/**
	 * Works like copyRecursive, but first returns early when the target exists with equal length
	 * and modification time. That early return adds the size to both counters without calling the
	 * listener, and the target's modification time is left as written.
	 */
	public final void copyIfChanged(File a, File b) throws IOException {
		if (CANCEL) return;
		if (a.isDirectory()) {
			if (!b.exists()) {
				if (!b.mkdirs()) {
					throw new IOException("Cannot create directory " + b.getAbsolutePath());
				}
			}
			for (String s:a.list()) {
				copyIfChanged(new File(a, s), new File(b, s));
			}
		} else {
			File parentFolder = b.getParentFile();
			if (parentFolder != null && !parentFolder.exists()) {
				if (!parentFolder.mkdirs()) {
					throw new IOException("Cannot create directory " + parentFolder.getAbsolutePath());
				}
			}
			if (b.exists() && b.length() == a.length()) {
				if (b.lastModified() == a.lastModified()) {
					processedBytes+=b.length();
					writtenBytes+=b.length();
					return;
				}
			}
			boolean isDiff = (a.getName().equals(b.getName())&&a.lastModified()==b.lastModified());
			if(!isDiff){
				InputStream in = new FileInputStream(a);
				OutputStream out = new FileOutputStream(b);
				byte[] buf = new byte[2048];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
					processedBytes += len;
					writtenBytes += len;
					if (CANCEL) break;
					int newPercent = (int) ((processedBytes / (totalBytes * 1.0)) * 100);
					if (newPercent != lastPercent) {
						lastPercent = newPercent;
						if(progressListener!=null){
							progressListener.invoke(Math.min(newPercent, 100));
						}
					}
				}
				in.close();
				out.close();
			}else {
				processedBytes+=a.length();
				writtenBytes+=b.length();
				int newPercent = (int) ((processedBytes / (totalBytes * 1.0)) * 100);
				if (newPercent != lastPercent) {
					lastPercent = newPercent;
					if(progressListener!=null){
						progressListener.invoke(Math.min(newPercent, 100));
					}
				}
			}
		}
	}
	/**
	 * totalSize is the caller's figure for 100%, measured against decompressed bytes. Returns true
	 * on completion and also on cancel, so callers must read CANCEL to tell the two apart; it
	 * returns false after printing an IOException. The SecurityException is not caught here and
	 * reaches the caller.
	 */
	public final boolean unzipStream(InputStream zipStream, String destPth, long totalSize, MainFragmentCallback callback) {
		progressListener = callback;
		try {
			processedBytes = 0;
			lastPercent=-1;
			totalBytes = totalSize;
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(zipStream));
			byte[] buffer = new byte[2048];
			ZipEntry entry = zin.getNextEntry();
			while (entry != null) {
				String entryName = entry.getName();
				File filePath = new File(destPth, entryName);
				String canonicalPath = filePath.getCanonicalPath();
				String canonicalDest = new File(destPth).getCanonicalPath();
				// An entry whose canonical path does not lie inside destPth stops the whole
				// extraction with an exception.
				if (!canonicalPath.equals(canonicalDest) && !canonicalPath.startsWith(canonicalDest + File.separator)){
					throw new SecurityException("Zip Path Traversal Vulnerability");
				}
				if (entry.isDirectory()) {
					filePath.mkdirs();
				} else {
					if(!filePath.getParentFile().exists())filePath.getParentFile().mkdirs();
					// Read input & write output
					FileOutputStream fout = new FileOutputStream(filePath);
					int nBytes;
					while ((nBytes = zin.read(buffer)) != -1) {
						fout.write(buffer, 0, nBytes);
						processedBytes +=nBytes;
						int newPercent = (int) ((processedBytes / (totalBytes * 1.0)) * 100);
						if (newPercent != lastPercent) {
							lastPercent = newPercent;
							callback.invoke(Math.min(newPercent, 100));
						}
						if(CANCEL)return true;
					}
					if(CANCEL)return true;
					fout.close();
					zin.closeEntry();
				}
				entry = zin.getNextEntry();
			}
			zin.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns the scanned size, -1 if CANCEL is set at the end, or -2 after an exception. Closing
	 * the ZipOutputStream also closes zipOut. processedBytes and lastPercent are not reset here.
	 */
	public final long zipPath(String source, OutputStream zipOut, MainFragmentCallback callback) {
		ZipOutputStream zos;
		long finalSize;
		scannedSize = 0;
    	computeTotalSize(source);
    	finalSize = scannedSize;
		this.totalBytes = finalSize;
		this.progressListener=callback;

		File sourceFolder = new File(source);
		try {
			BufferedOutputStream buffer = new BufferedOutputStream(zipOut);
			zos = new ZipOutputStream(buffer);

			if(!sourceFolder.isDirectory()){
				byte[] buf = new byte[2048];
				FileInputStream fis = new FileInputStream(source);
				BufferedInputStream bi = new BufferedInputStream(fis, 2048);
				// Example: "/sdcard/a/clip.mp4" gives the entry "clip.mp4". The -1 limit keeps a
				// trailing empty piece, so a path ending in '/' gives an empty name.
				String[] l = Pattern.compile("/").split(source, -1);
				String lastEntry = (l.length==0)?"":l[l.length-1];
				ZipEntry entry = new ZipEntry(lastEntry);
				entry.setTime(sourceFolder.lastModified());

				zos.putNextEntry(entry); // begin writing a new ZIP entry, positions the stream to the start of the entry data
				int bytesRead;
				while ((bytesRead = bi.read(buf, 0, 2048)) != -1) {
					zos.write(buf,0,bytesRead);
					processedBytes += bytesRead;
					int newPercent = (int) ((processedBytes / (totalBytes * 1.0)) * 100);
					if (newPercent != lastPercent) {
						lastPercent = newPercent;
						callback.invoke(Math.min(newPercent, 100));
					}
					if (CANCEL) break;
				}
			}else {
				// Names keep the folder name. Source "/x/proj" has parent "/x" (length 2), so
				// "/x/proj/a.txt" becomes "/proj/a.txt". A source without a parent makes getParent
				// return null, and the result is -2.
				addFilesToZip(zos,sourceFolder, sourceFolder.getParent().length());
			}

			zos.close();
		} catch (Exception e) {
			totalBytes=-2;
		}
		return CANCEL?-1:totalBytes;
	}

	/**
	 * putNextEntry ends the previous entry, so no closeEntry call is needed between files. A
	 * cancel ends only the current file's read loop, so each remaining file still gets an entry
	 * cut after its first chunk.
	 */
	public final void addFilesToZip(ZipOutputStream zos, File folder, int baseLength) throws IOException {
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				addFilesToZip(zos, file, baseLength);
			} else {
				byte[] buf = new byte[2048];
				String path = file.getPath();
				String name = path.substring(baseLength);
				FileInputStream fis = new FileInputStream(path);
				BufferedInputStream bi = new BufferedInputStream(fis, 2048);

				ZipEntry entry = new ZipEntry(name);
				entry.setTime(file.lastModified());

				zos.putNextEntry(entry);
				int bytesRead;
				while ((bytesRead = bi.read(buf, 0, 2048)) != -1) {
					zos.write(buf, 0, bytesRead);
					processedBytes += bytesRead;
					int newPercent = (int) ((processedBytes / (totalBytes * 1.0)) * 100);
					if (newPercent != lastPercent) {
						lastPercent = newPercent;
						if(progressListener!=null){
							progressListener.invoke(Math.min(newPercent, 100));
						}
					}
					if (CANCEL) break;
				}
				bi.close();
			}
		}
	}
}
