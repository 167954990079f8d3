/*
 * Rebuilds a SignInAccount from a SafeParcel-encoded Parcel by reading field ids 4, 7 and 8. It
 * then passes them to HiddenConstructor.newInstance in the order string 4, account 7, string 8.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        GoogleSignInAccount accountField7 = null;
        // Both strings default to the empty string rather than null when their field is absent.
        String stringField8 = "";
        String stringField4 = stringField8;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            // '\b' is field id 8.
            if (fieldId == '\b') {
                stringField8 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 4) {
                stringField4 = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 7) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                accountField7 = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return HiddenConstructor.newInstance(SignInAccount.class,
                new Class<?>[] {String.class, GoogleSignInAccount.class, String.class}, stringField4, accountField7, stringField8);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SignInAccount[size];
    }
}
