package stream.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.Charset;

import java.io.CharArrayWriter;

public class StreamUtils
{
    static
    {
        // Writes a line separator through a PrintWriter; the result is not kept.
        final char separatorChar = File.separatorChar;
        final CharArrayWriter ln = new CharArrayWriter(4);
        final PrintWriter pw = new PrintWriter(ln);
        pw.println();
        ln.toString();
        pw.close();
    }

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
        final Charset charSet = CharsetUtils.toCharset(charSetName);

        final CharArrayWriter caw = new CharArrayWriter();
        final Reader reader = new InputStreamReader(inputStream, CharsetUtils.resolve(charSet));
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
