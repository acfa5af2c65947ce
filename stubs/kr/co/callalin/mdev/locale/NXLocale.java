// Stand-in for the SDK maker's locale codes NXLocale (outside library, not available here).
package kr.co.callalin.mdev.locale;

public class NXLocale {
    public enum LocaleCode {
        ko_KR, en_US, ja_JP, zh_CN, zh_TW, th_TH, id_ID, vi_VN, de_DE, fr_FR, es_ES, pt_BR, ru_RU;

        public String getLocaleCode() {
            return name();
        }
    }

    public enum CountryCode {
        KR, US, JP, CN, TW, TH, ID, VN, DE, FR, ES, BR, RU;

        public String getCountryCode() {
            return name();
        }
    }

    /** Throws IllegalArgumentException for an unknown code. */
    public static LocaleCode getLocaleCode(String code) {
        return LocaleCode.valueOf(code);
    }

    /** Throws IllegalArgumentException for an unknown code. */
    public static CountryCode getCountryCode(String code) {
        return CountryCode.valueOf(code);
    }
}
