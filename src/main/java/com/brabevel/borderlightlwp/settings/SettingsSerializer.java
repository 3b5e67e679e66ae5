/*
 * Turns a fixed set of preferences into a short text code and back again. serialize joins
 * key:value pairs with '_', gzips the bytes, Base64-encodes them without line wraps and puts the
 * result in square brackets. deserialize undoes those steps and queues writes only for keys found
 * in the int or boolean sets; other keys are ignored. Nothing is saved unless the whole input
 * parses, because the editor is applied only after the loop. "enableimage" is restored only when
 * ImageProvider finds an image file.
 */
package com.brabevel.borderlightlwp.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SettingsSerializer {

    private static final String COMMON_PREFIX = "com.brabevel.borderlightlwp";
    private SharedPreferences prefs;
    /**
     * Which set a key is in decides how its value is parsed on import and read on export.
     */
    private Set<String> ints = new HashSet<>();
    private Set<String> booleans = new HashSet<>();
    private Context context;

    public SettingsSerializer(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("com.brabevel.borderlightlwp", Context.MODE_PRIVATE);
        ints.add("bordersize");
        ints.add("bordersizelockscreen");
        ints.add("cyclespeed");
        ints.add("imagedesaturationlocked");
        ints.add("imagedesaturationunlocked");
        ints.add("imagevisibilitylocked");
        ints.add("imagevisibilityunlocked");
        ints.add("notchfullnessbottom");
        ints.add("notchwidth");
        ints.add("notchheight");
        ints.add("notchradiusbottom");
        ints.add("notchradiustop");
        ints.add("radiustop");
        booleans.add("enablenotch");
        booleans.add("enableimage");
    }

    public String serialize() {
        return encode(serializeUnencoded());
    }

    /**
     * Returns false on any decode or parse error, for example a pair with no ':'. A code that
     * decodes to empty text splits into one empty key, which is ignored, and the result is true.
     */
    public boolean deserialize(String encoded) {
        try {

            String[] in = decode(encoded).split("_");

            SharedPreferences.Editor editor = prefs.edit();

            for (String line : in) {
                String[] l = line.split(":");
                String key = l[0];
                if (ints.contains(key)) {
                    editor.putInt(key, Integer.parseInt(l[1]));
                } else if (booleans.contains(key)) {
                    // Any value other than "0" counts as true, so "1" and "yes" both enable.
                    boolean value = !l[1].equals("0");
                    if (key.equals("enableimage")) { // Special case for image, no image no enable
                        // With no image file, the current "enableimage" value is left unchanged.
                        if (new ImageProvider().hasImage(context)) {
                            editor.putBoolean(key, value);
                        }
                    } else {
                        editor.putBoolean(key, value);
                    }
                }
            }

            // An exception earlier in the loop jumps past this line, so a bad code changes none of
            // the preferences.
            editor.apply();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // key:value pairs joined by '_', e.g. bordersize:25
    private String serializeUnencoded() {

        // first stops a leading '_' before the ints. The booleans can always start with '_'
        // because the int set is never empty, giving for example
        // "bordersize:25_..._enablenotch:1_enableimage:0".
        StringBuilder sb = new StringBuilder();
        boolean first = true;

        for (String s : ints) {
            if (!first) sb.append('_');
            else first = false;
            sb.append(serializeInt(s));
        }
        for (String s : booleans) {
            sb.append('_');
            sb.append(serializeBoolean(s));
        }

        return sb.toString();

    }

    /**
     * Returns null if compression throws; the output has the form "[" + Base64 + "]".
     */
    private String encode(String data) {
        try {
            ByteArrayOutputStream obj = new ByteArrayOutputStream(data.length());
            GZIPOutputStream gzip = new GZIPOutputStream(obj);
            gzip.write(data.getBytes());
            gzip.close();
            byte[] zipData = obj.toByteArray();
            obj.close();
            return "[" + new String(Base64.encode(zipData, Base64.NO_WRAP)) + "]";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops the first and last characters without checking that they are brackets. Input shorter
     * than two characters makes substring throw, and like any other failure here it is rethrown as
     * IOException.
     */
    private String decode(String encoded) throws IOException {

        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(encoded.substring(1, encoded.length() - 1), Base64.NO_WRAP));
            GZIPInputStream gzip = new GZIPInputStream(inputStream);
            StringBuilder sb = new StringBuilder();

            // Reads the decompressed bytes 32 at a time until read returns -1 at the end of the
            // stream.
            byte[] buf = new byte[32];
            int s;
            while ((s = gzip.read(buf)) != -1) {
                sb.append(new String(buf, 0, s));
            }
            gzip.close();
            inputStream.close();
            return sb.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Produces key:value, with 0 when the preference is unset, e.g. "cyclespeed:0".
     */
    private String serializeInt(String setting) {
        return setting.replace("com.edgescreen.borderlightlwp", "") + ':' + Integer.toString(prefs.getInt(setting, 0));
    }

    /**
     * Writes '1' or '0', with false when unset; deserialize reads any value other than "0" as
     * true.
     */
    private String serializeBoolean(String setting) {
        return setting.replace("com.edgescreen.borderlightlwp", "") + ':' + (prefs.getBoolean(setting, false) ? '1' : '0');
    }

}
