/*
 * Rebuilds the app's message objects from Android Parcel data, with each creator instance serving
 * the one class picked by its integer type code, and writes ConnectionRequest objects out in the
 * same field-tagged layout. Most branches of createFromParcel follow the same pattern.
 * validateObjectHeader yields the end offset of the object, and a loop reads one field header at a
 * time and dispatches on the field id to a typed SafeParcelReader call or skips it. ensureAtEnd
 * then checks that reading stopped at that offset. Any field that never appears keeps the default
 * assigned before its loop, and a repeated field id overwrites the earlier value. newArray and
 * createFromParcel must map each type code to the same class, and the static writeToParcel uses
 * the same field ids that the type-12 reader dispatches on.
 */
package app.creators;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import safeparcel.SafeParcelWriter;

import android.accounts.Account;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

import common.ConnectionResult;
import common.Feature;

import service.SettingsResponse;
import service.ServiceConfig;
import service.ConnectionRequest;
import service.ServiceInfo;
import service.SessionOptions;
import service.FeatureList;
import common.AccountRequest;
import common.ServiceResponse;

import result.IntentResultParcel;
import remote.IntentResult;

import app.parcelable.ResponseFlags;
import app.parcelable.IntentHolder;
import app.parcelable.ResultFlags;

/**
 * Implements the raw Parcelable.Creator interface, so both overrides return Object and callers
 * must cast to the class that the type code selects.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Codes 0 through 15 each map to one class in both switches. Any other value, negatives
     * included, falls to the default branch and yields ResultFlags. Because the field is final, an
     * instance always produces the same class.
     */
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object[] newArray(int i) {
        switch (type) {
            case 0:
                return new GoogleSignInAccount[i];
            case 1:
                return new ConnectionResult[i];
            case 2:
                return new Feature[i];
            case 3:
                return new Scope[i];
            case 4:
                return new Status[i];
            case 5:
                return new FeatureList[i];
            case 6:
                return new ServiceInfo[i];
            case 7:
                return new AccountRequest[i];
            case 8:
                return new ServiceResponse[i];
            case 9:
                return new SessionOptions[i];
            case 10:
                return new SettingsResponse[i];
            case 11:
                return new ServiceConfig[i];
            case 12:
                return new ConnectionRequest[i];
            case 13:
                return new IntentResult[i];
            case 14:
                return new ResponseFlags[i];
            case 15:
                return new IntentHolder[i];
            // Reached for code 16 and for every code not listed above, matching the default branch
            // of createFromParcel.
            default:
                return new ResultFlags[i];
        }
    }

    /**
     * Fields are written in ascending id order, 1 through 8 and then 10 through 15. The flags
     * argument is passed unchanged to each nested typed-array and parcelable write. The case-12
     * reader dispatches on ids, so it accepts this order, but each value must carry the id under
     * which that reader stores it.
     */
    public static void writeToParcel(ConnectionRequest request, Parcel parcel, int flags) {
        // post marks where this object's header begins and must be handed to finishObjectHeader
        // after the last field, so no field may be written after that closing call.
        int post = SafeParcelWriter.beginObjectHeader(parcel, 20293);

        int apiVersionCode = request.apiVersionCode;
        // An int field is written by hand as a header that names field id 1 with a four-byte
        // payload, followed by the raw value. This is the shape the reader's readInt expects for
        // ids 1, 2, 3 and 13.
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(apiVersionCode);

        int platformApiVersion = request.platformApiVersion;
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(platformApiVersion);

        int flagsCode = request.flagsCode;
        SafeParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(flagsCode);

        // Unlike the int fields, writeString, writeIBinder, writeTypedArray, writeBundle and
        // writeParcelable each emit their own header, so no writeHeader call precedes them.
        SafeParcelWriter.writeString(parcel, 4, request.packageName);

        SafeParcelWriter.writeIBinder(parcel, 5, request.binder);

        // The scopes array goes under id 6, where the case-12 reader rebuilds it with
        // Scope.CREATOR.
        SafeParcelWriter.writeTypedArray(parcel, 6, request.scopes, flags);

        SafeParcelWriter.writeBundle(parcel, 7, request.extras);

        SafeParcelWriter.writeParcelable(parcel, 8, request.account, flags);

        // The default features go under id 10 and the API features under id 11; the reader keeps
        // the two arrays apart by these ids.
        SafeParcelWriter.writeTypedArray(parcel, 10, request.defaultFeatures, flags);
        SafeParcelWriter.writeTypedArray(parcel, 11, request.apiFeatures, flags);

        // boolean, write 0 or 1
        if (request.supportsConnectionInfo) {
            // Both branches write the same id-12 header with a four-byte payload and differ only
            // in the value. The reader's readBoolean turns 1 back into true and 0 into false.
            SafeParcelWriter.writeHeader(parcel, 12, 4);
            parcel.writeInt(1);
        } else {
            SafeParcelWriter.writeHeader(parcel, 12, 4);
            parcel.writeInt(0);
        }

        // attributionTag is an int despite its name. It is written under id 13 and read back by
        // the '\r' branch of the case-12 reader.
        int attributionTag = request.attributionTag;
        SafeParcelWriter.writeHeader(parcel, 13, 4);
        parcel.writeInt(attributionTag);

        // boolean, write 0 or 1
        if (request.tagEnabled) {
            // The same 0-or-1 encoding as id 12, here under id 14.
            SafeParcelWriter.writeHeader(parcel, 14, 4);
            parcel.writeInt(1);
        } else {
            SafeParcelWriter.writeHeader(parcel, 14, 4);
            parcel.writeInt(0);
        }

        // The tag string is the last field written, under id 15, before the object is closed.
        SafeParcelWriter.writeString(parcel, 15, request.tag);

        SafeParcelWriter.finishObjectHeader(parcel, post);
    }

    @Override // Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int resultCode = 0;
        long expirationTime = 0L;
        switch (type) {
            case 0:
                // validateObjectHeader reads the object header and returns the absolute end
                // offset. The loop below stops at that offset, so fields of a following object are
                // never read here.
                int signInEnd = SafeParcelReader.validateObjectHeader(parcel);
                int signInVersion = 0;
                String id = null;
                String idToken = null;
                String email = null;
                String displayName = null;
                Uri uri = null;
                String serverAuthCode = null;
                String obfuscatedId = null;
                ArrayList grantedScopes = null;
                String givenName = null;
                String familyName = null;
                // Each pass reads one header int, and the called reader method advances past that
                // field's payload. This is how dataPosition eventually reaches signInEnd.
                while (parcel.dataPosition() < signInEnd) {
                    int signInHeader = parcel.readInt();
                    // The char cast keeps the low 16 bits of the header, and the switch uses them
                    // as the field id. The char literals below stand for ids 8 ('\b'), 9 ('\t'),
                    // 10 ('\n') and 12 ('\f'). For example, a header whose low 16 bits equal 10
                    // reaches the grantedScopes branch.
                    switch ((char) signInHeader) {
                        case 1:
                            signInVersion = SafeParcelReader.readInt(parcel, signInHeader);
                            break;
                        case 2:
                            id = SafeParcelReader.createString(parcel, signInHeader);
                            break;
                        case 3:
                            idToken = SafeParcelReader.createString(parcel, signInHeader);
                            break;
                        case 4:
                            email = SafeParcelReader.createString(parcel, signInHeader);
                            break;
                        case 5:
                            displayName = SafeParcelReader.createString(parcel, signInHeader);
                            break;
                        case 6:
                            // The Uri is rebuilt through Uri.CREATOR and cast, so this field id
                            // must hold a Uri.
                            uri = (Uri) SafeParcelReader.createParcelable(parcel, signInHeader, Uri.CREATOR);
                            break;
                        case 7:
                            serverAuthCode = SafeParcelReader.createString(parcel, signInHeader);
                            break;
                        case '\b':
                            expirationTime = SafeParcelReader.readLong(parcel, signInHeader);
                            break;
                        case '\t':
                            obfuscatedId = SafeParcelReader.createString(parcel, signInHeader);
                            break;
                        case '\n':
                            // Builds an ArrayList of Scope objects through Scope.CREATOR.
                            // grantedScopes stays null if id 10 is absent.
                            grantedScopes = SafeParcelReader.createTypedList(parcel, signInHeader, Scope.CREATOR);
                            break;
                        case 11:
                            givenName = SafeParcelReader.createString(parcel, signInHeader);
                            break;
                        case '\f':
                            familyName = SafeParcelReader.createString(parcel, signInHeader);
                            break;
                        default:
                            // Skipping any id from 13 upward lets a parcel with extra fields still
                            // parse. Only the known ids contribute to the result.
                            SafeParcelReader.skipUnknownField(parcel, signInHeader);
                            break;
                    }
                }
                // Checks that the loop ended exactly at signInEnd rather than past it. An overrun
                // from the last field's payload is reported instead of being silently accepted.
                SafeParcelReader.ensureAtEnd(parcel, signInEnd);
                // expirationTime comes from id 8, through the variable declared above the switch;
                // it stays 0 when that field is absent.
                return new GoogleSignInAccount(signInVersion, id, idToken, email, displayName, uri, serverAuthCode, expirationTime, obfuscatedId, grantedScopes, givenName, familyName);
            case 1:
                int resultEnd = SafeParcelReader.validateObjectHeader(parcel);
                int resultVersion = 0;
                PendingIntent pendingIntent = null;
                String resultMessage = null;
                while (parcel.dataPosition() < resultEnd) {
                    int resultHeader = parcel.readInt();
                    // The same low-16-bit id extraction as in case 0, tested with an if chain
                    // instead of a switch.
                    char resultField = (char) resultHeader;
                    if (resultField == 1) {
                        resultVersion = SafeParcelReader.readInt(parcel, resultHeader);
                    } else if (resultField == 2) {
                        resultCode = SafeParcelReader.readInt(parcel, resultHeader);
                    } else if (resultField == 3) {
                        pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, resultHeader, PendingIntent.CREATOR);
                    } else if (resultField != 4) {
                        SafeParcelReader.skipUnknownField(parcel, resultHeader);
                    } else {
                        resultMessage = SafeParcelReader.createString(parcel, resultHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, resultEnd);
                // resultCode here is the variable declared before the switch, which stays 0 if id
                // 2 is absent.
                return new ConnectionResult(resultVersion, resultCode, pendingIntent, resultMessage);
            case 2:
                int featureEnd = SafeParcelReader.validateObjectHeader(parcel);
                int featureOldVersion = 0;
                // featureVersion defaults to -1 rather than 0, so an absent id 3 yields -1 while
                // featureOldVersion yields 0.
                long featureVersion = -1;
                String featureName = null;
                while (parcel.dataPosition() < featureEnd) {
                    int featureHeader = parcel.readInt();
                    char featureField = (char) featureHeader;
                    if (featureField == 1) {
                        // In this type, id 1 holds the name and ids 2 and 3 hold the two version
                        // numbers, which is not the order of the constructor arguments below.
                        featureName = SafeParcelReader.createString(parcel, featureHeader);
                    } else if (featureField == 2) {
                        featureOldVersion = SafeParcelReader.readInt(parcel, featureHeader);
                    } else if (featureField != 3) {
                        SafeParcelReader.skipUnknownField(parcel, featureHeader);
                    } else {
                        featureVersion = SafeParcelReader.readLong(parcel, featureHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, featureEnd);
                // The constructor takes name, old version and long version in that order,
                // regardless of the order the fields arrived in.
                return new Feature(featureName, featureOldVersion, featureVersion);
            case 3:
                int scopeEnd = SafeParcelReader.validateObjectHeader(parcel);
                int scopeVersion = 0;
                String scopeUri = null;
                while (parcel.dataPosition() < scopeEnd) {
                    int scopeHeader = parcel.readInt();
                    char scopeField = (char) scopeHeader;
                    if (scopeField == 1) {
                        scopeVersion = SafeParcelReader.readInt(parcel, scopeHeader);
                    } else if (scopeField != 2) {
                        SafeParcelReader.skipUnknownField(parcel, scopeHeader);
                    } else {
                        scopeUri = SafeParcelReader.createString(parcel, scopeHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, scopeEnd);
                // An absent id 2 leaves scopeUri null, which is passed to Scope unchanged.
                return new Scope(scopeVersion, scopeUri);
            case 4:
                int statusEnd = SafeParcelReader.validateObjectHeader(parcel);
                int statusCode = 0;
                ConnectionResult connectionResult = null;
                String statusMessage = null;
                PendingIntent statusIntent = null;
                while (parcel.dataPosition() < statusEnd) {
                    int statusHeader = parcel.readInt();
                    char statusField = (char) statusHeader;
                    if (statusField == 1) {
                        statusCode = SafeParcelReader.readInt(parcel, statusHeader);
                    } else if (statusField == 2) {
                        statusMessage = SafeParcelReader.createString(parcel, statusHeader);
                    } else if (statusField == 3) {
                        statusIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, statusHeader, PendingIntent.CREATOR);
                    } else if (statusField != 4) {
                        SafeParcelReader.skipUnknownField(parcel, statusHeader);
                    } else {
                        // A nested ConnectionResult is decoded in place through
                        // ConnectionResult.CREATOR, and the parcel position ends after it.
                        connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, statusHeader, ConnectionResult.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, statusEnd);
                // Of the four fields, only statusCode is a primitive. The other three stay null if
                // their ids are missing.
                return new Status(statusCode, statusMessage, statusIntent, connectionResult);
            case 5:
                int listEnd = SafeParcelReader.validateObjectHeader(parcel);
                int listVersion = 0;
                ArrayList serviceInfos = null;
                while (parcel.dataPosition() < listEnd) {
                    int listHeader = parcel.readInt();
                    char listField = (char) listHeader;
                    if (listField == 1) {
                        listVersion = SafeParcelReader.readInt(parcel, listHeader);
                    } else if (listField != 2) {
                        SafeParcelReader.skipUnknownField(parcel, listHeader);
                    } else {
                        // The list elements are decoded through ServiceInfo.CREATOR, so a
                        // FeatureList parcel carries a typed list of ServiceInfo objects under id
                        // 2.
                        serviceInfos = SafeParcelReader.createTypedList(parcel, listHeader, ServiceInfo.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, listEnd);
                return new FeatureList(listVersion, serviceInfos);
            case 6:
                int infoEnd = SafeParcelReader.validateObjectHeader(parcel);
                int infoType = 0;
                int infoStatus = 0;
                int infoResultCode = 0;
                long startTime = 0;
                long endTime = 0;
                String moduleName = null;
                String entryPoint = null;
                int serviceId = 0;
                // latency defaults to -1 when id 9 is absent, while every other numeric field here
                // defaults to 0.
                int latency = -1;

                while (parcel.dataPosition() < infoEnd) {
                    int infoHeader = parcel.readInt();
                    // Ids 1 through 9 map to the nine constructor arguments in the same order;
                    // '\b' is id 8 and '\t' is id 9.
                    switch ((char) infoHeader) {
                        case 1:
                            infoType = SafeParcelReader.readInt(parcel, infoHeader);
                            break;
                        case 2:
                            infoStatus = SafeParcelReader.readInt(parcel, infoHeader);
                            break;
                        case 3:
                            infoResultCode = SafeParcelReader.readInt(parcel, infoHeader);
                            break;
                        case 4:
                            startTime = SafeParcelReader.readLong(parcel, infoHeader);
                            break;
                        case 5:
                            endTime = SafeParcelReader.readLong(parcel, infoHeader);
                            break;
                        case 6:
                            moduleName = SafeParcelReader.createString(parcel, infoHeader);
                            break;
                        case 7:
                            entryPoint = SafeParcelReader.createString(parcel, infoHeader);
                            break;
                        case '\b':
                            serviceId = SafeParcelReader.readInt(parcel, infoHeader);
                            break;
                        case '\t':
                            latency = SafeParcelReader.readInt(parcel, infoHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, infoHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, infoEnd);
                // The arguments follow id order 1 through 9, so a field that is added must be
                // placed both in this switch and at its position in the constructor.
                return new ServiceInfo(infoType, infoStatus, infoResultCode, startTime, endTime, moduleName, entryPoint, serviceId, latency);
            case 7:
                int accountRequestEnd = SafeParcelReader.validateObjectHeader(parcel);
                int accountVersion = 0;
                int accountSessionId = 0;
                Account account = null;
                GoogleSignInAccount googleSignInAccount = null;
                while (parcel.dataPosition() < accountRequestEnd) {
                    int accountHeader = parcel.readInt();
                    char accountField = (char) accountHeader;
                    if (accountField == 1) {
                        accountVersion = SafeParcelReader.readInt(parcel, accountHeader);
                    } else if (accountField == 2) {
                        // Account is decoded with the platform's Account.CREATOR; the nested
                        // GoogleSignInAccount under id 4 uses its own CREATOR.
                        account = (Account) SafeParcelReader.createParcelable(parcel, accountHeader, Account.CREATOR);
                    } else if (accountField == 3) {
                        accountSessionId = SafeParcelReader.readInt(parcel, accountHeader);
                    } else if (accountField != 4) {
                        SafeParcelReader.skipUnknownField(parcel, accountHeader);
                    } else {
                        googleSignInAccount = (GoogleSignInAccount) SafeParcelReader.createParcelable(parcel, accountHeader, GoogleSignInAccount.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, accountRequestEnd);
                // The arguments are version, account, session id and sign-in account, matching ids
                // 1 through 4.
                return new AccountRequest(accountVersion, account, accountSessionId, googleSignInAccount);
            case 8:
                int responseEnd = SafeParcelReader.validateObjectHeader(parcel);
                int responseVersion = 0;
                ConnectionResult responseResult = null;
                boolean saveDefaultAccount = false;
                boolean fromSessionCache = false;
                IBinder iBinder = null;

                while (parcel.dataPosition() < responseEnd) {
                    int responseHeader = parcel.readInt();
                    char responseField = (char) responseHeader;
                    if (responseField == 1) {
                        responseVersion = SafeParcelReader.readInt(parcel, responseHeader);
                    } else if (responseField == 2) {
                        // readIBinder reads a binder object from the parcel under id 2.
                        iBinder = SafeParcelReader.readIBinder(parcel, responseHeader);
                    } else if (responseField == 3) {
                        responseResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, responseHeader, ConnectionResult.CREATOR);
                    } else if (responseField == 4) {
                        // Ids 4 and 5 are both booleans, so mixing up their ids would silently
                        // swap saveDefaultAccount and fromSessionCache.
                        saveDefaultAccount = SafeParcelReader.readBoolean(parcel, responseHeader);
                    } else if (responseField != 5) {
                        SafeParcelReader.skipUnknownField(parcel, responseHeader);
                    } else {
                        fromSessionCache = SafeParcelReader.readBoolean(parcel, responseHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, responseEnd);
                // The constructor takes the binder before the ConnectionResult, matching id order
                // 2 then 3 rather than the order the locals were declared in.
                return new ServiceResponse(responseVersion, iBinder, responseResult, saveDefaultAccount, fromSessionCache);
            case 9:
                int optionsEnd = SafeParcelReader.validateObjectHeader(parcel);
                int optionsVersion = 0;
                int batchSize = 0;
                int batchPeriod = 0;
                boolean telemetryEnabled = false;
                boolean timingEnabled = false;
                while (parcel.dataPosition() < optionsEnd) {
                    int optionsHeader = parcel.readInt();
                    char optionsField = (char) optionsHeader;
                    if (optionsField == 1) {
                        optionsVersion = SafeParcelReader.readInt(parcel, optionsHeader);
                    } else if (optionsField == 2) {
                        // Ids 2 and 3 are booleans and ids 4 and 5 are ints; the constructor below
                        // takes them in id order.
                        telemetryEnabled = SafeParcelReader.readBoolean(parcel, optionsHeader);
                    } else if (optionsField == 3) {
                        timingEnabled = SafeParcelReader.readBoolean(parcel, optionsHeader);
                    } else if (optionsField == 4) {
                        batchSize = SafeParcelReader.readInt(parcel, optionsHeader);
                    } else if (optionsField != 5) {
                        SafeParcelReader.skipUnknownField(parcel, optionsHeader);
                    } else {
                        batchPeriod = SafeParcelReader.readInt(parcel, optionsHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, optionsEnd);
                return new SessionOptions(optionsVersion, telemetryEnabled, timingEnabled, batchSize, batchPeriod);
            case 10:
                int settingsEnd = SafeParcelReader.validateObjectHeader(parcel);
                int settingsCode = 0;
                Bundle bundle = null;
                Feature[] features = null;
                ServiceConfig serviceConfig = null;
                while (parcel.dataPosition() < settingsEnd) {
                    int settingsHeader = parcel.readInt();
                    char settingsField = (char) settingsHeader;
                    if (settingsField == 1) {
                        // In this type, id 1 is a Bundle, not a version int as in most other
                        // branches.
                        bundle = SafeParcelReader.createBundle(parcel, settingsHeader);
                    } else if (settingsField == 2) {
                        // createTypedArray returns an array built through Feature.CREATOR, cast
                        // here to Feature[]; features stays null when id 2 is absent.
                        features = (Feature[]) SafeParcelReader.createTypedArray(parcel, settingsHeader, Feature.CREATOR);
                    } else if (settingsField == 3) {
                        settingsCode = SafeParcelReader.readInt(parcel, settingsHeader);
                    } else if (settingsField != 4) {
                        SafeParcelReader.skipUnknownField(parcel, settingsHeader);
                    } else {
                        serviceConfig = (ServiceConfig) SafeParcelReader.createParcelable(parcel, settingsHeader, ServiceConfig.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, settingsEnd);
                // SettingsResponse is built with its no-argument constructor and then filled by
                // assignment. Fields missing from the parcel therefore end up null, or 0 for code.
                SettingsResponse settingsRes = new SettingsResponse();
                settingsRes.extras = bundle;
                settingsRes.features = features;
                settingsRes.code = settingsCode;
                settingsRes.config = serviceConfig;
                return settingsRes;
            case 11:
                int configEnd = SafeParcelReader.validateObjectHeader(parcel);
                SessionOptions sessionOptions = null;
                boolean trackMethods = false;
                boolean trackTiming = false;
                int[] includedMethods = null;
                int[] excludedMethods = null;
                int maxMethods = 0;
                while (parcel.dataPosition() < configEnd) {
                    int configHeader = parcel.readInt();
                    char configField = (char) configHeader;
                    if (configField == 1) {
                        sessionOptions = (SessionOptions) SafeParcelReader.createParcelable(parcel, configHeader, SessionOptions.CREATOR);
                    } else if (configField == 2) {
                        trackMethods = SafeParcelReader.readBoolean(parcel, configHeader);
                    } else if (configField == 3) {
                        trackTiming = SafeParcelReader.readBoolean(parcel, configHeader);
                    } else if (configField == 4) {
                        // readSize returns the payload length n of field 4 and leaves the position
                        // at the payload start. A zero length is treated as no array and gives
                        // null, not an empty array.
                        int n = SafeParcelReader.readSize(parcel, configHeader);
                        int dataPosition = parcel.dataPosition();
                        if (n == 0) {
                            includedMethods = null;
                        } else {
                            // createIntArray reads a length prefix and then that many ints. The
                            // position is then set to start plus n, so the loop resumes at the
                            // next header even if the payload holds padding. For example, n equal
                            // to 12 covers a two-element array: a four-byte length followed by two
                            // four-byte ints.
                            includedMethods = parcel.createIntArray();
                            parcel.setDataPosition(dataPosition + n);
                        }
                    } else if (configField == 5) {
                        maxMethods = SafeParcelReader.readInt(parcel, configHeader);
                    } else if (configField != 6) {
                        SafeParcelReader.skipUnknownField(parcel, configHeader);
                    } else {
                        // The same length-checked read as id 4, applied to the excluded list under
                        // id 6.
                        int excludedSize = SafeParcelReader.readSize(parcel, configHeader);
                        int excludedPosition = parcel.dataPosition();
                        if (excludedSize == 0) {
                            excludedMethods = null;
                        } else {
                            excludedMethods = parcel.createIntArray();
                            parcel.setDataPosition(excludedPosition + excludedSize);
                        }
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, configEnd);
                // Constructor order is options, two booleans, included list, maxMethods, excluded
                // list, which matches ids 1 through 6.
                return new ServiceConfig(sessionOptions, trackMethods, trackTiming, includedMethods, maxMethods, excludedMethods);
            case 12:
                // The scopes and extras defaults are set before the header is read. A parcel
                // without id 6 keeps DEFAULT_SCOPES, and one without id 7 keeps a new empty Bundle
                // rather than null.
                Scope[] scopes = ConnectionRequest.DEFAULT_SCOPES;
                Bundle requestExtras = new Bundle();
                int requestEnd = SafeParcelReader.validateObjectHeader(parcel);
                int requestVersion = 0;
                int platformVersion = 0;
                int clientFlags = 0;
                int attributionTag = 0;
                boolean supportsConnectionInfo = false;
                IBinder requestBinder = null;
                String packageName = null;
                Account requestAccount = null;
                Feature[] apiFeatures = ConnectionRequest.DEFAULT_FEATURES;
                // Both feature arrays start as the same DEFAULT_FEATURES reference. If neither id
                // 10 nor id 11 is present, the request receives that one shared array in both
                // positions.
                Feature[] defaultFeatures = apiFeatures;
                boolean tagEnabled = false;
                String tag = null;
                while (parcel.dataPosition() < requestEnd) {
                    int requestHeader = parcel.readInt();
                    // Ids 1 through 8 and 10 through 15 are recognised, matching what
                    // writeToParcel emits. Id 9, which falls between '\b' and '\n', goes to the
                    // default skip.
                    switch ((char) requestHeader) {
                        case 1:
                            requestVersion = SafeParcelReader.readInt(parcel, requestHeader);
                            break;
                        case 2:
                            platformVersion = SafeParcelReader.readInt(parcel, requestHeader);
                            break;
                        case 3:
                            clientFlags = SafeParcelReader.readInt(parcel, requestHeader);
                            break;
                        case 4:
                            packageName = SafeParcelReader.createString(parcel, requestHeader);
                            break;
                        case 5:
                            requestBinder = SafeParcelReader.readIBinder(parcel, requestHeader);
                            break;
                        case 6:
                            scopes = (Scope[]) SafeParcelReader.createTypedArray(parcel, requestHeader, Scope.CREATOR);
                            break;
                        case 7:
                            requestExtras = SafeParcelReader.createBundle(parcel, requestHeader);
                            break;
                        case '\b':
                            requestAccount = (Account) SafeParcelReader.createParcelable(parcel, requestHeader, Account.CREATOR);
                            break;
                        case '\n':
                            defaultFeatures = (Feature[]) SafeParcelReader.createTypedArray(parcel, requestHeader, Feature.CREATOR);
                            break;
                        case 11:
                            apiFeatures = (Feature[]) SafeParcelReader.createTypedArray(parcel, requestHeader, Feature.CREATOR);
                            break;
                        case '\f':
                            supportsConnectionInfo = SafeParcelReader.readBoolean(parcel, requestHeader);
                            break;
                        // '\r' is id 13, the int that writeToParcel stores from attributionTag.
                        case '\r':
                            attributionTag = SafeParcelReader.readInt(parcel, requestHeader);
                            break;
                        case 14:
                            tagEnabled = SafeParcelReader.readBoolean(parcel, requestHeader);
                            break;
                        case 15:
                            tag = SafeParcelReader.createString(parcel, requestHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, requestHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, requestEnd);
                // Fourteen arguments in the order the ConnectionRequest constructor expects. Note
                // that supportsConnectionInfo comes before attributionTag here, although their ids
                // are 12 and 13.
                return new ConnectionRequest(requestVersion, platformVersion, clientFlags, packageName, requestBinder, scopes, requestExtras, requestAccount, defaultFeatures, apiFeatures, supportsConnectionInfo, attributionTag, tagEnabled, tag);
            case 13:
                // This type is read without an object header. It expects a parcelable
                // PendingIntent followed by a plain int, decoded through IntentResultParcel's
                // class loader. Java evaluates arguments left to right, so the intent is read
                // before the int, and any nonzero int gives true.
                return new IntentResult((PendingIntent) parcel.readParcelable(IntentResultParcel.class.getClassLoader()), parcel.readInt() != 0);
            case 14:
                int flagsEnd = SafeParcelReader.validateObjectHeader(parcel);
                int flagValue = 0;
                boolean flagSet = false;
                while (parcel.dataPosition() < flagsEnd) {
                    int flagsHeader = parcel.readInt();
                    char flagsField = (char) flagsHeader;
                    if (flagsField == 1) {
                        // Id 1 is the boolean and id 2 the int, and the constructor takes them in
                        // that order.
                        flagSet = SafeParcelReader.readBoolean(parcel, flagsHeader);
                    } else if (flagsField != 2) {
                        SafeParcelReader.skipUnknownField(parcel, flagsHeader);
                    } else {
                        flagValue = SafeParcelReader.readInt(parcel, flagsHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, flagsEnd);
                return new ResponseFlags(flagSet, flagValue);
            case 15:
                int holderEnd = SafeParcelReader.validateObjectHeader(parcel);
                PendingIntent holderIntent = null;
                while (parcel.dataPosition() < holderEnd) {
                    int holderHeader = parcel.readInt();
                    // Only id 1 is used; every other id is skipped, so holderIntent stays null
                    // unless id 1 is present.
                    if (((char) holderHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, holderHeader);
                    } else {
                        holderIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, holderHeader, PendingIntent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, holderEnd);
                // The holder wraps at most one PendingIntent; a parcel carrying several id-1
                // fields keeps the last one.
                return new IntentHolder(holderIntent);
            default:
                // Handles code 16 and every unlisted code, mirroring the default branch of
                // newArray.
                int defaultEnd = SafeParcelReader.validateObjectHeader(parcel);
                int defaultVersion = 0;
                boolean defaultEnabled = false;
                while (parcel.dataPosition() < defaultEnd) {
                    int defaultHeader = parcel.readInt();
                    char defaultField = (char) defaultHeader;
                    if (defaultField == 1) {
                        defaultVersion = SafeParcelReader.readInt(parcel, defaultHeader);
                    } else if (defaultField != 2) {
                        SafeParcelReader.skipUnknownField(parcel, defaultHeader);
                    } else {
                        // Id 2 is read as a boolean, and any other id besides 1 is skipped.
                        defaultEnabled = SafeParcelReader.readBoolean(parcel, defaultHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, defaultEnd);
                // The version defaults to 0 and the flag to false when their fields are absent.
                return new ResultFlags(defaultVersion, defaultEnabled);
        }
    }


}
