/*
 * Finds the app's folder on external storage and streams a download into a file there, sending
 * whole-percent progress and a final completion message to a Handler as it copies.
 */
package cn.jalsavan.haimaotong.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 版本更新
 */

public class AutoUpdateUtil {

    public static String getPath(String path){
        String filepath = "";

        if (path != null && path.trim().length() != 0){

        }else{
            filepath = Environment.getExternalStorageDirectory()+"/haimaotong/";

        }

        return filepath;
    }


    /**
     * Gives the same folder path as the blank-argument case of the overload above, ending in a
     * slash, so a file name can be appended directly.
     */
    public static String getPath(){
        return Environment.getExternalStorageDirectory()+"/haimaotong/";
    }


    /**
     * 保存文件
     *
     * @param inputStream 下载
     * @param path        保存路径
     * @param fileName    文件名
     */
    public static boolean saveFile(InputStream inputStream, String path, String fileName, Handler mHandler, long size)
            throws IOException {
        // Counts the bytes actually written, so the method returns true only if the stream gave at
        // least one byte.
        int tag = 0;
        File file = new File(path);

        if (!file.exists()) {
            file.mkdir();
        }

        File filePath = new File(path + "/" + fileName);

        OutputStream outputStream = new FileOutputStream(filePath);
        try {
        byte[] bytes = new byte[1024];
        int len = 0;
        int count = 0;
        int pro = 0;
        int index = 1;
        while ((len = inputStream.read(bytes)) != -1) {
            count += len;
            // Progress is the share of size read so far, as a whole percent: count 2560 of size
            // 10240 gives 25.
            pro = (int) ((float) count / size * 100);
            // 进度达到新的百分比时通知一次
            if (pro > 0 && pro >= index) {
                // index is the next percent that may send a message, so a jump from 3 to 7 sends
                // one message with 7 and then waits for 8 or more.
                index = pro + 1;
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = pro + "";
                mHandler.sendMessage(msg);
            }

            outputStream.write(bytes, 0, len);
            tag += len;
        }

        // what 2 marks the end of the copy and carries the last percent computed, which is below
        // 100 when fewer than size bytes arrived.
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = pro + "";
        mHandler.sendMessage(msg);

        } finally {
            // The nested finally still closes the output stream if closing the input stream
            // throws.
            try {
                inputStream.close();
            } finally {
                outputStream.close();
            }
        }
        return tag > 0;
    }

}
