/*
 * Launches the system image picker or camera for a result, then turns the returned result into a
 * local image path. selectFromAlbum and photograph start activities with request codes that
 * onResultAction later switches on. photograph keeps the generated file name in the static
 * mFilename, so the camera path can only be rebuilt by onResultAction in the same process after
 * that call. createTempImagePath derives a stable file name in the same image directory from an
 * MD5 of the given path.
 */
package com.zaldelia.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaldelia.app.utils.extras.Md5Util;
import com.zaldelia.app.utils.extras.UriPathUtil;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;

/**
 * 系统相册操作工具
 */
public class AlbumUtils {

    public static final int REQUEST_CODE_FROM_ALBUM = 20480;
    public static final int REQUEST_CODE_FROM_PHOTOGRAPH = 20481; //从相机跳转
    public static final int REQUESTCODE_CODE_FROM_CROP = 20482; //裁剪

    private static final String mLocalTempImgDir = Config.CACHE_BASE_PATH + File.separator + "image";
    /**
     * Shared between photograph and onResultAction; it holds only the last generated name, so a
     * second photograph call before the result arrives replaces it.
     */
    private static String mFilename;

    /**
     * 
     *打开相册
     * @param activity --当前的界面
     */
    public static void selectFromAlbum( Activity activity) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_CODE_FROM_ALBUM);
    }

    /**
     * 
     * 拍照
     * @param activity --当前的界面
     */
    public static void photograph(Activity activity) {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage no output file can be written, so only an error is
        // logged and no activity is started.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File filedir = new File(mLocalTempImgDir);
            if (!filedir.exists()) { // 保存文件时，先判断文件夹是否存在
                filedir.mkdirs();
            }
            // A millisecond timestamp keeps names distinct between captures.
            mFilename = System.currentTimeMillis() + ".jpg";
            File file = new File(filedir, mFilename);
            Uri imageUri = Uri.fromFile(file);
            // 启动系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("orientation", 0);
            activity.startActivityForResult(intent, REQUEST_CODE_FROM_PHOTOGRAPH);

        } else {
            Logger.error("take photo error!");
        }
    }

    
    /**
     * @param requestCode 
     * @param data
     * @return 图片路径
     */
    public static String onResultAction(Context context,int requestCode,int resultCode,Intent data) {
        // Cancelled or failed results yield null for every request code.
        if (resultCode != Activity.RESULT_OK) return null;
        String path = null;
        switch (requestCode) {
            case REQUEST_CODE_FROM_ALBUM://从相册中选取
                if (data != null){
                    String selectedFilepath = UriPathUtil.getPath(context,data.getData());
                Logger.debug("selectedFilepath：{}", selectedFilepath);
                    if (!TextUtils.isEmpty(selectedFilepath)) path = selectedFilepath;
                }
                break;
             case REQUEST_CODE_FROM_PHOTOGRAPH://从相机获取
                    // The camera result carries no path in data, so the path is rebuilt from the
                    // directory and the name kept by photograph; the file is not checked to exist.
                    File temp = new File(mLocalTempImgDir + File.separator + mFilename);
                 Logger.debug("getAbsolutePath: {}", temp.getAbsolutePath());
                path = temp.getAbsolutePath();
                break;
        }
        // Other request codes, including the crop code, fall through and return null.
        return path;
    }

    /**
     * 创建用来裁剪的图片的路径
     * @param path
     * @return 要设置在Intent中的目标路径
     */
    public static String createTempImagePath(String path) {
        File filedir = new File(mLocalTempImgDir);
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        // The same input path always gives the same file name, so repeated calls for one path
        // reuse one file.
        File temp = new File(filedir, Md5Util.md5(path) + ".jpg");
        return temp.getAbsolutePath();
    }
}
