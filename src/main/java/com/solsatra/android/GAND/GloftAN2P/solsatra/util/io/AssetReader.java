/*
 * Copies an asset into memory in 4096-byte chunks until the end of the stream; try-with-resources
 * closes the stream on every path.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.util.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader
{
    /**
     * The asset's bytes, or null when it can't be read.
     */
    public static byte[] readBytes(Context context, String fileName)
    {
        try (InputStream in = context.getAssets().open(fileName))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            // A missing asset or a read error gives null; an empty asset gives a zero-length array
            // instead.
            return null;
        }
    }
}
