/*
 * Provides file helpers for the reader. They read text as UTF-8 and write text after creating the
 * target folder, copy files, and delete folders recursively. They also list image files in a
 * magazine's temp folder and apply a reversible byte-shift transform keyed by a string. Book
 * folders come from AppPaths.getMagazineRootDir, so these paths depend on the external storage
 * root being set.
 */
package com.bratevel.reader.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 
 * 针对应用程序的文件操作
 * 
 */
public final class FileUtils
{

    public static String readTextFile(String filename) throws IOException
    {
        // The stream is closed by readStream once it has been read to the end.
        return readStream(new FileInputStream(filename));
    }

    public static final String readStream(InputStream stream) throws IOException
    {
        if (stream == null)
            return null;

        StringBuilder sb = new StringBuilder();
        // Always decodes as UTF-8, whatever the platform default is.
        BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[1024];
        int len;
        // Read in chunks, so line terminators stay as they are in the file.
        while ((len = br.read(buffer)) != -1)
        {
            sb.append(buffer, 0, len);
        }
        stream.close();
        return sb.toString();
    }

    public static void writeTextFile(String filePath, String fileName, String content) throws IOException
    {
        File pathFile = new File(filePath);
        if (!pathFile.exists())
        {
            // 创建目录
            pathFile.mkdirs();
        }
        File file = new File(filePath, fileName);
        FileOutputStream fos = new FileOutputStream(file);
        // Replaces any existing file; content is encoded with the platform default charset, which
        // is UTF-8 on Android.
        fos.write(content.getBytes());
        fos.flush();
        fos.close();
    }

    public static String getTempDir(String mid)
    {
        // The root already ends in "/", so the added separator doubles it; mid "42" gives
        // ".../mag//42/temp".
        return getBookDir(mid) + File.separator + "temp";
    }

    public static String getBookDir(String mid)
    {
        return AppPaths.getMagazineRootDir() + File.separator + mid;
    }

    public static void copyFile(String src, String dest) throws IOException
    {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(dest);
            int len;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the file, which ends the loop.
            while ((len = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
        finally
        {
            in.close();
            if (out != null)
                out.close();
        }
    }

    public static void deleteFolder(String sPath)
    {

        // Errors are printed and swallowed, so the caller is never told whether anything was
        // deleted.
        try
        {
            deleteContents(sPath); // 删除文件夹中的内容
            new File(sPath).delete();
        }
        catch (Exception e)
        {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();

        }

    }

    /**
     * 删除文件夹的内容
     * 
     * @param sPath
     */
    private static void deleteContents(String sPath)
    {
        File dirFile = new File(sPath);

        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || (!dirFile.isDirectory()))
        {
            return;
        }
        File myDirPath;
        String[] files = dirFile.list(); // 获此文件夹下的列表
        for (int i = 0; i < files.length; i++)
        {
            // Checking for a trailing separator avoids a doubled slash when building child paths;
            // the recursive calls below always join with "/".
            if (sPath.endsWith(File.separator))
            {
                myDirPath = new File(sPath + files[i]);
            }
            else
            {
                myDirPath = new File(sPath + File.separator + files[i]);
            }
            if (myDirPath.isFile())
            { // 若目录是文件
                myDirPath.delete(); // 删除目录里文件
            }
            if (myDirPath.isDirectory())
            { // 若目录是文件夹
                deleteContents(sPath + "/" + files[i]); // 进入更深一层目录删除文件
                // deleteFolder runs deleteContents again on the folder that was just emptied and
                // then removes the folder itself, so the two methods recurse into each other.
                deleteFolder(sPath + "/" + files[i]); // 最后删除空目录
            }
        }

    }

    /**
     * 查找/temp/目录下所有图片文件的路径
     * 
     * @param mid
     * @return
     */
    public static ArrayList listImageFiles(String mid)
    {

        ArrayList files = new ArrayList();
        File dir = new File(getTempDir(mid));
        String fileName;
        if (!dir.isDirectory())
        {
            return files;
        }
        for (File file : dir.listFiles())
        {
            fileName = file.getAbsolutePath();
            // Matching is by suffix and case-sensitive, so ".JPG" is skipped; "jpeg" has no dot.
            if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".bmp") || fileName.endsWith("jpeg"))
            {
                files.add(fileName);
            }
        }
        return files;
    }

    /**
     * 文件加密
     * 
     * @param keystr
     * @param filePath
     */
    public static void encryptFile(String keystr, String filePath)
    {
        try
        {
            byte[] key = keystr.getBytes();
            FileInputStream fis = new FileInputStream(filePath);
            // The buffer is sized by available() and filled by a single read; len is how many
            // bytes were actually read.
            byte[] data = new byte[fis.available()];
            int len = fis.read(data);

            int j = 0;
            // Each byte has the next key byte added, with the key cycling. Example: key "ab" (97,
            // 98) turns bytes 1, 2, 3 into 98, 100, 100 as j goes 0, 1, 0. Byte overflow wraps mod
            // 256, and decryptFile subtracts the same bytes to restore them.
            for (int i = 0; i < len; i++)
            {
                data[i] += key[j];
                j++;
                j = j % key.length;
            }

            // The output is opened only after reading, and it overwrites the same file in place;
            // any exception is ignored.
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(data, 0, len);

            fis.close();
            fos.close();

        }
        catch (Exception e)
        {

        }
    }

    /**
     * 文件解密
     * 
     * @param keystr
     * @param filePath
     * @return
     */
    public static String decryptFile(String keystr, String filePath)
    {
        try
        {
            byte[] key = keystr.getBytes();
            FileInputStream fis = new FileInputStream(filePath);
            byte[] data = new byte[fis.available()];
            int len = fis.read(data);

            int j = 0;
            for (int i = 0; i < len; i++)
            {
                // This is the inverse of encryptFile; the result is returned as text in the
                // default charset and is not written back to the file. Any failure returns null.
                data[i] -= key[j];
                j++;
                j = j % key.length;
            }
            fis.close();
            return new String(data, 0, len);

        }
        catch (Exception e)
        {

        }
        return null;
    }

}
