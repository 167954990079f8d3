/*
 * Rebuilds a GoogleSignInAccount from a SafeParcel-encoded Parcel. createFromParcel reads the
 * object header to learn where this object's data ends. It then loops over field headers and
 * dispatches on each field id to the matching reader, skipping ids it does not know. Once the
 * position is confirmed to sit exactly at the end, it passes all twelve values in id order to
 * HiddenConstructor.newInstance along with the matching parameter types. newArray supplies typed
 * arrays for the Parcelable framework.
 */
package app.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position just past this object's fields, so the loop below
        // stops at this object's boundary.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        Uri uriField6 = null;
        String stringField7 = null;
        String stringField9 = null;
        ArrayList scopesField10 = null;
        String stringField11 = null;
        String stringField12 = null;
        // Any field absent from the parcel keeps its default here: null for references and 0 for
        // the int and long.
        long longField8 = 0;
        int intField1 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The (char) cast keeps only the low 16 bits of the header, which hold the field id;
            // the reader calls still get the full header to work out the field's length.
            switch ((char) header) {
                case 1:
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    stringField2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    stringField4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    uriField6 = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    stringField7 = SafeParcelReader.createString(parcel, header);
                    break;
                // The character literals are just field ids: '\b' is 8, '\t' is 9, '\n' is 10 and
                // '\f' is 12.
                case '\b':
                    longField8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case '\t':
                    stringField9 = SafeParcelReader.createString(parcel, header);
                    break;
                case '\n':
                    scopesField10 = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    stringField11 = SafeParcelReader.createString(parcel, header);
                    break;
                case '\f':
                    stringField12 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping unknown ids by their encoded length lets parcels that carry extra
                    // fields still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading went past end, so a malformed length cannot go unnoticed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order must match the Class array exactly; for example, the long for id 8 sits
        // between the strings for ids 7 and 9.
        return HiddenConstructor.newInstance(GoogleSignInAccount.class,
                new Class<?>[] {int.class, String.class, String.class, String.class, String.class, Uri.class, String.class, long.class, String.class, List.class, String.class, String.class},
                intField1, stringField2, stringField3, stringField4, stringField5, uriField6, stringField7, longField8, stringField9, scopesField10, stringField11, stringField12);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }
}
