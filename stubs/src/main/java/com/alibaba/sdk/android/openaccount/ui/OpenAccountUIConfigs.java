// Stand-in for the OpenAccount UI settings per flow: whether foreign mobile numbers are allowed
// and which screen picks the country code. The register and reset-password screens' mobile boxes
// read their flow's pair (MobileRegisterFlow, MobileResetPasswordLoginFlow).
package com.alibaba.sdk.android.openaccount.ui;

public class OpenAccountUIConfigs {

    public static class AccountPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class<?> mobileCountrySelectorActvityClazz;
    }

    public static class ChangeMobileFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class<?> mobileCountrySelectorActvityClazz;
    }

    public static class MobileRegisterFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class<?> mobileCountrySelectorActvityClazz;
    }

    public static class MobileResetPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class<?> mobileCountrySelectorActvityClazz;
    }

    public static class OneStepMobileRegisterFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class<?> mobileCountrySelectorActvityClazz;
    }
}
