/*
 * Rebuilds a GoogleSignInOptions from a SafeParcel-encoded Parcel in the same way. It reads the
 * object header, then loops over field headers and stores each known id's value. These are an int,
 * a Scope list, an Account, three booleans, strings, and a list of sign-in extensions. After
 * checking that the position ended at the object boundary, it hands the values to
 * HiddenConstructor.newInstance with the listed parameter types. newArray supplies typed arrays
 * for the Parcelable framework.
 */
package app.auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intField1 = 0;
        // Booleans default to false and references to null when their field is not present in the
        // parcel.
        boolean boolField4 = false;
        boolean boolField5 = false;
        boolean boolField6 = false;
        String stringField7 = null;
        String stringField8 = null;
        String stringField10 = null;
        // The parameter types below declare ArrayList, so the lists are kept as ArrayList rather
        // than widened to List.
        ArrayList scopesField2 = null;
        ArrayList extensionsField9 = null;
        Account accountField3 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of the header, the field id, select the case; '\b', '\t' and
            // '\n' are ids 8, 9 and 10.
            switch ((char) header) {
                case 1:
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    scopesField2 = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    accountField3 = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    boolField4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    boolField5 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    boolField6 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    stringField7 = SafeParcelReader.createString(parcel, header);
                    break;
                case '\b':
                    stringField8 = SafeParcelReader.createString(parcel, header);
                    break;
                case '\t':
                    // Each element is rebuilt through the extension parcelable's CREATOR, giving a
                    // typed list of extensions.
                    extensionsField9 = SafeParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case '\n':
                    stringField10 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded length, so extra fields do not
                    // break parsing.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow ids 1 to 9; play-services-auth 17.0.0 has no field 10, so
        // stringField10 is read and dropped.
        return HiddenConstructor.newInstance(GoogleSignInOptions.class,
                new Class<?>[] {int.class, ArrayList.class, Account.class, boolean.class, boolean.class, boolean.class, String.class, String.class, ArrayList.class},
                intField1, scopesField2, accountField3, boolField4, boolField5, boolField6, stringField7, stringField8, extensionsField9);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GoogleSignInOptions[size];
    }
}
