package stream.util;

import java.nio.charset.Charset;

public class CharsetUtils
{
    /**
     * Returns the named charset, or the default charset for a null name.
     */
    public static Charset toCharset(final String charSetName)
    {
        return charSetName == null ? Charset.defaultCharset() : Charset.forName(charSetName);
    }

    /**
     * Returns the charset, or the default charset for null.
     */
    public static Charset resolve(final Charset charSet)
    {
        return charSet == null ? Charset.defaultCharset() : charSet;
    }
}
