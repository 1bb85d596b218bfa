/*
 * Parses the installed app's version name into major, minor and revision strings and joins them
 * back with dots in toString.
 */
package com.fenravan.android.analyticskit.backend.models;

import android.content.Context;
import android.content.pm.PackageManager;

public class Version {

    String major,
           minor,
           revision;

    public Version(String major, String minor, String revision) {
        this.major = major;
        this.minor = minor;
        this.revision = revision;
    }

    /**
     * Returns null when the package lookup fails; a name without exactly three dot-separated parts
     * throws an Error, which the catch does not stop.
     */
    public static Version getAppVersion(Context app) throws NumberFormatException
    {
        Version version = null;
        try {
            String packageName = app.getPackageName();
            String versionName = app.getPackageManager().getPackageInfo(packageName, 0).versionName;

            // Splits on a literal dot: "1.4.2-beta" gives "1", "4" and "2-beta", the last becomes
            // "2", and toString then yields "1.4.2".
            String[] numbers = versionName.split("\\.");

            if (numbers.length != 3) {
                throw new Error("Version Name must have 3 numbers" +
                                                "(0.0.0), had : " + numbers);
            }

            String[] correctVersionName = new String[3];
            for (int i = 0; i < numbers.length; i++) {
                correctVersionName[i] = toValidVersion(numbers[i]);
            }

            version = new Version(correctVersionName[0], correctVersionName[1], correctVersionName[2]);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * A part that parses as an int is kept whole; otherwise its leading digits are returned, so
     * "12rc3" gives "12", a leading non-digit throws, and an empty part returns null.
     */
    private static String toValidVersion(String number) throws NumberFormatException {
        try {
            Integer.parseInt(number);
            return number; // is valid

        } catch (NumberFormatException e) {
            // not valid !
        }

        //extract number
        String versionNum = null;
        for (int n = 0; n < number.length(); n++) {
            String letter = number.substring(n, n+1);
            try {
                Integer.parseInt(letter);
                // The first digit starts the run and later digits are appended; versionNum is
                // non-null past the first character because a leading non-digit throws.
                versionNum = n == 0 ? letter : versionNum+letter;

            } catch (NumberFormatException e) {
                if (versionNum == null) {
                    throw new NumberFormatException("Each part of the version Name must starts by a number" +
                            "(0.0.0-SNAPSHOT)");
                }
                // is valid
                return versionNum;
            }
        }

        // is valid
        return versionNum;
    }


    @Override
    public String toString() {
        return major + "." + minor + "." + revision;
    }
}
