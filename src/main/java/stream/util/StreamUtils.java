package stream.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import java.io.CharArrayWriter;

import org.apache.commons.io.Charsets;

public class StreamUtils
{
    /**
     * Returns contents of inputStream as a string.
     *
     * @param inputStream   input stream
     * @param charSetName   name of the charset to decode with
     * @return content
     * @throws IOException operation exception
     */
    public static String readToString(final InputStream inputStream, final String charSetName) throws IOException
    {
        // A null name falls back to the platform default charset, and an unknown name throws. The
        // stream is read to its end but never closed, so the caller still owns it.
        final Charset charSet = Charsets.toCharset(charSetName);

        final CharArrayWriter caw = new CharArrayWriter();
        final Reader reader = new InputStreamReader(inputStream, Charsets.toCharset(charSet));
        final char[] buffer = new char[4096];
        int n;

        for (;;)
        {
            n = reader.read(buffer);

            if (-1 == n)
            {
                break;
            }

            caw.write(buffer, 0, n);
        }

        return caw.toString();
    }
}
