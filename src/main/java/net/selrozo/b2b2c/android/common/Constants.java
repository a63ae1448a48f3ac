package net.selrozo.b2b2c.android.common;

import android.os.Environment;

/** 常量：本地文件目录 */
public class Constants {

    /** 缓存目录（绝对路径），如 CACHE_DIR + "/demo.jpg" */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/selrozo/cache";

    /** 上传图片的目录，接在外部存储根目录之后：Environment.getExternalStorageDirectory() + CACHE_DIR_UPLOADING_IMG */
    public static final String CACHE_DIR_UPLOADING_IMG = "/selrozo/uploading_img";

    /** 保存下载图片的目录（绝对路径），保存后提示给用户 */
    public static final String DOWN_IMG = Environment.getExternalStorageDirectory().getPath() + "/selrozo/download";
}
