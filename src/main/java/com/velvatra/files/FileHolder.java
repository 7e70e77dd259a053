/*
 * Wraps a File together with cached details: the lowercase extension, a MIME type, an optional
 * icon, a directory size and an occupancy tree. Constructors differ in whether the MIME type comes
 * from MimeTypeRegistry or from the caller. Parcelling carries only the path, MIME type and
 * extension; the icon, directory size, occupancy and selected flag are not restored. Natural
 * ordering follows File.compareTo on the paths.
 */
package com.velvatra.files;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Formatter;

import com.velvatra.audio.MimeTypeRegistry;
import com.velvatra.occupancy.FileTreeNode;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class FileHolder implements Parcelable, Comparable<FileHolder> {

	private Drawable icon;
	private File file;
	private long directorySize;
	private FileTreeNode<String> occupancy;
	/**
	 * Starts as an empty string, and stays empty when the loadMime constructor is called with
	 * false.
	 */
	private String mimeType = "";
	private String extension;

	public boolean selected = false;

	public FileHolder (File f, Context c) {
		this.file = f;
		extension = parseExtension();
		mimeType = MimeTypeRegistry.getInstance(c).getMimeTypeForFile(file.getName());
	}

	private long getSize() {
		// A directory's length() is not its content size, so directories report directorySize
		// instead, which is 0 until setDirectorySize is called.
		return file.isDirectory() ? directorySize : file.length();
	}

	private String parseExtension() {
		String name = file.getName();
		int lastDot = name.lastIndexOf('.');

		// lastDot > 0 gives names like ".nomedia" no extension, and the upper bound rejects a
		// trailing dot; for example, "Photo.JPG" gives "jpg" and "a.tar.gz" gives "gz".
		if (lastDot > 0 && lastDot < name.length() - 1) {
			return name.substring(lastDot + 1).toLowerCase();
		}
		return "";
	}

	@Override
	public int compareTo(FileHolder another) {
		return file.compareTo(another.getFile());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getExtension() {
		return extension;
	}

	public File getFile() {
		return file;
	}

	public FileTreeNode<String> getOccupancy() {
		return occupancy;
	}

	public String getFormattedDate(Context context) {
		DateFormat mFormater = android.text.format.DateFormat.getDateFormat(context);
		DateFormat tFormater = android.text.format.DateFormat.getTimeFormat(context);

		Date d = new Date(file.lastModified());
		return mFormater.format(d) + " " + tFormater.format(d);
	}

	public String getFormattedSize(Context context, boolean readable) {
		// Formats getSize(), so for a directory the result depends on setDirectorySize having been
		// called.
		return Formatter.formatFileSize(context, getSize());
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getName() {
		return file.getName();
	}

	public long getDirectorySize() {
		return directorySize;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setOccupancy(FileTreeNode<String> node) {
		this.occupancy = node;
	}

	public void setDirectorySize(long size) {
		this.directorySize = size;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The three strings must be read back in this same order by the Parcel constructor.
		dest.writeString(file.getAbsolutePath());
		dest.writeString(mimeType);
		dest.writeString(extension);
	}

	public static final Parcelable.Creator<FileHolder> CREATOR = new Parcelable.Creator<FileHolder>() {
		public FileHolder createFromParcel(Parcel p) {
			return new FileHolder(p);
		}

		public FileHolder[] newArray(int size) {
			return new FileHolder[size];
		}
	};

	public FileHolder (File f, Context c, boolean loadMime) {
		this.file = f;
		extension = parseExtension();
		if(loadMime){
			mimeType = MimeTypeRegistry.getInstance(c).getMimeTypeForFile(file.getName());
		}
	}

	public FileHolder (File f, Drawable d, Context c) {
		this.file = f;
		this.icon = d;
		extension = parseExtension();
		mimeType = MimeTypeRegistry.getInstance(c).getMimeTypeForFile(file.getName());
	}

	public FileHolder (File f, String mime, Drawable d, Context c) {
		this.file = f;
		this.icon = d;
		extension = parseExtension();
		this.mimeType = mime;
	}

	/**
	 * Takes the extension and MIME type as given, with no parsing or registry lookup, and stores
	 * size as the directory size.
	 */
	public FileHolder (File f, String mime, String ext, long size) {
		this.file = f;
		this.directorySize = size;
		this.extension = ext;
		this.mimeType = mime;
	}

	public FileHolder(Parcel p) {
		file = new File(p.readString());
		mimeType = p.readString();
		extension = p.readString();
	}
}
