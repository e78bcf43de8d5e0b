package com.lorretec.gt.app.ui.util;

import com.lorretec.gt.app.common.utils.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Voice recording helpers.
 */
public class DemoUtils {

    /**
     * Bytes of each AMR-NB frame, header byte included, by the frame type in bits 3-6 of that
     * byte (RFC 4867 file format); each frame holds 20 ms.
     */
    private static final int[] AMR_FRAME_BYTES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};

    /**
     * The length of an AMR file in whole seconds (a recording under 1 s gives 0), 0 when it is
     * missing or not AMR.
     */
    public static int calculateVoiceTime(String amrPath) {
        File file = new File(amrPath);
        if (!file.isFile()) {
            return 0;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] magic = new byte[6];
                if (in.read(magic) != 6 || !"#!AMR\n".equals(new String(magic, "US-ASCII"))) {
                    return 0;
                }
                long frames = 0;
                int header;
                while ((header = in.read()) != -1) {
                    int rest = AMR_FRAME_BYTES[(header >> 3) & 0x0f] - 1;
                    if (in.skip(rest) < rest) {
                        break;
                    }
                    frames++;
                }
                return (int) (frames * 20 / 1000);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static String md5(String text) {
        return MD5.encrypt(text);
    }
}
