/*
 * Guesses text encodings in four separate ways: a two-byte byte-order-mark check, the cpdetector
 * proxy chain, the ICU CharsetDetector, and a round-trip test over a fixed list of charset names.
 * getTxtCharset and getStringCharset fall back to GB2312 when detection yields null. The
 * path-based getFileCharset reduces its result to three outcomes. codeString and
 * getFileCharset(String) throw on I/O errors, while the other methods print them and return null
 * or an empty string.
 */
package com.jf.utile;

import android.util.Log;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class EncodeUtil {
    public static String codeString(String fileName) throws Exception {
        BufferedInputStream bin = new BufferedInputStream(new FileInputStream(fileName));
        int p;
        try {
            // Combines the first two bytes big-endian, so a UTF-8 file starting EF BB gives (0xEF
            // << 8) + 0xBB = 0xefbb. An empty file gives (-1 << 8) + (-1) = -257, which falls to
            // the default.
            p = (bin.read() << 8) + bin.read();
        } finally {
            bin.close();
        }

        String code = null;

        // FF FE is the little-endian UTF-16 mark, reported under Java's "Unicode" name, and FE FF
        // is big-endian. Any other prefix, such as a file without a mark, is reported as GBK.
        switch (p) {
            case 0xefbb:
                code = "UTF-8";
                break;
            case 0xfffe:
                code = "Unicode";
                break;
            case 0xfeff:
                code = "UTF-16BE";
                break;
            default:
                code = "GBK";
        }

        return code;
    }

    public static String getTxtCharset(File file) {
        String code = EncodeUtil.getFileCharset(file);
        Log.d("ecode","=======>code:"+code);
        // Null here means the file is missing or detection failed; both cases give GB2312.
        if (code == null) {
            code = "GB2312";
        }
        return code;
    }

    public static String getStringCharset(String message) {
        String ecode = EncodeUtil.getStringEncode(message);
        if (ecode == null) {
            ecode = "GB2312";
        }
        return ecode;
    }

    public static String getFileCharset(File file) {
        if (file == null || (file != null && !file.exists())) {
            return null;
        }
        CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();

        // detectors are tried in the order they are added
        detector.add(new ParsingDetector(false));

        detector.add(JChardetFacade.getInstance());

        // ASCIIDetector
        detector.add(ASCIIDetector.getInstance());

        // UnicodeDetector
        detector.add(UnicodeDetector.getInstance());

        java.nio.charset.Charset charset = null;
        try {
            // Any failure opening or reading the URL is printed and leaves charset null, so the
            // method returns null.
            charset = detector.detectCodepage(file.toURL());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (charset != null)
            return charset.name();
        return null;
    }

    /**
     * @param str
     * @return EncodeType of the String
     */
    public static String getStringEncode(String str) {
        CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();

        // detectors are tried in the order they are added
        detector.add(new ParsingDetector(false));

        detector.add(JChardetFacade.getInstance());

        // ASCIIDetector
        detector.add(ASCIIDetector.getInstance());

        // UnicodeDetector
        detector.add(UnicodeDetector.getInstance());

        java.nio.charset.Charset charset = null;
        try {
            // getBytes() uses the platform default charset, so the detectors see the string
            // re-encoded in that charset. The 3 is the byte count passed to detectCodepage.
            InputStream is = new ByteArrayInputStream(str.getBytes());
            charset = detector.detectCodepage(is, 3);
            if (charset != null)
                return charset.name();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getEncoding(String str) {
        String encode = "";
        String[] encodeArray = new String[] { "UTF-8", "ISO-8859-1", "GB2312", "GBK", "GB18030",
                "Big5", "Unicode", "windows-1252", "ASCII", "ASCII", "ASCII", "ASCII", "ASCII" };

        for (int i = 0; i < encodeArray.length; i++) {
            try {
                // The first charset whose encode-then-decode gives back an equal string wins; for
                // "abc" the first entry, UTF-8, already matches. Unsupported names throw and are
                // skipped, and the result stays empty if none match.
                if (str.equals(new String(str.getBytes(encodeArray[i]), encodeArray[i]))) {
                    encode = encodeArray[i];
                    break;
                }
            } catch (Exception ex) {
            }
        }
        return encode;
    }

    /*
     * detects the charset of a stream with the ICU detector
     */
    public static String getFileCharset(InputStream input) {
        CharsetDetector charsetDetector = new CharsetDetector();
        CharsetMatch charsetMatch = null;
        try {
            // ICU's setText(InputStream) reads from the stream and resets it, so input must
            // support mark/reset. detect() returns null when nothing matches.
            charsetDetector.setText(input);
            charsetMatch = charsetDetector.detect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (charsetMatch != null) {
            return charsetMatch.getName();
        }
        return null;
    }

    /**
     * @param file name
     * @return the encode string
     */
    public static String getFileCharset(String file) throws Exception {
        CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();

        // detectors are tried in the order they are added
        detector.add(new ParsingDetector(false));

        detector.add(JChardetFacade.getInstance());

        // ASCIIDetector
        detector.add(ASCIIDetector.getInstance());

        // UnicodeDetector
        detector.add(UnicodeDetector.getInstance());

        File LyricFile = new File(file);

        java.nio.charset.Charset charset = null;
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            // Only 8 bytes are offered to the detectors. Failures are printed and rethrown, and
            // the stream is closed either way.
            charset = detector.detectCodepage(is, 8);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // US-ASCII becomes "ISO_8859_1", names starting with UTF are returned unchanged, and
        // anything else, including no match, becomes GBK; for example, windows-1252 gives GBK.
        if (charset != null) {
            if ((charset.name()).equals("US-ASCII")) {
                return "ISO_8859_1";
            } else if ((charset.name()).startsWith("UTF")) {
                return charset.name();
            }
        }
        return "GBK";
    }
}
