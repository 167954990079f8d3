package app.auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import safeparcel.ParcelUtils;
import signin.SignInOptionsExtension;

/**
 * Rebuilds a GoogleSignInOptions from a field-tagged parcel. Field ids run from 1 to 10, and
 * scopes are at id 2, not at the end.
 */
public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        // Absent fields keep these defaults: 0, false or null.
        int intField1 = 0;
        boolean boolField4 = false;
        boolean boolField5 = false;
        boolean boolField6 = false;
        String stringField7 = null;
        String stringField8 = null;
        String stringField10 = null;
        ArrayList scopesField2 = null;
        ArrayList extensionsField9 = null;
        Account accountField3 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the id. '\b', '\t' and '\n' are
            // 8, 9 and 10.
            switch ((char) header) {
                case 1:
                    intField1 = ParcelUtils.readInt(parcel, header);
                    break;
                case 2:
                    scopesField2 = ParcelUtils.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    accountField3 = ParcelUtils.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    boolField4 = ParcelUtils.readBoolean(parcel, header);
                    break;
                case 5:
                    boolField5 = ParcelUtils.readBoolean(parcel, header);
                    break;
                case 6:
                    boolField6 = ParcelUtils.readBoolean(parcel, header);
                    break;
                case 7:
                    stringField7 = ParcelUtils.createString(parcel, header);
                    break;
                case '\b':
                    stringField8 = ParcelUtils.createString(parcel, header);
                    break;
                case '\t':
                    extensionsField9 = ParcelUtils.createTypedList(parcel, header, SignInOptionsExtension.CREATOR);
                    break;
                case '\n':
                    stringField10 = ParcelUtils.createString(parcel, header);
                    break;
                // Unknown ids are skipped rather than rejected.
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        // The extensions list passes through GoogleSignInOptions.u before construction, and the
        // other arguments follow ids 1 to 10.
        return new GoogleSignInOptions(intField1, scopesField2, accountField3, boolField4, boolField5, boolField6, stringField7, stringField8, GoogleSignInOptions.u(extensionsField9), stringField10);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new GoogleSignInOptions[size];
    }
}
