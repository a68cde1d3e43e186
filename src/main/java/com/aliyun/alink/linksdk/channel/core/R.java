package com.aliyun.alink.linksdk.channel.core;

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

    /**
     * 原始文本引用
     */
    public static final class raw {

        private raw() {
            // no instance
        }

        /**
         * raw 文本
         */
        public static final int version = 2131755015;

    }

    /**
     * 图标引用
     */
    public static final class mipmap {

        private mipmap() {
            // no instance
        }

        /**
         * 应用 launcher 图标
         */
        public static final int ic_launcher = 2131623938;

        /**
         * 圆角应用 launcher
         */
        public static final int ic_launcher_round = 2131623939;

    }

}
