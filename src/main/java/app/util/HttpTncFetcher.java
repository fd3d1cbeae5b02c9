/*
 * Performs an HTTP GET and returns the body as a string decoded with the charset named in the
 * response's Content-Type, or null on any failure. fetch checks the status, then StreamUtils reads
 * the body, inflating it when the response is gzip-encoded and capping its size. If reading fails,
 * StreamUtils disconnects the connection before the error propagates. ContentTypeParser, built on
 * MimeType and HeaderParameters, pulls out the mime type and the charset parameter. Octet-stream
 * responses that carry an ssmix parameter are XORed with a mask before decoding.
 */
package app.util;

import android.text.TextUtils;
import android.util.Pair;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.io.Closeable;
import java.io.EOFException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpTncFetcher implements TncFetcher {

    /**
     * Raised for malformed mime type or parameter text; ContentTypeParser catches it, so fetch
     * then falls back to UTF-8.
     */
    static class HeaderParseException extends Exception {
        public HeaderParseException() {
            super();
        }

        public HeaderParseException(String message) {
            super(message);
        }
    }

    /**
     * Parses and renders the "; name=value" parameter list that follows a mime type; names are
     * stored lowercased and values keep their case.
     */
    static class HeaderParameters {
        /**
         * Holds name to value strings; a repeated name keeps its last value.
         */
        private Hashtable params = new Hashtable();

        public HeaderParameters() {
        }

        public HeaderParameters(String input) throws HeaderParseException {
            parse(input);
        }

        /**
         * Returns the first index at or after offset that is not whitespace, or the input length
         * if none.
         */
        private static int skipWhitespace(String input, int offset) {
            int length = input.length();
            int i = offset;
            while (i < length) {
                char c = input.charAt(i);
                if (!Character.isWhitespace(c)) {
                    break;
                }
                i++;
            }

            return i;
        }

        /**
         * Parameters are read only while the next non-space character is ';', one "; name = value"
         * entry per loop. Example: "; charset=UTF-8; q=\"a b\"" stores charset as UTF-8 and q as a
         * b.
         */
        protected void parse(String input) throws HeaderParseException {
            if (input == null) {
                return;
            }

            int length = input.length();
            if (length <= 0) {
                return;
            }

            int offset = skipWhitespace(input, 0);

            while (offset < length && input.charAt(offset) == ';') {
                offset++;
                offset = skipWhitespace(input, offset);
                // A trailing lone ';' ends parsing without an error.
                if (offset >= length) {
                    return;
                }

                int startPos = offset;
                // The name may come out empty, as in "; =x", which is stored under the empty name.
                while (offset < length && isTokenChar(input.charAt(offset))) {
                    offset++;
                }

                String name = input.substring(startPos, offset).toLowerCase(Locale.ENGLISH);
                offset = skipWhitespace(input, offset);

                if (offset >= length || input.charAt(offset) != '=') {
                    throw new HeaderParseException("Couldn't find the '=' that separates a parameter name from its value.");
                }
                offset++;
                offset = skipWhitespace(input, offset);
                if (offset >= length) {
                    throw new HeaderParseException("Couldn't find a value for parameter named " + name);
                }

                String value = null;
                char c = input.charAt(offset);
                if (c == '"') {
                    offset++;
                    if (offset >= length) {
                        throw new HeaderParseException("Encountered unterminated quoted parameter value.");
                    }

                    startPos = offset;
                    // A backslash makes the loop step over the next character, so an escaped quote
                    // does not close the value.
                    while (offset < length) {
                        c = input.charAt(offset);
                        if (c == '"') {
                            break;
                        }

                        if (c == '\\') {
                            offset++;
                        }

                        offset++;

                    }

                    // c only ever holds characters examined at the top of the loop, so reaching
                    // the end of input without a closing quote is caught here.
                    if (c != '"') {
                        throw new HeaderParseException("Encountered unterminated quoted parameter value.");
                    }

                    value = unquote(input.substring(startPos, offset));
                    // Step past the closing quote.
                    offset++;

                } else if (isTokenChar(c)) {
                    startPos = offset;
                    while (offset < length && isTokenChar(input.charAt(offset))) {
                        offset++;
                    }

                    value = input.substring(startPos, offset);
                } else {
                    throw new HeaderParseException("Unexpected character encountered at index " + offset);
                }

                params.put(name, value);
                offset = skipWhitespace(input, offset);
            }

            // Any leftover text that is not a ';'-led parameter makes the whole parameter list
            // invalid.
            if (offset < length) {
                throw new HeaderParseException("More characters encountered in input than expected.");
            }
        }

        /**
         * The key is trimmed and lowercased to match how parse stored the names.
         */
        public String getParameter(String key) {
            return (String) params.get(key.trim().toLowerCase(Locale.ENGLISH));
        }

        /**
         * Token characters are printable ASCII from 33 to 126, minus the separator characters
         * listed.
         */
        private static boolean isTokenChar(char c) {
            return (c > 32 && c < 127 && "()<>@,;:/[]?=\\\"".indexOf(c) < 0);
        }

        /**
         * Quotes the value only if it has a non-token character, escaping backslashes and quotes
         * inside it; e.g. a b becomes "a b", while utf-8 stays bare.
         */
        private static String quote(String value) {
            int length = value.length();
            boolean needQuotes = false;
            int i = 0;
            while (i < length && !needQuotes) {
                char c = value.charAt(i);
                needQuotes = !isTokenChar(c);
                i++;
            }

            if (needQuotes) {
                StringBuffer b = new StringBuffer();
                b.ensureCapacity((int) (length * 1.5D));
                b.append('"');

                for (i = 0; i < length; i++) {
                    char c = value.charAt(i);
                    if (c == '\\' || c == '"') {
                        b.append('\\');
                    }

                    b.append(c);
                }

                b.append('"');
                value = b.toString();
            }

            return value;
        }

        /**
         * Drops each backslash and keeps the following character literally; e.g. a\"b becomes a"b.
         */
        private static String unquote(String value) {
            int length = value.length();
            StringBuffer b = new StringBuffer();
            b.ensureCapacity(length);
            boolean lastBackSlash = false;

            for (int i = 0; i < length; i++) {
                char c = value.charAt(i);
                if (lastBackSlash || c != '\\') {
                    if (lastBackSlash) {
                        lastBackSlash = false;
                    }

                    b.append(c);
                } else {
                    lastBackSlash = true;
                }
            }

            return b.toString();
        }

        /**
         * Renders each parameter as "; key=value", quoting values where needed, in the Hashtable's
         * iteration order.
         */
        public String toString() {
            StringBuffer b = new StringBuffer();
            b.ensureCapacity(params.size() * 16);
            Enumeration keys = params.keys();

            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                b.append("; ");
                b.append(key);
                b.append('=');
                b.append(quote((String) params.get(key)));
            }

            return b.toString();
        }
    }

    /**
     * A type/subtype pair with its parameters; its Externalizable form is the same text that
     * toString produces.
     */
    static class MimeType implements Externalizable {
        private String type;
        private String subtype;
        private HeaderParameters params;

        /**
         * The no-argument constructor is what Externalizable deserialization uses before
         * readExternal runs.
         */
        public MimeType() {
            type = "application";
            subtype = "*";
            params = new HeaderParameters();
        }

        public MimeType(String input) throws HeaderParseException {
            parse(input);
        }

        /**
         * Requires a '/' before any ';'. Examples: "text/html" gives type text and subtype html
         * with no parameters. "text/html; charset=utf-8" parses its parameters from ";
         * charset=utf-8". "text;a/b" is rejected because ';' comes first.
         */
        private void parse(String input) throws HeaderParseException {
            int idx = input.indexOf('/');
            int sidx = input.indexOf(';');
            if (idx < 0 && sidx < 0) {
                throw new HeaderParseException("Unable to find a sub type.");
            }

            if (idx < 0 && sidx >= 0) {
                throw new HeaderParseException("Unable to find a sub type.");
            }

            if (idx >= 0 && sidx < 0) {
                type = input.substring(0, idx).trim().toLowerCase(Locale.ENGLISH);
                subtype = input.substring(idx + 1).trim().toLowerCase(Locale.ENGLISH);
                params = new HeaderParameters();

            } else if (idx < sidx) {
                type = input.substring(0, idx).trim().toLowerCase(Locale.ENGLISH);
                subtype = input.substring(idx + 1, sidx).trim().toLowerCase(Locale.ENGLISH);
                params = new HeaderParameters(input.substring(sidx));

            } else {
                throw new HeaderParseException("Unable to find a sub type.");
            }

            // isValidToken also rejects empty strings, so "/html" or "text/" fail here.
            if (!isValidToken(type)) {
                throw new HeaderParseException("Primary type is invalid.");
            }

            if (!isValidToken(subtype)) {
                throw new HeaderParseException("Sub type is invalid.");
            }
        }

        private static boolean isTokenChar(char c) {
            return (c > 32 && c < 127 && "()<>@,;:/[]?=\\\"".indexOf(c) < 0);
        }

        private boolean isValidToken(String s) {
            int len = s.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    char ch = s.charAt(i);
                    if (!isTokenChar(ch)) {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }

        public String getMimeType() {
            return type + "/" + subtype;
        }

        public String getParameter(String name) {
            return params.getParameter(name);
        }

        /**
         * Reparses the text that writeExternal wrote, turning parse errors into IOException.
         */
        public void readExternal(ObjectInput input) throws IOException {
            try {
                parse(input.readUTF());
            } catch (HeaderParseException ex) {
                throw new IOException(ex.toString());
            }
        }

        public String toString() {
            return getMimeType() + params.toString();
        }

        public void writeExternal(ObjectOutput output) throws IOException {
            output.writeUTF(toString());
            output.flush();
        }
    }

    static class ContentTypeParser {
        /**
         * Returns null for null input. Otherwise it returns a pair whose fields are both null when
         * parsing fails; the charset field is null when no charset parameter is present.
         */
        public static Pair<String, String> parseContentType(String contentType) {
            if (contentType == null) {
                return null;
            }

            String mimeType = null;
            String charSet = null;

            try {
                MimeType type = new MimeType(contentType);
                mimeType = type.getMimeType();
                charSet = type.getParameter("charset");
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return new Pair<>(mimeType, charSet);
        }
    }

    static class StreamUtils {
        /**
         * Any exception from close is swallowed.
         */
        public static void closeQuietly(Closeable closeable) {
            closeStream(closeable, null);
        }

        private static void closeStream(Closeable closeable, String errorMsg) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    //can't fix
                }
            }
        }

        /**
         * XORs the first length bytes in place with a 4-byte table, choosing the table entry by
         * index mod 4.
         */
        public static void applyXorMask(byte[] data, int length) {
            if (data == null || length <= 0) {
                return;
            }

            byte[] maskTab = new byte[]{0, 0, 0, 0};
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (data[i] ^ maskTab[i % 4]);
            }
        }

        /**
         * True only when "application/octet-stream" is present and "ssmix=" occurs after it; the
         * search resumes 24 characters on, the length of that mime type.
         */
        public static boolean isBinaryConfigType(String contentType) {
            if (contentType == null) {
                return false;
            }
            int idx = contentType.indexOf("application/octet-stream");
            if (idx >= 0) {
                idx = contentType.indexOf("ssmix=", idx + 24);
            }
            return idx > 0;
        }

        /**
         * Reads the whole stream into a growing buffer and returns that buffer, storing the valid
         * byte count in outLenBox[0]; the array is usually longer than the data. Returns null for
         * an empty body or one over the cap.
         */
        public static byte[] readResponseBytes(boolean gzip, int maxSize, InputStream is, int[] outLenBox) throws IOException {
            // The cap defaults to 5 MiB when not positive and is never below 1 MiB, so fetch's -1
            // means 5 MiB.
            if (maxSize <= 0) {
                maxSize = 5 * 1024 * 1024;
            }

            if (maxSize < 1024 * 1024) {
                maxSize = 1024 * 1024;
            }

            if (is == null) {
                return null;
            }

            InputStream stream = is;
            try {
                stream = gzip ? new GZIPInputStream(is) : is;
                byte[] output = new byte[0x2000];
                int totalRead = 0;
                int read = 0;

                while (true) {
                    try {
                        // Keeps at least 4096 free bytes before each read by doubling. With an
                        // 8192-byte buffer, 4096 bytes read means no growth, but 4097 makes 4097 +
                        // 4096 exceed 8192, so it grows to 16384.
                        if (totalRead + 0x1000 > output.length) {
                            byte[] newOutput = new byte[output.length * 2];
                            System.arraycopy(output, 0, newOutput, 0, totalRead);
                            output = newOutput;
                        }

                        read = stream.read(output, totalRead, 0x1000);
                        if (read <= 0) {
                            break;
                        }

                        totalRead += read;

                        // Going past the cap discards everything read and returns null.
                        if (maxSize > 0 && totalRead > maxSize) {
                            return null;
                        }
                    } catch (EOFException e) {
                        // For gzip, an early end or a CRC or size mismatch in the trailer after
                        // some data is tolerated, and the bytes inflated so far are kept.
                        if (gzip && totalRead > 0) {
                            break;
                        }

                        throw e;
                    } catch (IOException e) {
                        String errMsg = e.getMessage();
                        if (gzip && totalRead > 0 && ("CRC mismatch".equals(errMsg) || "Size mismatch".equals(errMsg))) {
                            break;
                        }

                        throw e;
                    }
                }

                if (totalRead > 0) {
                    outLenBox[0] = totalRead;
                    return output;
                }

                return null;
            } finally {
                // Closing the gzip wrapper also closes the underlying stream.
                closeQuietly(stream);
            }
        }

        /**
         * Wraps readResponseBytes so that any read error first invokes the callback to drop the
         * connection, then is rethrown. It returns null unless a positive length was recorded.
         */
        public static byte[] readResponseOrCancel(boolean gzip, int maxSize, InputStream is, int[] outLenBox, DisconnectCallback callback) throws IOException {
            if (is == null) {
                return null;
            }

            byte[] rsp = null;
            try {
                rsp = readResponseBytes(gzip, maxSize, is, outLenBox);
            } catch (Exception e) {
                if (callback != null) {
                    try {
                        callback.disconnect();
                    } catch (Throwable t) {
                        //can't fix
                    }
                }

                throw e;
            }

            return (rsp != null && outLenBox[0] > 0) ? rsp : null;
        }
    }

    /**
     * Lets StreamUtils drop the connection without holding a reference to HttpURLConnection.
     */
    interface DisconnectCallback {
        void disconnect();
    }

    @Override
    public String fetch(TncConfig config, String url, Map<String, String> headers) {
        String rsp = null;
        // Gives null for an empty URL or when config reports no network; a null config skips the
        // network check.
        if (TextUtils.isEmpty(url) || (config != null && !NetworkUtils2.isNetworkAvailable(config.getContext()))) {
            return rsp;
        }

        HttpURLConnection connection = null;
        try {
            URL localURL = new URL(RetrofitHttpManager.resolve(url));
            connection = (HttpURLConnection) (localURL.openConnection());
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            // Requesting gzip is why the body may need inflating below.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("User-Agent", "ADNetTncAgent/0" + (url.startsWith("https") ? " HttpsURLConnection" : " HttpURLConnection"));
            if ((headers != null) && (headers.size() > 0)) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            int code = connection.getResponseCode();
            if (code != 200) {
                // A non-200 status throws and is caught below, so fetch returns null.
                throw new IOException("err status = " + code);
            }

            InputStream is = connection.getInputStream();

            boolean gzip = "gzip".equals(connection.getHeaderField("Content-Encoding"));
            String contentType = connection.getHeaderField("Content-Type");
            boolean isBinaryConfig = StreamUtils.isBinaryConfigType(contentType);
            Pair<String, String> pair = ContentTypeParser.parseContentType(contentType);
            // The Content-Type charset is used only if the runtime supports it, otherwise UTF-8;
            // e.g. "application/json; charset=GBK" decodes as GBK where GBK is available.
            String contentEncoding = (pair != null && pair.second != null && Charset.isSupported((String) pair.second)) ? pair.second : null;
            if (contentEncoding == null) {
                contentEncoding = "UTF-8";
            }

            // The one-element array lets the reader report the byte count alongside the returned
            // buffer.
            int[] outLenBox = new int[]{0};
            final HttpURLConnection finalCon = connection;
            byte[] output = StreamUtils.readResponseOrCancel(gzip, -1, is, outLenBox, new DisconnectCallback() {
                @Override
                public void disconnect() {
                    try {
                        if (finalCon != null) {
                            finalCon.disconnect();
                        }
                    } catch (Throwable t) {
                        //can't fix
                    }
                }
            });

            // Only the first outLenBox[0] bytes are data; the rest of the buffer is spare
            // capacity.
            if (output != null && outLenBox[0] > 0 && outLenBox[0] <= output.length) {
                if (isBinaryConfig) {
                    // The mask is applied to the raw bytes before charset decoding.
                    StreamUtils.applyXorMask(output, outLenBox[0]);
                }
                rsp = new String(output, 0, outLenBox[0], contentEncoding);
            }
        } catch (Throwable t) {
            // Every failure, including the status error, is swallowed here and leaves rsp null.
            t.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection on every path, even after the
            // read-failure callback has already disconnected.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
        }

        return rsp;
    }
}
