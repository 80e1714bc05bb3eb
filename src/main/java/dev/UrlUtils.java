/*
 * Checks whether a resource named by a string can be reached, splits URLs into path segments and
 * query parameters, decodes percent escapes, and validates two-part addresses against a host
 * pattern and a set of known domain suffixes. checkUrlStatus uses isUrl to choose between opening
 * a network connection and testing the local file system, and maps each failure to one of the
 * RESULT codes. The static initializer fills the host pattern, the messages and the suffixes by
 * running XOR-encoded character arrays through toXorChars and decodeString, so those values exist
 * before any method uses them. validate and hasKnownSuffix split their input the same way: into
 * two components, then the second into domain parts.
 */
package dev;

import dev.net.MimeType;
import dev.util.DelimiterStringTokenizer;
import dev.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * All members are static, and the class keeps no per-instance state.
 */
public class UrlUtils {
	public static final String	protocolPrefix		;
	/**
	 * Used as delimiter sets for StringTokenizer in getPathSegments and getQueryParams, where each
	 * character of the string counts as a separate delimiter.
	 */
	public static final String	pathSeparator		= ("");
	public static final String	queryParamSeparator	= ("");
	public static final String	keyValueSeparator	= ("");
	public static final String	fragmentSeparator	= ("");
	
	/**
	 * Status codes returned by checkUrlStatus: zero means the resource was reached, and each
	 * negative value names the kind of failure that was caught.
	 */
	public static final int	RESULT_OK			= 0;
	public static final int	RESULT_UNKNOWN_HOST	= -1;
	public static final int	RESULT_NOT_FOUND	= -2;
	public static final int	RESULT_MALFORMED	= -3;
	public static final int	RESULT_IO_ERROR		= -4;
	public static final int	RESULT_ERROR		= -5;
	
	/**
	 * Regular expression that validate matches against the whole input as its last check.
	 */
	public static final String	hostPattern		;
	
	public static final String[]	suffixList			;
	
	/**
	 * Filled from suffixList in the static initializer so that hasKnownSuffix can test each
	 * candidate by hash lookup; duplicate list entries collapse into one.
	 */
	protected static Set			suffixSet			;
	
	/**
	 * Messages and a delimiter, used by position: 0 starts the exception text in throwInvalid, 2
	 * splits the second component into domain parts, 1 and 3 to 6 are the reasons returned by
	 * validate, and 7 is the sample input used by main.
	 */
	private static final String[]	encodedStrings		;

	static {
		// Values are decoded into a local array first and stored in the final field with one
		// assignment, because a final field can be assigned only once.
		String[] tempEncodedStrings = new String[8];
		hostPattern = decodeString(toXorChars(("")));
		protocolPrefix = decodeString(toXorChars(("")));
		tempEncodedStrings[0] = decodeString(toXorChars(("")));
		tempEncodedStrings[1] = decodeString(toXorChars(("")));
		tempEncodedStrings[2] = decodeString(toXorChars(("")));
		tempEncodedStrings[3] = decodeString(toXorChars(("")));
		tempEncodedStrings[4] = decodeString(toXorChars(("")));
		tempEncodedStrings[5] = decodeString(toXorChars(("")));
		tempEncodedStrings[6] = decodeString(toXorChars(("")));
		tempEncodedStrings[7] = decodeString(toXorChars(("")));
		encodedStrings = tempEncodedStrings;
		
		// The array length has to equal the highest index filled below plus one, or the loop that
		// builds suffixSet would add a null entry.
		String[] tempList = new String[137];
		tempList[0] = decodeString(toXorChars(("")));
		tempList[1] = decodeString(toXorChars(("")));
		tempList[2] = decodeString(toXorChars(("")));
		tempList[3] = decodeString(toXorChars(("")));
		tempList[4] = decodeString(toXorChars(("")));
		tempList[5] = decodeString(toXorChars(("")));
		tempList[6] = decodeString(toXorChars(("")));
		tempList[7] = decodeString(toXorChars(("")));
		tempList[8] = decodeString(toXorChars(("")));
		tempList[9] = decodeString(toXorChars(("")));
		tempList[10] = decodeString(toXorChars(("")));
		tempList[11] = decodeString(toXorChars(("")));
		tempList[12] = decodeString(toXorChars(("")));
		tempList[13] = decodeString(toXorChars(("")));
		tempList[14] = decodeString(toXorChars(("")));
		tempList[15] = decodeString(toXorChars(("")));
		tempList[16] = decodeString(toXorChars(("")));
		tempList[17] = decodeString(toXorChars(("")));
		tempList[18] = decodeString(toXorChars(("")));
		tempList[19] = decodeString(toXorChars(("")));
		tempList[20] = decodeString(toXorChars(("")));
		tempList[21] = decodeString(toXorChars(("")));
		tempList[22] = decodeString(toXorChars(("")));
		tempList[23] = decodeString(toXorChars(("")));
		tempList[24] = decodeString(toXorChars(("")));
		tempList[25] = decodeString(toXorChars(("")));
		tempList[26] = decodeString(toXorChars(("")));
		tempList[27] = decodeString(toXorChars(("")));
		tempList[28] = decodeString(toXorChars(("")));
		tempList[29] = decodeString(toXorChars(("")));
		tempList[30] = decodeString(toXorChars(("")));
		tempList[31] = decodeString(toXorChars(("")));
		tempList[32] = decodeString(toXorChars(("")));
		tempList[33] = decodeString(toXorChars(("")));
		tempList[34] = decodeString(toXorChars(("")));
		tempList[35] = decodeString(toXorChars(("")));
		tempList[36] = decodeString(toXorChars(("")));
		tempList[37] = decodeString(toXorChars(("")));
		tempList[38] = decodeString(toXorChars(("")));
		tempList[39] = decodeString(toXorChars(("")));
		tempList[40] = decodeString(toXorChars(("")));
		tempList[41] = decodeString(toXorChars(("")));
		tempList[42] = decodeString(toXorChars(("")));
		tempList[43] = decodeString(toXorChars(("")));
		tempList[44] = decodeString(toXorChars(("")));
		tempList[45] = decodeString(toXorChars(("")));
		tempList[46] = decodeString(toXorChars(("")));
		tempList[47] = decodeString(toXorChars(("")));
		tempList[48] = decodeString(toXorChars(("")));
		tempList[49] = decodeString(toXorChars(("")));
		tempList[50] = decodeString(toXorChars(("")));
		tempList[51] = decodeString(toXorChars(("")));
		tempList[52] = decodeString(toXorChars(("")));
		tempList[53] = decodeString(toXorChars(("")));
		tempList[54] = decodeString(toXorChars(("")));
		tempList[55] = decodeString(toXorChars(("")));
		tempList[56] = decodeString(toXorChars(("")));
		tempList[57] = decodeString(toXorChars(("")));
		tempList[58] = decodeString(toXorChars(("")));
		tempList[59] = decodeString(toXorChars(("")));
		tempList[60] = decodeString(toXorChars(("")));
		tempList[61] = decodeString(toXorChars(("")));
		tempList[62] = decodeString(toXorChars(("")));
		tempList[63] = decodeString(toXorChars(("")));
		tempList[64] = decodeString(toXorChars(("")));
		tempList[65] = decodeString(toXorChars(("")));
		tempList[66] = decodeString(toXorChars(("")));
		tempList[67] = decodeString(toXorChars(("")));
		tempList[68] = decodeString(toXorChars(("")));
		tempList[69] = decodeString(toXorChars(("")));
		tempList[70] = decodeString(toXorChars(("")));
		tempList[71] = decodeString(toXorChars(("")));
		tempList[72] = decodeString(toXorChars(("")));
		tempList[73] = decodeString(toXorChars(("")));
		tempList[74] = decodeString(toXorChars(("")));
		tempList[75] = decodeString(toXorChars(("")));
		tempList[76] = decodeString(toXorChars(("")));
		tempList[77] = decodeString(toXorChars(("")));
		tempList[78] = decodeString(toXorChars(("")));
		tempList[79] = decodeString(toXorChars(("")));
		tempList[80] = decodeString(toXorChars(("")));
		tempList[81] = decodeString(toXorChars(("")));
		tempList[82] = decodeString(toXorChars(("")));
		tempList[83] = decodeString(toXorChars(("")));
		tempList[84] = decodeString(toXorChars(("")));
		tempList[85] = decodeString(toXorChars(("")));
		tempList[86] = decodeString(toXorChars(("")));
		tempList[87] = decodeString(toXorChars(("")));
		tempList[88] = decodeString(toXorChars(("")));
		tempList[89] = decodeString(toXorChars(("")));
		tempList[90] = decodeString(toXorChars(("")));
		tempList[91] = decodeString(toXorChars(("")));
		tempList[92] = decodeString(toXorChars(("")));
		tempList[93] = decodeString(toXorChars(("")));
		tempList[94] = decodeString(toXorChars(("")));
		tempList[95] = decodeString(toXorChars(("")));
		tempList[96] = decodeString(toXorChars(("")));
		tempList[97] = decodeString(toXorChars(("")));
		tempList[98] = decodeString(toXorChars(("")));
		tempList[99] = decodeString(toXorChars(("")));
		tempList[100] = decodeString(toXorChars(("")));
		tempList[101] = decodeString(toXorChars(("")));
		tempList[102] = decodeString(toXorChars(("")));
		tempList[103] = decodeString(toXorChars(("")));
		tempList[104] = decodeString(toXorChars(("")));
		tempList[105] = decodeString(toXorChars(("")));
		tempList[106] = decodeString(toXorChars(("")));
		tempList[107] = decodeString(toXorChars(("")));
		tempList[108] = decodeString(toXorChars(("")));
		tempList[109] = decodeString(toXorChars(("")));
		tempList[110] = decodeString(toXorChars(("")));
		tempList[111] = decodeString(toXorChars(("")));
		tempList[112] = decodeString(toXorChars(("")));
		tempList[113] = decodeString(toXorChars(("")));
		tempList[114] = decodeString(toXorChars(("")));
		tempList[115] = decodeString(toXorChars(("")));
		tempList[116] = decodeString(toXorChars(("")));
		tempList[117] = decodeString(toXorChars(("")));
		tempList[118] = decodeString(toXorChars(("")));
		tempList[119] = decodeString(toXorChars(("")));
		tempList[120] = decodeString(toXorChars(("")));
		tempList[121] = decodeString(toXorChars(("")));
		tempList[122] = decodeString(toXorChars(("")));
		tempList[123] = decodeString(toXorChars(("")));
		tempList[124] = decodeString(toXorChars(("")));
		tempList[125] = decodeString(toXorChars(("")));
		tempList[126] = decodeString(toXorChars(("")));
		tempList[127] = decodeString(toXorChars(("")));
		tempList[128] = decodeString(toXorChars(("")));
		tempList[129] = decodeString(toXorChars(("")));
		tempList[130] = decodeString(toXorChars(("")));
		tempList[131] = decodeString(toXorChars(("")));
		tempList[132] = decodeString(toXorChars(("")));
		tempList[133] = decodeString(toXorChars(("")));
		tempList[134] = decodeString(toXorChars(("")));
		tempList[135] = decodeString(toXorChars(("")));
		tempList[136] = decodeString(toXorChars(("")));
		suffixList = tempList;
	
		// Built only after suffixList is complete, so every decoded entry is in the set before any
		// method looks one up.
		suffixSet = new HashSet();

		for ( int i = 0; i < suffixList.length; ++i ) {
			suffixSet.add(suffixList[i]);
		}
	}

	
	public static int checkUrlStatus(String recipe) {

		// Starts as success, and only a caught exception, a content-type mismatch or a missing
		// local file changes it.
		int ntwkResponse = RESULT_OK;

		if ( isUrl(recipe) ) {
			URLConnection connection = null;
			InputStream stream = null;
			URL recipeUrl = null;

			try {
				recipeUrl = new URL(recipe);

				// Does an input stream exist for this resource;
				connection = recipeUrl.openConnection();
				// Opening the input stream is what contacts the resource; for HTTP, a missing
				// resource shows up here as FileNotFoundException.
				stream = connection.getInputStream();

				// A null result means no MIME type is registered for this URL, and the
				// content-type comparison below is then skipped.
				MimeType mimeInfo = MimeType.getRegisteredMimeTypeExt(recipeUrl);

				// A test for matching the MimeInfo mimetype with the returned
				// connection content type;
				{
					String contentType = connection.getContentType();
					if ( contentType != null ) {
						// With ';' as the delimiter only the first token is kept, so parameters
						// after the media type play no part in the comparison.
						List tokens = ( new DelimiterStringTokenizer(';') )
								.tokenize(contentType);
						if ( tokens.size() > 0 ) {
							contentType = (String) tokens.get(0);
						}
					}
					// A registered mimetype that differs from the content type
					// is returned as a NOT FOUND error;
					if ( mimeInfo != null && contentType != null
							&& !mimeInfo.getMimeType().equals(contentType) ) {
						ntwkResponse = RESULT_NOT_FOUND;
					}
				}
			}
			catch ( UnknownHostException e ) {
				// UnknownHostException, FileNotFoundException and MalformedURLException all extend
				// IOException, so they must be caught before it to keep their own codes.
				ntwkResponse = RESULT_UNKNOWN_HOST;
			}
			catch ( FileNotFoundException e ) {
				ntwkResponse = RESULT_NOT_FOUND;
			}
			catch ( MalformedURLException e ) {
				ntwkResponse = RESULT_MALFORMED;
			}
			catch ( IOException e ) {
				ntwkResponse = RESULT_IO_ERROR;
			}
			catch ( Exception e ) {
				// Any other exception from the try block, runtime ones included, yields
				// RESULT_ERROR.
				ntwkResponse = RESULT_ERROR;
			}
			finally {
				// A failure while closing is only printed and does not change the result already
				// chosen.
				try {
					if ( stream != null ) {
						stream.close();
					}
				}
				catch ( Exception e ) {
					System.out.println(e);
				}
			}
		}
		else {
			// check server local file system, if not a valid url;
			if ( !( new File(recipe) ).exists() ) {
				// A string that isUrl rejects is treated as a local path, and only a path that
				// does not exist changes the result, so an existing directory also counts as OK.
				ntwkResponse = RESULT_NOT_FOUND;
			}
		}

		return ntwkResponse;
	}

	/**
	 * Returns true only when the string is not blank and java.net.URL accepts it; any exception,
	 * including the one for an unknown protocol, gives false.
	 */
	public static boolean isUrl(String url) {
		boolean isValid = false;
		try {
			if ( url != null && url.trim().length() > 0 ) {
				URL urlx = new URL(url);
				isValid = ( urlx.getProtocol() != null );
			}
		}
		catch ( Exception x ) {}
		return isValid;
	}

	/**
	 * Returns the path segments but drops the last one unless the path ends with a separator:
	 * segments a, b and c with no trailing separator give a and b.
	 */
	public static String[] getPathSegments(URL url) {
		String path = url.getPath();
		// StringTokenizer skips empty tokens, so repeated separators never produce empty segments.
		StringTokenizer toks = new StringTokenizer(path, pathSeparator);
		List tokList = new ArrayList();
		String tok;
		while ( toks.hasMoreTokens() ) {
			tok = toks.nextToken();
			if ( toks.hasMoreTokens() || path.endsWith(pathSeparator) )
				tokList.add(tok);
		}
		return (String[]) tokList.toArray(new String[tokList.size()]);
	}

	/**
	 * A URL without a query gives an empty map, a token without the key-value separator maps to an
	 * empty string, and a repeated key keeps its last value.
	 */
	public static HashMap getQueryParams(URL url) {
		HashMap qparams = new HashMap();

		String query = url.getQuery();
		if ( query == null )
			return qparams;

		StringTokenizer toks = new StringTokenizer(query, queryParamSeparator);
		String tok;
		while ( toks.hasMoreTokens() ) {
			tok = toks.nextToken();
			// The token is split at the first key-value separator, so any later ones stay in the
			// value; keys and values are both decoded.
			if ( tok.indexOf(keyValueSeparator) < 0 )
				qparams.put(urlDecode(tok), "");
			else
				qparams.put(
						urlDecode(tok.substring(0, tok
								.indexOf(keyValueSeparator))), urlDecode(tok
								.substring(tok.indexOf(keyValueSeparator) + 1)));
		}
		return qparams;
	}

	/**
	 * Turns '+' into a space, decodes percent escapes and copies every other character unchanged.
	 */
	public static String urlDecode(String token) {
		StringBuffer resultBuf = new StringBuffer();
		for ( int i = 0; i < token.length(); i++ )
			switch (token.charAt(i)) {
				case '+': {
					resultBuf.append(' ');
					break;
				}
				case '%': {
					// a run of escapes holds the UTF-8 bytes of its characters
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Each pass reads the two characters after '%' and leaves i just past them;
					// for "a%41b" i goes from 1 to 4, the loop stops at 'b', and the decrement
					// below lets the outer increment land back on 'b'.
					for ( ; i < token.length() && token.charAt(i) == '%'; i++ ) {
						char[] hex = new char[2];
						// A truncated escape at the end makes getChars throw
						// StringIndexOutOfBoundsException, and non-hex digits make parseInt throw
						// NumberFormatException.
						token.getChars(++i, ++i + 1, hex, 0);
						bytes.write(Integer.parseInt(new String(hex), 16));
					}
					i--;
					// Decoding the run as a whole keeps multi-byte characters intact: %C3%A9
					// collects bytes 0xC3 and 0xA9, which decode together to é.
					resultBuf.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
					break;
				}
				default: {
					resultBuf.append(token.charAt(i));
					break;
				}
			}
		return resultBuf.toString();
	}

	public static void main(String[] args) {
		// Prints null when the built-in sample passes, otherwise the reason it failed.
		System.out.println(validate(encodedStrings[7]));
	}

	/**
	 * Returns null when the input passes, otherwise the message for the first check that fails, in
	 * this order: exactly two components, first and second not empty by StringUtils.noValue, at
	 * least two domain parts, then a full match against hostPattern; a null input throws at split.
	 */
	public static String validate(String input) {
		String errorReason = null;
		String[] comps = input.split("");

		if ( comps.length != 2 )
			errorReason = encodedStrings[5];
		else if ( StringUtils.noValue(comps[0]) )
			errorReason = encodedStrings[3];
		else if ( StringUtils.noValue(comps[1]) )
			errorReason = encodedStrings[4];
		else if ( comps[1].split(encodedStrings[2]).length < 2 )
			errorReason = encodedStrings[6];
		else if ( !input.matches(hostPattern) ) {
			errorReason = encodedStrings[1];
		}
		
		return errorReason;
	}

	/**
	 * Runs the same structural checks as validate but throws IllegalArgumentException instead of
	 * returning a message, then reports whether some trailing run of domain parts is in suffixSet.
	 */
	public static boolean hasKnownSuffix(String input) {
		String[] comps = input.split("");

		boolean validSuffix = false;

		if ( comps.length != 2 )
			throwInvalid(input);

		if ( StringUtils.noValue(comps[1]) )
			throwInvalid(input);

		String[] domainParts = comps[1].split(encodedStrings[2]);

		if ( domainParts.length < 2 )
			throwInvalid(input);

		// Suffixes grow from the last domain part towards the first
		String suffix = null;
		// The loop stops at the first match, so the shortest known suffix wins; for parts www,
		// Example, co and uk it tries uk, then co joined to uk, then example joined to both, and
		// so on, each lowercased.
		for ( int i = domainParts.length - 1; !validSuffix && i >= 0; i-- ) {
			if ( suffix == null ) {
				suffix = domainParts[i].toLowerCase();
			}
			else {
				suffix = domainParts[i].toLowerCase() + ""
						+ suffix;
			}
			validSuffix = suffixSet.contains(suffix);
		}

		return validSuffix;
	}


	/**
	 * Always throws, so the code after a call in hasKnownSuffix runs only when the check passed.
	 */
	protected static void throwInvalid(String input) {
		throw new IllegalArgumentException(encodedStrings[0] + input);
	}

	/**
	 * Returns arrays of two or more characters unchanged; a one-character array has its first char
	 * XORed with 28 before decodeString runs.
	 */
	private static char[] toXorChars(String input) {
		char[] output = input.toCharArray();
		while ( output.length < 2 ) {
			if ( output.length != 0 ) {
				output[0] ^= (char) 28;
				break;
			}
		}
		
		return output;
	}

	/**
	 * XORs each character in place with a key picked by its index modulo 5, cycling through 90,
	 * 78, 69, 98 and 28, so index 7 uses 69; interning makes equal decoded strings share one
	 * instance.
	 */
	private static String decodeString(char[] chars) {
		int i = 0;
		do {
			char x = chars[i];
			switch ( i % 5 ) {
				case 0: x ^= (char) 90; break;
				case 1: x ^= (char) 78; break;
				case 2: x ^= (char) 69; break;
				case 3: x ^= (char) 98; break;
				default: x ^= (char) 28; break;
			}
			chars[i] = x;
			i++;
		} while ( i < chars.length );

		return (new String (chars)).intern();
	}
}
