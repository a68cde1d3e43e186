package com.evderix.jcoplus.util.file;

import java.io.File;

/**
 * 描述：文件创建接口
 */
public interface FileCreateListener {

    /**
     * 获取文件目录
     */
    File getDir();
}
