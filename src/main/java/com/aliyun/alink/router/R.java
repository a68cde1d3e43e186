package com.aliyun.alink.router;

/**
 * @brief 资源引用类
 */
public final class R {

    private R() {
        // no instance
    }

    /**
     * 文本引用
     */
    public static final class string {

        private string() {
            // no instance
        }

        /**
         * 字符串
         */
        public static final int app_name = 2131821098;

    }

}
