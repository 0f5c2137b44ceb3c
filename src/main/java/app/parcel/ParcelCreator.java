package app.parcel;

import app.ui.ParcelReader;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerState;
import androidx.fragment.app.FragmentState;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.ArrayList;

import binder.BinderFlag;
import binder.BinderPair;
import client.ClientInfo;
import common.AccountRequest;
import common.ServiceResponse;
import common.ConnectionResult;
import entry.NamedCode;
import info.TextTriple;
import launch.LaunchInfo;
import overlay.OverlayOptions;
import record.EntryState;
import remote.IntentResult;
import remote.KeyList;
import remote.RequestEnvelope;
import remote.ResponseEnvelope;
import result.ResultData;
import result.SenderRequest;
import state.ValueSavedState;
import kotlin.jvm.internal.Intrinsics;
import view.IntSavedState;

public final class ParcelCreator implements Parcelable.Creator {
   // Selects which parcelable type this creator builds.
   public final int kind;

   public ParcelCreator(int pKind) {
      this.kind = pKind;
   }

   @Override
   public final Object[] newArray(int size) {
      switch (this.kind) {
         case 0:
            return new MediaRecord[size];
         case 1:
            return new ParcelImpl[size];
         case 2:
            return new IntentResult[size];
         case 3:
            return new KeyList[size];
         case 4:
            return new RequestEnvelope[size];
         case 5:
            return new ResponseEnvelope[size];
         case 6:
            return new IntSavedState[size];
         case 7:
            return new BinderFlag[size];
         case 8:
            return new BinderPair[size];
         case 9:
            return new OverlayOptions[size];
         case 10:
            return new TextTriple[size];
         case 11:
            return new androidx.fragment.app.BackStackRecordState[size];
         case 12:
            return new androidx.fragment.app.BackStackState[size];
         case 13:
            return new FragmentManager.LaunchedFragmentInfo[size];
         case 14:
            return new FragmentManagerState[size];
         case 15:
            return new FragmentState[size];
         case 16:
            return new LinearLayoutManager.SavedState[size];
         case 17:
            return new StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem[size];
         case 18:
            return new StaggeredGridLayoutManager.SavedState[size];
         case 19:
            return new LaunchInfo[size];
         case 20:
            return new AdOverlayInfoParcel[size];
         case 21:
            return new ValueSavedState[size];
         case 22:
            return new NamedCode[size];
         case 23:
            return new com.google.android.material.datepicker.CalendarConstraints[size];
         case 24:
            return new com.google.android.material.datepicker.DateValidatorPointForward[size];
         case 25:
            return new com.google.android.material.datepicker.Month[size];
         case 26:
            return new ClientInfo[size];
         case 27:
            return new ResultData[size];
         case 28:
            return new SenderRequest[size];
         default:
            return new EntryState[size];
      }
   }

   @Override
   public final Object createFromParcel(Parcel in) {
      switch (this.kind) {
         case 0:
            int headerEnd = ParcelReader.readHeader(in);
            long timestamp = 0L;
            long readerId = 0L;
            String eventType = null;
            String sourceName = null;
            String model = null;
            Bundle metaData = null;
            String format = null;
            boolean active = false;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               switch ((char) field) {
                  case '\u0001' -> timestamp = ParcelReader.readLongField(in, field);
                  case '\u0002' -> readerId = ParcelReader.readLongField(in, field);
                  case '\u0003' -> active = ParcelReader.readBooleanField(in, field);
                  case '\u0004' -> eventType = ParcelReader.readStringField(in, field);
                  case '\u0005' -> sourceName = ParcelReader.readStringField(in, field);
                  case '\u0006' -> model = ParcelReader.readStringField(in, field);
                  case '\u0007' -> metaData = ParcelReader.readBundleField(in, field);
                  case '\b' -> format = ParcelReader.readStringField(in, field);
                  default -> ParcelReader.skipField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new MediaRecord(timestamp, readerId, active, eventType, sourceName, model, metaData, format);

         case 1:
            return new ParcelImpl(in);
         case 2:
            headerEnd = ParcelReader.readHeader(in);
            Intent data = null;
            int resultCode = 0;
            int requestCode = 0;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 1) {
                  if (type != 2) {
                     if (type != 3) {
                        ParcelReader.skipField(in, field);
                     } else {
                        data = (Intent) ParcelReader.readParcelableField(in, field, Intent.CREATOR);
                     }
                  } else {
                     requestCode = ParcelReader.readIntField(in, field);
                  }
               } else {
                  resultCode = ParcelReader.readIntField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new IntentResult(resultCode, requestCode, data);
         case 3:
            headerEnd = ParcelReader.readHeader(in);
            ArrayList keys = null;
            String requestId = null;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 1) {
                  if (type != 2) {
                     ParcelReader.skipField(in, field);
                  } else {
                     requestId = ParcelReader.readStringField(in, field);
                  }
               } else {
                  keys = ParcelReader.readStringListField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new KeyList(requestId, keys);
         case 4:
            headerEnd = ParcelReader.readHeader(in);
            AccountRequest receiver = null;
            int callbackId = 0;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 1) {
                  if (type != 2) {
                     ParcelReader.skipField(in, field);
                  } else {
                     receiver = (AccountRequest) ParcelReader.readParcelableField(in, field, AccountRequest.CREATOR);
                  }
               } else {
                  callbackId = ParcelReader.readIntField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new RequestEnvelope(callbackId, receiver);
         case 5:
            headerEnd = ParcelReader.readHeader(in);
            ConnectionResult connectionResult = null;
            ServiceResponse serviceResponse = null;
            int responseId = 0;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 1) {
                  if (type != 2) {
                     if (type != 3) {
                        ParcelReader.skipField(in, field);
                     } else {
                        serviceResponse = (ServiceResponse) ParcelReader.readParcelableField(in, field, ServiceResponse.CREATOR);
                     }
                  } else {
                     connectionResult = (ConnectionResult) ParcelReader.readParcelableField(in, field, ConnectionResult.CREATOR);
                  }
               } else {
                  responseId = ParcelReader.readIntField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new ResponseEnvelope(responseId, connectionResult, serviceResponse);
         case 6:
            IntSavedState savedState = new IntSavedState(in);
            savedState.value = in.readInt();
            return savedState;
         case 7:
            headerEnd = ParcelReader.readHeader(in);
            IBinder binder = null;
            boolean flag = false;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 1) {
                  if (type != 2) {
                     ParcelReader.skipField(in, field);
                  } else {
                     binder = ParcelReader.readBinderField(in, field);
                  }
               } else {
                  flag = ParcelReader.readBooleanField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new BinderFlag(flag, binder);
         case 8:
            headerEnd = ParcelReader.readHeader(in);
            IBinder firstBinder = null;
            IBinder secondBinder = null;
            boolean pairFlag = false;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 1) {
                  if (type != 2) {
                     if (type != 3) {
                        ParcelReader.skipField(in, field);
                     } else {
                        secondBinder = ParcelReader.readBinderField(in, field);
                     }
                  } else {
                     firstBinder = ParcelReader.readBinderField(in, field);
                  }
               } else {
                  pairFlag = ParcelReader.readBooleanField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new BinderPair(pairFlag, firstBinder, secondBinder);
         case 9:
            headerEnd = ParcelReader.readHeader(in);
            String optionText = null;
            boolean firstOption = false;
            boolean secondOption = false;
            boolean thirdOption = false;
            float ratio = 0.0F;
            int optionValue = 0;
            boolean fourthOption = false;
            boolean fifthOption = false;
            boolean sixthOption = false;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               switch ((char) field) {
                  case '\u0002':
                     firstOption = ParcelReader.readBooleanField(in, field);
                     break;
                  case '\u0003':
                     secondOption = ParcelReader.readBooleanField(in, field);
                     break;
                  case '\u0004':
                     optionText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0005':
                     thirdOption = ParcelReader.readBooleanField(in, field);
                     break;
                  case '\u0006':
                     ParcelReader.checkFixedSize(in, field, 4);
                     ratio = in.readFloat();
                     break;
                  case '\u0007':
                     optionValue = ParcelReader.readIntField(in, field);
                     break;
                  case '\b':
                     fourthOption = ParcelReader.readBooleanField(in, field);
                     break;
                  case '\t':
                     fifthOption = ParcelReader.readBooleanField(in, field);
                     break;
                  case '\n':
                     sixthOption = ParcelReader.readBooleanField(in, field);
                     break;
                  default:
                     ParcelReader.skipField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new OverlayOptions(firstOption, secondOption, optionText, thirdOption, ratio, optionValue, fourthOption, fifthOption, sixthOption);
         case 10:
            headerEnd = ParcelReader.readHeader(in);
            String firstText = null;
            String secondText = null;
            String thirdText = null;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 1) {
                  if (type != 2) {
                     if (type != 3) {
                        ParcelReader.skipField(in, field);
                     } else {
                        thirdText = ParcelReader.readStringField(in, field);
                     }
                  } else {
                     secondText = ParcelReader.readStringField(in, field);
                  }
               } else {
                  firstText = ParcelReader.readStringField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new TextTriple(firstText, secondText, thirdText);
         case 11:
            return new androidx.fragment.app.BackStackRecordState(in);
         case 12:
            return new androidx.fragment.app.BackStackState(in);
         case 13:
            FragmentManager.LaunchedFragmentInfo fragmentInfo = new FragmentManager.LaunchedFragmentInfo();
            fragmentInfo.mWho = in.readString();
            fragmentInfo.mRequestCode = in.readInt();
            return fragmentInfo;
         case 14:
            FragmentManagerState managerState = new FragmentManagerState();
            managerState.mPrimaryNavActiveWho = null;
            managerState.mBackStackStateKeys = new ArrayList();
            managerState.mBackStackStates = new ArrayList();
            managerState.mActive = in.createStringArrayList();
            managerState.mAdded = in.createStringArrayList();
            managerState.mBackStack = in.createTypedArray(androidx.fragment.app.BackStackRecordState.CREATOR);
            managerState.mBackStackIndex = in.readInt();
            managerState.mPrimaryNavActiveWho = in.readString();
            managerState.mBackStackStateKeys = in.createStringArrayList();
            managerState.mBackStackStates = in.createTypedArrayList(androidx.fragment.app.BackStackState.CREATOR);
            managerState.mLaunchedFragments = in.createTypedArrayList(FragmentManager.LaunchedFragmentInfo.CREATOR);
            return managerState;
         case 15:
            return new FragmentState(in);
         case 16:
            LinearLayoutManager.SavedState layoutState = new LinearLayoutManager.SavedState();
            layoutState.mAnchorPosition = in.readInt();
            layoutState.mAnchorOffset = in.readInt();
            layoutState.mAnchorLayoutFromEnd = in.readInt() == 1;
            return layoutState;
         case 17:
            StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem spanItem = new StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem();
            spanItem.mPosition = in.readInt();
            spanItem.mGapDir = in.readInt();
            spanItem.mHasUnwantedGapAfter = in.readInt() == 1;
            int spanCount = in.readInt();
            if (spanCount > 0) {
               spanItem.mGapPerSpan = new int[spanCount];
               in.readIntArray(spanItem.mGapPerSpan);
            }

            return spanItem;
         case 18:
            StaggeredGridLayoutManager.SavedState gridState = new StaggeredGridLayoutManager.SavedState();
            gridState.mAnchorPosition = in.readInt();
            gridState.mVisibleAnchorPosition = in.readInt();
            int firstLength = in.readInt();
            gridState.mSpanOffsetsSize = firstLength;
            if (firstLength > 0) {
               gridState.mSpanOffsets = new int[firstLength];
               in.readIntArray(gridState.mSpanOffsets);
            }

            int secondLength = in.readInt();
            gridState.mSpanLookupSize = secondLength;
            if (secondLength > 0) {
               gridState.mSpanLookup = new int[secondLength];
               in.readIntArray(gridState.mSpanLookup);
            }

            gridState.mReverseLayout = in.readInt() == 1;
            gridState.mAnchorLayoutFromEnd = in.readInt() == 1;
            gridState.mLastLayoutRTL = in.readInt() == 1;
            gridState.mFullSpanItems = in.readArrayList(StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem.class.getClassLoader());
            return gridState;
         case 19:
            headerEnd = ParcelReader.readHeader(in);
            firstText = null;
            secondText = null;
            thirdText = null;
            String fourthText = null;
            String fifthText = null;
            String sixthText = null;
            String seventhText = null;
            Intent launchIntent = null;
            IBinder launchBinder = null;
            boolean launchFlag = false;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               switch ((char) field) {
                  case '\u0002':
                     firstText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0003':
                     secondText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0004':
                     thirdText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0005':
                     fourthText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0006':
                     fifthText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0007':
                     sixthText = ParcelReader.readStringField(in, field);
                     break;
                  case '\b':
                     seventhText = ParcelReader.readStringField(in, field);
                     break;
                  case '\t':
                     launchIntent = (Intent) ParcelReader.readParcelableField(in, field, Intent.CREATOR);
                     break;
                  case '\n':
                     launchBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u000b':
                     launchFlag = ParcelReader.readBooleanField(in, field);
                     break;
                  default:
                     ParcelReader.skipField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new LaunchInfo(firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, launchIntent, launchBinder, launchFlag);
         case 20:
            headerEnd = ParcelReader.readHeader(in);
            LaunchInfo overlayLaunchInfo = null;
            IBinder overlayFirstBinder = null;
            IBinder overlaySecondBinder = null;
            IBinder overlayThirdBinder = null;
            IBinder overlayFourthBinder = null;
            String overlayFirstText = null;
            String overlaySecondText = null;
            IBinder overlayFifthBinder = null;
            String overlayThirdText = null;
            ClientInfo overlayClientInfo = null;
            String overlayFourthText = null;
            OverlayOptions overlayOptions = null;
            IBinder overlaySixthBinder = null;
            String overlayFifthText = null;
            String overlaySixthText = null;
            String overlaySeventhText = null;
            IBinder overlaySeventhBinder = null;
            IBinder overlayEighthBinder = null;
            IBinder overlayNinthBinder = null;
            boolean overlayFirstFlag = false;
            int overlayFirstNumber = 0;
            int overlaySecondNumber = 0;
            boolean overlaySecondFlag = false;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               switch ((char) field) {
                  case '\u0002':
                     overlayLaunchInfo = (LaunchInfo) ParcelReader.readParcelableField(in, field, LaunchInfo.CREATOR);
                     break;
                  case '\u0003':
                     overlayFirstBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u0004':
                     overlaySecondBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u0005':
                     overlayThirdBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u0006':
                     overlayFourthBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u0007':
                     overlayFirstText = ParcelReader.readStringField(in, field);
                     break;
                  case '\b':
                     overlayFirstFlag = ParcelReader.readBooleanField(in, field);
                     break;
                  case '\t':
                     overlaySecondText = ParcelReader.readStringField(in, field);
                     break;
                  case '\n':
                     overlayFifthBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u000b':
                     overlayFirstNumber = ParcelReader.readIntField(in, field);
                     break;
                  case '\f':
                     overlaySecondNumber = ParcelReader.readIntField(in, field);
                     break;
                  case '\r':
                     overlayThirdText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u000e':
                     overlayClientInfo = (ClientInfo) ParcelReader.readParcelableField(in, field, ClientInfo.CREATOR);
                     break;
                  case '\u000f':
                  case '\u0014':
                  case '\u0015':
                  case '\u0016':
                  case '\u0017':
                  default:
                     ParcelReader.skipField(in, field);
                     break;
                  case '\u0010':
                     overlayFourthText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0011':
                     overlayOptions = (OverlayOptions) ParcelReader.readParcelableField(in, field, OverlayOptions.CREATOR);
                     break;
                  case '\u0012':
                     overlaySixthBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u0013':
                     overlayFifthText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0018':
                     overlaySixthText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u0019':
                     overlaySeventhText = ParcelReader.readStringField(in, field);
                     break;
                  case '\u001a':
                     overlaySeventhBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u001b':
                     overlayEighthBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u001c':
                     overlayNinthBinder = ParcelReader.readBinderField(in, field);
                     break;
                  case '\u001d':
                     overlaySecondFlag = ParcelReader.readBooleanField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new AdOverlayInfoParcel(
               overlayLaunchInfo,
               overlayFirstBinder,
               overlaySecondBinder,
               overlayThirdBinder,
               overlayFourthBinder,
               overlayFirstText,
               overlayFirstFlag,
               overlaySecondText,
               overlayFifthBinder,
               overlayFirstNumber,
               overlaySecondNumber,
               overlayThirdText,
               overlayClientInfo,
               overlayFourthText,
               overlayOptions,
               overlaySixthBinder,
               overlayFifthText,
               overlaySixthText,
               overlaySeventhText,
               overlaySeventhBinder,
               overlayEighthBinder,
               overlayNinthBinder,
               overlaySecondFlag
            );
         case 21:
            ValueSavedState valueState = new ValueSavedState(in);
            valueState.value = (Integer)in.readValue(ValueSavedState.class.getClassLoader());
            return valueState;
         case 22:
            headerEnd = ParcelReader.readHeader(in);
            String label = null;
            int code = 0;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 1) {
                  if (type != 2) {
                     ParcelReader.skipField(in, field);
                  } else {
                     code = ParcelReader.readIntField(in, field);
                  }
               } else {
                  label = ParcelReader.readStringField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new NamedCode(label, code);
         case 23:
            com.google.android.material.datepicker.Month rangeStart = (com.google.android.material.datepicker.Month)in.readParcelable(com.google.android.material.datepicker.Month.class.getClassLoader());
            com.google.android.material.datepicker.Month rangeEnd = (com.google.android.material.datepicker.Month)in.readParcelable(com.google.android.material.datepicker.Month.class.getClassLoader());
            com.google.android.material.datepicker.Month rangeOpen = (com.google.android.material.datepicker.Month)in.readParcelable(com.google.android.material.datepicker.Month.class.getClassLoader());
            com.google.android.material.datepicker.DateValidatorPointForward rangeLimit = (com.google.android.material.datepicker.DateValidatorPointForward)in.readParcelable(com.google.android.material.datepicker.DateValidatorPointForward.class.getClassLoader());
            int rangeOption = in.readInt();
            return new com.google.android.material.datepicker.CalendarConstraints(rangeStart, rangeEnd, rangeLimit, rangeOpen, rangeOption);
         case 24:
            long dateValue = in.readLong();
            return new com.google.android.material.datepicker.DateValidatorPointForward(dateValue);
         case 25:
            return com.google.android.material.datepicker.Month.create(in.readInt(), in.readInt());
         case 26:
            headerEnd = ParcelReader.readHeader(in);
            label = null;
            int clientFirstNumber = 0;
            int clientSecondNumber = 0;
            boolean clientFirstFlag = false;
            boolean clientSecondFlag = false;

            while (in.dataPosition() < headerEnd) {
               int field = in.readInt();
               char type = (char) field;
               if (type != 2) {
                  if (type != 3) {
                     if (type != 4) {
                        if (type != 5) {
                           if (type != 6) {
                              ParcelReader.skipField(in, field);
                           } else {
                              clientSecondFlag = ParcelReader.readBooleanField(in, field);
                           }
                        } else {
                           clientFirstFlag = ParcelReader.readBooleanField(in, field);
                        }
                     } else {
                        clientSecondNumber = ParcelReader.readIntField(in, field);
                     }
                  } else {
                     clientFirstNumber = ParcelReader.readIntField(in, field);
                  }
               } else {
                  label = ParcelReader.readStringField(in, field);
               }
            }

            ParcelReader.finishHeader(in, headerEnd);
            return new ClientInfo(label, clientFirstNumber, clientSecondNumber, clientFirstFlag, clientSecondFlag);
         case 27:
            return new ResultData(in);
         case 28:
            Intrinsics.checkNotNullParameter(in, "inParcel");
            Parcelable senderParcelable = in.readParcelable(IntentSender.class.getClassLoader());
            Intrinsics.checkNotNull(senderParcelable);
            IntentSender sender = (IntentSender) senderParcelable;
            Intent fillIntent = (Intent) in.readParcelable(Intent.class.getClassLoader());
            int maskFlags = in.readInt();
            int valueFlags = in.readInt();
            return new SenderRequest(sender, fillIntent, maskFlags, valueFlags);
         default:
            Intrinsics.checkNotNullParameter(in, "inParcel");
            return new EntryState(in);
      }
   }
}
