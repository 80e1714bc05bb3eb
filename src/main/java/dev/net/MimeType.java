package dev.net;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

/**
 * 
 * mime type meta information class
 * 
 */
public class MimeType {
	
	public static final MimeType HTML = new MimeType("text/html", new String[]{"html", "htm", "shtml"}, "Hyphertext Markup Language");
	public static final MimeType XML = new MimeType("text/xml", new String[]{"xml"}, "Extensible Markup Language");
	public static final MimeType TEXT = new MimeType("text/plain", new String[]{"txt", "text"}, "Plain text");
	public static final MimeType TEXT_CSV = new MimeType("text/plain/csv", new String[]{"csv", "txt", "text"}, "Comma-delimited text");
	public static final MimeType TEXT_TSV = new MimeType("text/plain/tsv", new String[]{"tsv", "txt", "text"}, "TAB-delimited text");
	public static final MimeType IMAGE_ALL = new MimeType("image/all", new String[]{"gif", "jpeg", "jpg", "png", "bmp"}, "Image");
	public static final MimeType IMAGE_GIF = new MimeType("image/gif", new String[]{"gif"}, "GIF image");
	public static final MimeType IMAGE_BMP = new MimeType("image/bmp", new String[]{"bmp"}, "BMP image");
	public static final MimeType IMAGE_JPEG = new MimeType("image/jpeg", new String[]{"jpeg", "jpg"}, "JPEG image");
	public static final MimeType IMAGE_PNG = new MimeType("image/png", new String[]{"png"}, "PNG image");
	public static final MimeType IMAGE_TIFF = new MimeType("image/tiff", new String[]{"tif", "tiff"}, "TIFF image");
	public static final MimeType APPLICATION_PDF = new MimeType("application/pdf", new String[]{"pdf"}, "PDF document");
	public static final MimeType APPLICATION_EXCEL = new MimeType("application/xls", new String[]{"xls"}, "Excel document");
	public static final MimeType APPLICATION_WORD = new MimeType("application/doc", new String[]{"doc"}, "Word document");

	/**
	 * Keyed by mime type name. Registering an existing name replaces the earlier entry.
	 */
	private static HashMap fMimeTypeRegistrations = new HashMap();
	private static HashMap fMimeTypeExtRegistrations;
	
	static {
		registerMimeType(HTML.getMimeType(), HTML);
		registerMimeType(XML.getMimeType(), XML);
		registerMimeType(TEXT.getMimeType(), TEXT);
		registerMimeType(TEXT_CSV.getMimeType(), TEXT_CSV);
		registerMimeType(TEXT_TSV.getMimeType(), TEXT_TSV);
		registerMimeType(IMAGE_ALL.getMimeType(), IMAGE_ALL);
		registerMimeType(IMAGE_GIF.getMimeType(), IMAGE_GIF);
		registerMimeType(IMAGE_JPEG.getMimeType(), IMAGE_JPEG);
		registerMimeType(IMAGE_BMP.getMimeType(), IMAGE_BMP);
		registerMimeType(IMAGE_PNG.getMimeType(), IMAGE_PNG);
		registerMimeType(IMAGE_TIFF.getMimeType(), IMAGE_TIFF);
		registerMimeType(APPLICATION_PDF.getMimeType(), APPLICATION_PDF);
		registerMimeType(APPLICATION_EXCEL.getMimeType(), APPLICATION_EXCEL);
		registerMimeType(APPLICATION_WORD.getMimeType(), APPLICATION_WORD);
		// Created only here, after the constants exist, so registerMimeTypeExt before class
		// initialization completes would hit a null map.
		fMimeTypeExtRegistrations = new HashMap();
		String[] ext = HTML.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], HTML);
		}
		ext = XML.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], XML);
		}
		// Registration order matters because later types overwrite shared extensions: "txt" and
		// "text" end at TEXT, and "gif", "jpeg", "jpg", "bmp" and "png" end at the specific
		// image types rather than IMAGE_ALL.
		ext = TEXT_CSV.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], TEXT_CSV);
		}
		ext = TEXT_TSV.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], TEXT_TSV);
		}
		ext = TEXT.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], TEXT);
		}
		ext = IMAGE_ALL.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], IMAGE_ALL);
		}
		ext = IMAGE_GIF.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], IMAGE_GIF);
		}
		ext = IMAGE_JPEG.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], IMAGE_JPEG);
		}
		ext = IMAGE_BMP.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], IMAGE_BMP);
		}
		ext = IMAGE_PNG.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], IMAGE_PNG);
		}
		ext = IMAGE_TIFF.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], IMAGE_TIFF);
		}
		ext = APPLICATION_PDF.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], APPLICATION_PDF);
		}
		ext = APPLICATION_EXCEL.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], APPLICATION_EXCEL);
		}
		ext = APPLICATION_WORD.getExtensions();
		for (int i = 0; i < ext.length; i++) {
			registerMimeTypeExt(ext[i], APPLICATION_WORD);
		}
	}
	
	public static void registerMimeType(String aMimeTypeName, MimeType aMimeType) {
		fMimeTypeRegistrations.put(aMimeTypeName, aMimeType);
	}
	
	public static void registerMimeTypeExt(String aMimeTypeExt, MimeType aMimeType) {
		fMimeTypeExtRegistrations.put(aMimeTypeExt, aMimeType);
	}

	/**
	 * @param aMimeTypeName mime-type name
	 * @return mime type, or null if not exist
	 */
	public static MimeType getRegisteredMimeType(String aMimeTypeName) {
		return (MimeType) fMimeTypeRegistrations.get(aMimeTypeName);
	}
	
	/**
	 * @param aMimeTypeExt mime type file extension name
	 * @return mime type, or null if not exist
	 */
	public static MimeType getRegisteredMimeTypeExt(String aMimeTypeExt) {
		// The extension is lower-cased before lookup, so "HTML" finds HTML; a null argument throws
		// NullPointerException.
		return (MimeType) fMimeTypeExtRegistrations.get(aMimeTypeExt.toLowerCase());
	}
	
	/**
	 * @param aUrl URL which points to some file
	 * @return mime type, or null if not exist
	 */
	public static MimeType getRegisteredMimeTypeExt(URL aUrl) {
		String file = new File(aUrl.getFile()).getName();
		if (file.indexOf(".") != -1) {
			// Takes everything after the last dot, so "a.tar.gz" looks up "gz"; a name without a
			// dot is looked up whole, through the String overload, which lower-cases it.
			file = file.substring(file.lastIndexOf(".") + 1, file.length());
		}
		return getRegisteredMimeTypeExt(file);
	}

	public MimeType(String aMimeType, String[] anExtensions, String aDescription) {
		fMimeType = aMimeType;
		fExtensions = anExtensions;
		fDescription = aDescription;
	}
	
	/**  
	 * mime type (ex. "text/html")
	 **/
	protected String fMimeType;
	
	public String getMimeType() {
		return fMimeType;
	}
	
	/**
	 * one or more extensions associated with mime type
	 * e.g. {"java", "properties", "java.inv"}
	 **/
	protected String[] fExtensions;
	
	/**
	 * Returns list of possible extensions
	 * 
	 * @return String[]
	 */
	public String[] getExtensions(){
	    return fExtensions;
	}
	
	/**
	 * look-and-feel description,
	 *  ex. "Java source file"
	 **/
	protected String fDescription;
	
	public String getDescription() {
		return fDescription;
	}
	
	/**
	 * Returns full description including extension's list, e.g.
	 * "Java file (*.java, *.jav, *.java.inv)"
	 */
	public String getFullDescription() {
		StringBuffer result = new StringBuffer();
		result.append(fDescription);
		result.append(" (");
		for (int i = 0; i < fExtensions.length; i++) {
			result.append("*.");
			result.append(fExtensions[i]);
			if (i < fExtensions.length - 1) {
				result.append(", ");
			}
		}
		result.append(")");
		return result.toString();
	}
	
	public int hashCode() {
		// Only the name, as in equals.
		return fMimeType.hashCode();
	}
	
	/**
	 * Two mime types are equal if their mime type names are the same.
	 * Extensions and descriptions are unimportant at this check.
	 */
	public boolean equals(Object anOther) {
		if ( anOther == this ) {
		    return true;
		} else {
			return anOther instanceof MimeType && ((MimeType) anOther).getMimeType().equals(getMimeType());
		}
	}
	
	/**
	 * @param aFile file to check
	 * @return true if aFile has correct extension
	 */
	public boolean check(File aFile) {
		boolean result = false;
		String name = aFile.getName();
		for (int i = 0; i < fExtensions.length; i++) {
			String ext = fExtensions[i];
			// The match ignores case and requires a dot before the extension, so "a.HTML"
			// passes the HTML check.
			if (name.toLowerCase().endsWith("." + ext)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * @param aFile file
	 * @return file with mime type's default extension
	 */
	public File makeExtension(File aFile) {
		File result = aFile;
		if (!check(aFile)) {
			// Appends the first extension to the absolute path, so the result is always absolute
			// and fExtensions must not be empty.
			result = new File(aFile.getAbsolutePath() + "." + fExtensions[0]);
		}
		return result;
	}
	
}
