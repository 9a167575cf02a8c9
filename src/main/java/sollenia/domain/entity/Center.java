/*
 * Health center record with public final fields for its code, name, address, photo URL, two phone
 * numbers, emergency and urgency flags, and coordinates. The flag checks compare the stored
 * strings to "1", and the phone checks treat null, empty or a single space as absent. getPhones
 * and getTelephonesOneLine build their output from those checks.
 */
package sollenia.domain.entity;

import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Center extends BaseEntity {

    public final static String EMERGENCY_ON = "1";
    public final static String URGENCY_ON = "1";

    public final String name;
    public final String address;
    public final String centerCode;
    public final String urlPhoto;
    public final String telephone1;
    public final String telephone2;
    public final String emergencyValue;
    public final String urgencyValue;
    public final double latitude;
    public final double longitude;
    /**
     * Rebuilt from scratch on every getPhones call, so it never carries numbers over from an
     * earlier call.
     */
    private List<String> phones;

    public Center(String centerCode, String name, String address,
                  String urlPhoto, String telephone1, String telephone2, String emergencyValue, String urgencyValue, double latitude, double longitude) {
        this.centerCode = centerCode;
        this.name = name;
        this.address = address;
        this.urlPhoto = urlPhoto;
        this.telephone1 = telephone1;
        this.telephone2 = telephone2;
        this.emergencyValue = emergencyValue;
        this.urgencyValue = urgencyValue;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean hasEmergency() {
        // The null check must come first, because calling isEmpty or equals on a null value would
        // throw.
        return emergencyValue != null && !emergencyValue.isEmpty() && emergencyValue.equals(EMERGENCY_ON);
    }

    public boolean hasUrgency() {
        return urgencyValue != null && !urgencyValue.isEmpty() && urgencyValue.equals(URGENCY_ON);
    }


    public boolean hasPrimaryTelephone() {
        // Only a value that is exactly one space counts as no number; a value of two spaces still
        // counts as present.
        return telephone1 != null && !telephone1.isEmpty() && !telephone1.equals(" ");
    }

    public boolean hasSecondaryTelephone() {
        return telephone2 != null && !telephone2.isEmpty() && !telephone2.equals(" ");
    }

    /**
     * Holds only the numbers present, primary first; a missing number shrinks the array.
     */
    public String[] getPhones() {
        phones = new ArrayList<>();
        if (hasPrimaryTelephone()) {
            phones.add(telephone1);
        }

        if (hasSecondaryTelephone()) {
            phones.add(telephone2);
        }
        return phones.toArray(new String[0]);
    }


    public boolean areTherePhoneNumbers() {
        return hasSecondaryTelephone() || hasPrimaryTelephone();
    }

    public String getTelephonesOneLine(){
        String phone1="",phone2="";
        if (hasPrimaryTelephone()) {
            // PhoneNumberUtils formats the number using the device locale's country, so the same
            // number can look different on devices set to other regions.
            phone1 = PhoneNumberUtils.formatNumber(telephone1,Locale.getDefault().getCountry());
        }

        if (hasSecondaryTelephone()) {
            phone2 = PhoneNumberUtils.formatNumber(telephone2,Locale.getDefault().getCountry());
        }
        // An absent number leaves an empty slot, so with only the secondary number the result
        // starts with ", ", and with only the primary number it ends with ", ".
        return String.format(Locale.getDefault(),"%s, %s",phone1,phone2);
    }
}
