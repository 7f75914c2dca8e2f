/*
 * Converts files to Base64 strings and back with android.util.Base64 in NO_WRAP mode, so the text
 * has no line breaks. Both methods catch IOException, print the stack trace and return null
 * instead of throwing.
 */
package com.wellebex.hcdrsdk.utils;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件与BASE64字符串互相转换
 */
public class Base64Utils {
    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available(), and only the number of bytes returned by the
            // single read call is encoded.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream on both the success path and the error path.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * 将base64转换成文件
     *
     * @param base64Str 文件的base64
     * @param outFilePath  文件存放的路径（相对于外部存储根目录）
     */
    public static File base64ToFile(String base64Str,String outFilePath) {
        File file = null;
        FileOutputStream out = null;
        ByteArrayInputStream in = null;
        try {
            // The path is resolved under the external storage root. Parent directories are not
            // created, so createNewFile can throw here, and then null is returned.
            file = new File(Environment.getExternalStorageDirectory(), outFilePath);
            // An existing file is reused, and FileOutputStream then truncates it, so its old
            // content is replaced.
            if(!file.exists()) {
                file.createNewFile();
            }
            // A malformed Base64 string raises IllegalArgumentException, which the IOException
            // handler does not catch, so it reaches the caller after the empty file has been
            // created.
            byte[] bytes = Base64.decode(base64Str,Base64.NO_WRAP);
            in = new ByteArrayInputStream(bytes);
            // The decoded bytes are copied to the file in chunks of up to 1024 bytes.
            byte[] buffer = new byte[1024];
            out = new FileOutputStream(file);
            int byteread = 0;
            while ((byteread = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The write failed, so no File is returned.
            file = null;
        } finally {
            // Only the output stream is closed, since closing a ByteArrayInputStream has no
            // effect.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
