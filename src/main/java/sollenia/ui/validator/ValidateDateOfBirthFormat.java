package sollenia.ui.validator;

import android.support.annotation.NonNull;
import android.util.Log;

import sollenia.ui.helper.TextHelper;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.Level;

/**
 * Validate the format of the date string and then returns a boolean to know if success
 */
public class ValidateDateOfBirthFormat implements Validable<String> {

    private final String stringFormat;

    public static ValidateDateOfBirthFormat newInstance(@NonNull String stringFormat) {
        return new ValidateDateOfBirthFormat(stringFormat);
    }

    private ValidateDateOfBirthFormat(@NonNull String stringFormat) {
        this.stringFormat = stringFormat;
    }

    @Override
    public ValidatorResult validate(@NonNull String text) {

        if (TextHelper.isNullOrEmpty(text)) {
            return ValidatorResult.Factory.create(
                    "Formato incorrecto.",
                    false
            );
        }
        String message;
        boolean success;

        try {
            // A new formatter per call, using the device locale. It is strict and must use the
            // whole text, so with "dd/MM/yyyy", "31/02/2000" and "01/01/2000x" both fail.
            SimpleDateFormat dateFormat = new SimpleDateFormat(stringFormat, Locale.getDefault());
            dateFormat.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            if (dateFormat.parse(text, position) == null || position.getIndex() != text.length()) {
                throw new ParseException(text, position.getErrorIndex());
            }

            message = null;
            success = true;
        } catch (ParseException ex) {
            // The log tag is the string "WARNING".
            Log.d(Level.WARNING.getName(), ex.getMessage(), ex);

            message = "La fecha ingresada no tiene el formato indicado: '" + stringFormat + "'";
            success = false;
        }

        return ValidatorResult.Factory.create(message, success);
    }
}
