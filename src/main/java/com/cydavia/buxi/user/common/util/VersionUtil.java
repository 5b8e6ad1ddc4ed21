package com.cydavia.buxi.user.common.util;

/**
 * Compares dotted version strings part by part as numbers: compare("1.10.0").with("1.9.3") > 0.
 * Missing parts count as 0, so "1.1" equals "1.1.0"; a null version, or a part that is not a
 * number, counts as 0 too.
 */
public class VersionUtil {

    public static Comparison compare(String version) {
        return new Comparison(version);
    }

    public static class Comparison {
        private final String version;

        Comparison(String version) {
            this.version = version;
        }

        public boolean eq(String other) {
            return with(other) == 0;
        }

        /**
         * Negative, zero or positive as this version is lower than, equal to or higher than other.
         */
        public int with(String other) {
            String[] left = split(version);
            String[] right = split(other);
            int length = Math.max(left.length, right.length);
            for (int i = 0; i < length; i++) {
                int result = Integer.compare(part(left, i), part(right, i));
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        }

        private static String[] split(String version) {
            return version == null ? new String[0] : version.trim().split("\\.");
        }

        private static int part(String[] parts, int index) {
            if (index >= parts.length) {
                return 0;
            }
            try {
                return Integer.parseInt(parts[index].trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
