package com.sytaza.stub;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the SytaZa server (see StubBackend): a multipart/form-data body split into
 * its text fields and its file parts; of two parts with one name the last wins.
 */
class Multipart {

	final Map<String, String> fields = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Multipart(byte[] body, String contentType) {
		byte[] delim = ("\r\n--" + param(contentType, "boundary")).getBytes(StandardCharsets.ISO_8859_1);
		// a leading CRLF lets the first boundary be found like the others
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int pos = indexOf(data, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= data.length || data[start] == '-' && data[start + 1] == '-') {
				break;
			}
			int head = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = head < 0 ? -1 : indexOf(data, delim, head + 4);
			if (next < 0) {
				break;
			}
			String headers = new String(data, start, head - start, StandardCharsets.ISO_8859_1);
			byte[] content = Arrays.copyOfRange(data, head + 4, next);
			String disposition = header(headers, "Content-Disposition");
			String name = param(disposition, "name");
			if (param(disposition, "filename") != null) {
				files.put(name, content);
			} else {
				String type = header(headers, "Content-Type");
				String charset = type == null ? null : param(type, "charset");
				fields.put(name, new String(content, charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset)));
			}
			pos = next;
		}
	}

	/** The value of key in a header such as: form-data; name="photo"; filename="a.jpg" */
	static String param(String header, String key) {
		Matcher m = Pattern.compile("(?:^|;)\\s*" + key + "=(?:\"([^\"]*)\"|([^;]*))", Pattern.CASE_INSENSITIVE).matcher(header);
		return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2).trim();
	}

	private static String header(String headers, String name) {
		for (String line : headers.split("\r\n")) {
			if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
				return line.substring(name.length() + 1).trim();
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}
}
