/*
 * Drives a voice-recording screen that records microphone audio to an .m4a file while optionally
 * playing the chosen video beside it, then lets the user play back, name and export the take.
 * Button taps and lifecycle callbacks funnel into handleButtonClick, which starts, pauses, resumes
 * or stops the MediaRecorder, moves recordingState between -1, 0, 1 and 2, and finishes by calling
 * updateControls to redraw the buttons for that state. recordingFile is chosen once in
 * onViewCreated and shared by every step; its existence decides whether back or a new intent asks
 * before discarding. Actions that need storage or audio permission pass request code 120 or 110,
 * and onPermissionResult re-enters them with the same code.
 */
package com.pellania.fragments;

import providers.FragmentArgumentsProvider;

import util.TimeUtils;
import androidx.viewbinding.ViewBindings;

import app.ui.AppUtilsKt;

import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.gms.internal.ads.Zk;
import com.pellania.changebgofvideo.MainActivity;
import com.pellania.changebgofvideo.R;

import androidx.navigation.NavArgsLazy;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.media.AudioItem;
import app.media.MediaUtils;

import app.support.ChainBuilder;

import app.ads.ui.TextInputFragment;

import app.media2.BaseFragment;
import screens.ExportRecordingTask;
import app.media2.RecordVoiceClickListener;
import app.media2.RecordingDeleteAction;
import app.media2.RecordVoiceListener;
import app.media2.RecordVoiceFragmentArgs;
import app.media2.RecordingTimer;

public final class RecordVoiceFragment extends BaseFragment {

    /**
     * Holds the views found in onCreateView; it is null before that and again after onDestroyView,
     * so every method that reads it needs a live view.
     */
    public Zk binding;
    /**
     * Lazily reads this fragment's navigation arguments as RecordVoiceFragmentArgs through
     * FragmentArgumentsProvider, despite the field name.
     */
    public final NavArgsLazy viewModel = new NavArgsLazy(Reflection.getOrCreateKotlinClass(RecordVoiceFragmentArgs.class), new FragmentArgumentsProvider(this, 10));
    /**
     * Created anew by prepareRecorder for each take and released in prepareRecorder, after a
     * failed resume, or in onDestroyView.
     */
    public MediaRecorder recorder;
    /**
     * Picked in onViewCreated and reused for every take; prepareRecorder deletes it before
     * recording, and stopRecording deletes it when stop fails.
     */
    public File recordingFile;
    /**
     * Set in onViewCreated to a localized word plus the recording number, and later used as the
     * title of the naming dialog.
     */
    public String recordingName = "";
    public long elapsedTime;
    /**
     * Copied from elapsedTime by stopTimer and reset to 0 when a new take starts.
     */
    public long recordedDuration;
    /**
     * Reset to -1 by startRecording at the start of each take.
     */
    public int recordingTick = -1;
    /**
     * Seconds value last written by updateTimeDisplay, used to skip redundant text updates.
     */
    public int lastShownSeconds;
    /**
     * Video position captured just before a take starts, read from the VideoView in
     * handleButtonClick.
     */
    public int videoPosition;
    public boolean isPrepared;
    /**
     * Non-null only while a timer is running; startRecording and resume create a new one, and
     * stopTimer cancels it and clears the field.
     */
    public RecordingTimer countDownTimer;
    // 0 = recording, 1 = paused, 2 = stopped, -1 = nothing recorded yet
    public int recordingState = -1;
    public MediaPlayer mediaPlayer;
    /**
     * Chooses which of the two images updatePlayIcon shows on the toggle button.
     */
    public boolean showingPlayIcon = true;
    public MediaController mediaController;

    @Override
    public final void onBackPressed() {
        // An active or paused take is stopped first; a finished take whose file exists needs
        // confirmation; otherwise any leftover file is deleted and the activity moves on.
        int state = recordingState;
        if (state == 0 || state == 1) {
            handleButtonClick(R.id.stopRecording);
        } else if (recordingState == 2 && recordingFile.exists()) {
            // The action variant 1 is passed; onNewIntent uses variant 0 with the same dialog
            // text.
            AppUtilsKt.showConfirmationDialog(
                getMainActivity(),
                2132017389,
                new RecordingDeleteAction(this, 1)
            );
        } else {
            discardRecording();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The intent is stored on the activity instead of being handled here, so the screen can
        // finish its recording first.
        getMainActivity().pendingIntent = intent;
        // Stopping sets recordingState to 2, so the next check runs in this same call: an active
        // take that ends with a file on disk goes straight to the confirmation dialog.
        if (recordingState == 0 || recordingState == 1) {
            handleButtonClick(R.id.stopRecording);
        }
        // If stop failed, stopRecording has already deleted the file, so no dialog is shown and
        // the pending intent stays stored.
        if (recordingState == 2 && recordingFile.exists()) {
            AppUtilsKt.showConfirmationDialog(
                getMainActivity(),
                2132017389,
                new RecordingDeleteAction(this, 0)
            );
        }
    }

    /**
     * Deletes the current take, if any, and hands control back to the activity's deep-link
     * handling.
     */
    public final void discardRecording() {
        if (recordingFile.exists()) {
            recordingFile.delete();
        }
        getMainActivity().handleDeepLink();
    }

    /**
     * Snapshots elapsedTime into recordedDuration before dropping the timer; clearing the field
     * makes a second call harmless.
     */
    public final void stopTimer() {
        recordedDuration = elapsedTime;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public final void onPermissionResult(int requestCode) {
        // 110 comes from exportRecording and 120 from startRecording; other codes are ignored.
        if (requestCode == 110) {
            exportRecording();
        } else if (requestCode == 120) {
            startRecording();
        }
    }

    public final void pauseVideo() {
        // Play and pause only apply while this container is visible, so a hidden video is not
        // started in the background.
        View container = (ConstraintLayout) binding.p;
        if (container.getVisibility() == View.VISIBLE) {
            ((VideoView) binding.q).pause();
        }
    }

    public final void resumeVideo() {
        View container = (ConstraintLayout) binding.p;
        if (container.getVisibility() == View.VISIBLE) {
            ((VideoView) binding.q).start();
        }
    }

    /**
     * Splits a position in seconds into minutes and the rest, e.g. 125.0 gives minutes 2 and
     * seconds 125 - 120 = 5.
     */
    public final void updateTimeDisplay(float currentPosition) {
        int minutes = (int) (currentPosition / 60);
        int seconds = TimeUtils.roundToInt(currentPosition) - (minutes * 60);
        if (seconds != lastShownSeconds) {
            // The format has no zero padding, so 2 minutes 5 seconds shows as "2:5".
            String timeText = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
            ((TextView) binding.e).setText(timeText);
            lastShownSeconds = seconds;
        }
    }

    /**
     * Maps recordingState to which buttons are visible, whether the video plays, and the recording
     * look of the timer and options bar; any value other than 0, 1 or 2 gets the idle layout.
     */
    public final void updateControls() {
        // Recording: the video runs, the video toggles are hidden, the slider is dimmed and only
        // stop (plus pause where supported) is offered.
        if (recordingState == 0) {
            resumeVideo();
            updateVideoButtons(false);
            SeekBar playerSlider = (SeekBar) binding.f;
            AppUtilsKt.dim(playerSlider);
            ImageButton acceptRecording = (ImageButton) binding.a;
            AppUtilsKt.hideView(acceptRecording);
            ImageButton stopRecording = (ImageButton) binding.o;
            AppUtilsKt.showView(stopRecording);
            ImageButton playRecording = (ImageButton) binding.d;
            AppUtilsKt.hideView(playRecording);
            ImageButton startRecording = (ImageButton) binding.n;
            AppUtilsKt.hideView(startRecording);
            ImageButton resumeRecording = (ImageButton) binding.l;
            AppUtilsKt.hideView(resumeRecording);
            // MediaRecorder.pause needs API 24, so older devices only get a stop button while
            // recording.
            if (Build.VERSION.SDK_INT >= 24) {
                ImageButton pauseRecording = (ImageButton) binding.c;
                AppUtilsKt.showView(pauseRecording);
            } else {
                ImageButton pauseRecording = (ImageButton) binding.c;
                AppUtilsKt.hideView(pauseRecording);
            }
            ((TextView) binding.i).setTextColor(-1118482);
            ((LinearLayout) binding.j).setBackgroundResource(2131231436);
            TextView recordingMessage = (TextView) binding.k;
            AppUtilsKt.showView(recordingMessage);
        } else if (recordingState == 1) {
            pauseVideo();
            ImageButton acceptRecording = (ImageButton) binding.a;
            AppUtilsKt.hideView(acceptRecording);
            ImageButton stopRecording = (ImageButton) binding.o;
            AppUtilsKt.showView(stopRecording);
            ImageButton playRecording = (ImageButton) binding.d;
            AppUtilsKt.hideView(playRecording);
            ImageButton startRecording = (ImageButton) binding.n;
            AppUtilsKt.hideView(startRecording);
            ImageButton resumeRecording = (ImageButton) binding.l;
            AppUtilsKt.showView(resumeRecording);
            ImageButton pauseRecording = (ImageButton) binding.c;
            AppUtilsKt.hideView(pauseRecording);
            TextView recordingMessage = (TextView) binding.k;
            AppUtilsKt.hideView(recordingMessage);
        } else if (recordingState == 2) {
            pauseVideo();
            updateVideoButtons(true);
            SeekBar playerSlider = (SeekBar) binding.f;
            AppUtilsKt.undim(playerSlider);
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
            }
            updateTimeDisplay(0.0f);
            // The slider is reset only when it is not already at 0.
            if (((SeekBar) binding.f).getProgress() != 0) {
                ((SeekBar) binding.f).setProgress(0);
            }
            ImageButton acceptRecording = (ImageButton) binding.a;
            AppUtilsKt.showView(acceptRecording);
            ImageButton playRecording = (ImageButton) binding.d;
            AppUtilsKt.showView(playRecording);
            ImageButton stopRecording = (ImageButton) binding.o;
            AppUtilsKt.hideView(stopRecording);
            ImageButton startRecording = (ImageButton) binding.n;
            AppUtilsKt.showView(startRecording);
            ImageButton resumeRecording = (ImageButton) binding.l;
            AppUtilsKt.hideView(resumeRecording);
            ImageButton pauseRecording = (ImageButton) binding.c;
            AppUtilsKt.hideView(pauseRecording);
            ((TextView) binding.i).setTextColor(-5592406);
            ((LinearLayout) binding.j).setBackgroundResource(2131231435);
            TextView recordingMessage = (TextView) binding.k;
            AppUtilsKt.hideView(recordingMessage);
        } else {
            updateVideoButtons(true);
            SeekBar playerSlider = (SeekBar) binding.f;
            AppUtilsKt.undim(playerSlider);
            ImageButton acceptRecording = (ImageButton) binding.a;
            AppUtilsKt.hideView(acceptRecording);
            ImageButton playRecording = (ImageButton) binding.d;
            AppUtilsKt.hideView(playRecording);
            ImageButton stopRecording = (ImageButton) binding.o;
            AppUtilsKt.hideView(stopRecording);
            ImageButton startRecording = (ImageButton) binding.n;
            AppUtilsKt.showView(startRecording);
            ImageButton resumeRecording = (ImageButton) binding.l;
            AppUtilsKt.hideView(resumeRecording);
            ImageButton pauseRecording = (ImageButton) binding.c;
            AppUtilsKt.hideView(pauseRecording);
            ((TextView) binding.i).setTextColor(-5592406);
            ((LinearLayout) binding.j).setBackgroundResource(2131231435);
            TextView recordingMessage = (TextView) binding.k;
            AppUtilsKt.hideView(recordingMessage);
        }
    }

    /**
     * Chooses between two drawables for the toggle button based on showingPlayIcon.
     */
    public final void updatePlayIcon() {
        if (showingPlayIcon) {
            ((ImageButton) binding.h).setImageResource(2131231189);
        } else {
            ((ImageButton) binding.h).setImageResource(2131231188);
        }
    }

    /**
     * Does nothing when the activity has no video; otherwise it shows the one toggle that matches
     * the container's current visibility, or hides both while recording.
     */
    public final void updateVideoButtons(boolean showButtons) {
        if (!getMainActivity().hasVideo()) {
            return;
        }
        if (showButtons) {
            View container = (ConstraintLayout) binding.p;
            if (container.getVisibility() == View.VISIBLE) {
                ImageButton hideVideo = (ImageButton) binding.b;
                AppUtilsKt.showView(hideVideo);
                ImageButton showVideo = (ImageButton) binding.m;
                AppUtilsKt.hideView(showVideo);
            } else {
                ImageButton hideVideo = (ImageButton) binding.b;
                AppUtilsKt.hideView(hideVideo);
                ImageButton showVideo = (ImageButton) binding.m;
                AppUtilsKt.showView(showVideo);
            }
        } else {
            ImageButton hideVideo = (ImageButton) binding.b;
            AppUtilsKt.hideView(hideVideo);
            ImageButton showVideo = (ImageButton) binding.m;
            AppUtilsKt.hideView(showVideo);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required view is looked up in turn, and missingViewId is set before each lookup so
        // that the first null is the one named in the exception.
        View root = inflater.inflate(2131558492, container, false);
        int missingViewId = R.id.acceptRecording;
        ImageButton acceptRecording = (ImageButton) ViewBindings.findChildViewById(root, R.id.acceptRecording);
        if (acceptRecording != null) {
            missingViewId = R.id.buttonGuideline;
            Guideline buttonGuideline = (Guideline) ViewBindings.findChildViewById(root, R.id.buttonGuideline);
            if (buttonGuideline != null) {
                missingViewId = R.id.hideVideo;
                ImageButton hideVideo = (ImageButton) ViewBindings.findChildViewById(root, R.id.hideVideo);
                if (hideVideo != null) {
                    missingViewId = R.id.pauseRecording;
                    ImageButton pauseRecording = (ImageButton) ViewBindings.findChildViewById(root, R.id.pauseRecording);
                    if (pauseRecording != null) {
                        missingViewId = R.id.playRecording;
                        ImageButton playRecording = (ImageButton) ViewBindings.findChildViewById(root, R.id.playRecording);
                        if (playRecording != null) {
                            missingViewId = R.id.fullTimerText;
                            TextView fullTimerText = (TextView) ViewBindings.findChildViewById(root, R.id.fullTimerText);
                            if (fullTimerText != null) {
                                missingViewId = R.id.playerSlider;
                                SeekBar playerSlider = (SeekBar) ViewBindings.findChildViewById(root, R.id.playerSlider);
                                if (playerSlider != null) {
                                    missingViewId = R.id.playerTime;
                                    TextView playerTime = (TextView) ViewBindings.findChildViewById(root, R.id.playerTime);
                                    if (playerTime != null) {
                                        missingViewId = R.id.playerToggle;
                                        ImageButton playerToggle = (ImageButton) ViewBindings.findChildViewById(root, R.id.playerToggle);
                                        if (playerToggle != null) {
                                            missingViewId = R.id.recordButtonBackground;
                                            TextView recordButtonBackground = (TextView) ViewBindings.findChildViewById(root, R.id.recordButtonBackground);
                                            if (recordButtonBackground != null) {
                                                missingViewId = R.id.recordOptionsContainer;
                                                LinearLayout recordOptionsContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.recordOptionsContainer);
                                                if (recordOptionsContainer != null) {
                                                    missingViewId = R.id.recordingMessage;
                                                    TextView recordingMessage = (TextView) ViewBindings.findChildViewById(root, R.id.recordingMessage);
                                                    if (recordingMessage != null) {
                                                        missingViewId = R.id.resumeRecording;
                                                        ImageButton resumeRecording = (ImageButton) ViewBindings.findChildViewById(root, R.id.resumeRecording);
                                                        if (resumeRecording != null) {
                                                            missingViewId = R.id.showVideo;
                                                            ImageButton showVideo = (ImageButton) ViewBindings.findChildViewById(root, R.id.showVideo);
                                                            if (showVideo != null) {
                                                                missingViewId = R.id.startRecording;
                                                                ImageButton startRecording = (ImageButton) ViewBindings.findChildViewById(root, R.id.startRecording);
                                                                if (startRecording != null) {
                                                                    missingViewId = R.id.stopRecording;
                                                                    ImageButton stopRecording = (ImageButton) ViewBindings.findChildViewById(root, R.id.stopRecording);
                                                                    if (stopRecording != null) {
                                                                        missingViewId = R.id.videoPlayerContainer;
                                                                        ConstraintLayout videoPlayerContainer = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.videoPlayerContainer);
                                                                        if (videoPlayerContainer != null) {
                                                                            missingViewId = R.id.videoPlayer;
                                                                            VideoView videoPlayer = (VideoView) ViewBindings.findChildViewById(root, R.id.videoPlayer);
                                                                            if (videoPlayer != null) {
                                                                                ConstraintLayout declaredRoot = (ConstraintLayout) root;
                                                                                // Every lookup succeeded; all views are bundled into
                                                                                // binding and the inflated root is returned as the
                                                                                // fragment view.
                                                                                this.binding = new Zk(declaredRoot, acceptRecording, hideVideo, pauseRecording, playRecording, fullTimerText, playerSlider, playerTime, playerToggle, recordButtonBackground, recordOptionsContainer, recordingMessage, resumeRecording, showVideo, startRecording, stopRecording, videoPlayerContainer, videoPlayer);
                                                                                return declaredRoot;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, e.g. without a playerSlider view the message
        // ends with that view's resource name.
        String missingId = root.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so that nothing keeps the destroyed views alive; methods that read binding must
        // not run after this.
        binding = null;
        mediaPlayer = null;
        // The recorder is released with the view, so an active take cannot continue once the
        // screen is gone.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // An active take is paused when the screen leaves the foreground; before API 24 that path
        // stops the recording instead.
        if (recordingState == 0) {
            handleButtonClick(R.id.pauseRecording);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the controls, since onPause may have changed recordingState.
        updateControls();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One listener, variant 1, serves all six recording buttons; it is expected to route back
        // into handleButtonClick by view id.
        RecordVoiceClickListener clickListener = new RecordVoiceClickListener(this, 1);
        ((ImageButton) binding.a).setOnClickListener(clickListener);
        ((ImageButton) binding.d).setOnClickListener(clickListener);
        ((ImageButton) binding.o).setOnClickListener(clickListener);
        ((ImageButton) binding.n).setOnClickListener(clickListener);
        ((ImageButton) binding.l).setOnClickListener(clickListener);
        ((ImageButton) binding.c).setOnClickListener(clickListener);
        int defaultNumber = 1;
        // Reads the next recording number from preference "nRec", starting at 1 when unset.
        int recordingNumber = AppUtilsKt.getPrefInt(getMainActivity(), defaultNumber, "nRec");
        String baseName = getString(2132017733) + " " + recordingNumber;
        recordingName = baseName;
        String defaultFileName = ChainBuilder.append(recordingNumber, "recording_");
        MainActivity activity = getMainActivity();
        String appFolderName = activity.getResources().getString(2132017267);
        File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File targetDir = null;
        // The public Music folder is used only when writable and the device runs below Android 10;
        // otherwise the app-provided recordings folder is used.
        if (musicDir.canWrite() && !MediaUtils.isAndroid10OrLater()) {
            String recordingsDirPath = appFolderName + "/Recordings";
            File recordingsDir = new File(musicDir, recordingsDirPath);
            // mkdirs creates the app folder and its Recordings child together.
            if (recordingsDir.exists() || recordingsDir.mkdirs()) {
                targetDir = recordingsDir;
            } else {
                // Fall back to a fixed folder name when the localized one can't be created
                recordingsDir = new File(musicDir, "ChangeBackgroundOfVideo/Recordings");
                if (!recordingsDir.exists()) {
                    // mkdir creates just this last folder, so it succeeds only when its parent
                    // already exists; otherwise targetDir stays null and the next fallback
                    // applies.
                    recordingsDir.mkdir();
                }
                if (recordingsDir.exists()) {
                    targetDir = recordingsDir;
                }
            }
        }
        if (targetDir == null) {
            targetDir = MediaUtils.getRecordingsDir(activity);
        }
        String recordingsPath = targetDir.getAbsolutePath();
        // Builds a name from the default base and ".m4a" that does not clash with files already in
        // the folder.
        String recordingFileName = MediaUtils.buildUniqueFileName(recordingsPath, defaultFileName, ".m4a");
        recordingFile = new File(targetDir, recordingFileName);
        // Draws the idle controls before the video toggles are adjusted just below.
        updateControls();
        // With no video path, both toggles stay hidden; with one, the video starts hidden and only
        // the show toggle is offered.
        if (getMainActivity().getViewModel().videoPath == null) {
            ImageButton hideVideo = (ImageButton) binding.b;
            AppUtilsKt.hideView(hideVideo);
            ImageButton showVideo = (ImageButton) binding.m;
            AppUtilsKt.hideView(showVideo);
        } else {
            ImageButton hideVideo = (ImageButton) binding.b;
            AppUtilsKt.hideView(hideVideo);
            ImageButton showVideo = (ImageButton) binding.m;
            AppUtilsKt.showView(showVideo);
            ((ImageButton) binding.b).setOnClickListener(new RecordVoiceClickListener(this, 2));
            ((ImageButton) binding.m).setOnClickListener(new RecordVoiceClickListener(this, 3));
        }
        MainActivity mainActivity = getMainActivity();
        LinkedHashMap toolbarItems = mainActivity.toolbarItems;
        if (toolbarItems != null) {
            // Clears the activity's toolbar items so that none from the previous screen are shown
            // here.
            toolbarItems.clear();
        }
        mainActivity.setActionBackVisible(true);
        // The same variable that held the default recording number is passed here as the toolbar
        // argument.
        getMainActivity().updateToolbarHor(defaultNumber);
        getMainActivity().setToolbarTitleRes(2132017732);
    }

    /**
     * Runs the action for a button id and ends by calling updateControls, so the buttons match the
     * new recordingState.
     */
    public final void handleButtonClick(int buttonId) {
        if (buttonId == R.id.startRecording) {
            this.videoPosition = ((VideoView) binding.q).getCurrentPosition();
            startRecording();
        } else if (buttonId == R.id.stopRecording) {
            stopRecording();
        } else if (buttonId == R.id.pauseRecording) {
            // A pause tap with no recorder does nothing but redraw.
            if (recorder != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        MediaRecorder mediaRecorder = recorder;
                        mediaRecorder.pause();
                        stopTimer();
                        recordingState = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Pausing needs API 24, so older devices stop the recording instead
                    try {
                        MediaRecorder mediaRecorder2 = recorder;
                        mediaRecorder2.stop();
                        stopTimer();
                        // The stopped take counts as finished, so the stopped-state controls
                        // appear.
                        recordingState = 2;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (buttonId == R.id.resumeRecording) {
            // Resume exists only on API 24 and up; on older devices this tap just redraws.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    recorder.resume();
                    RecordingTimer timer = new RecordingTimer(this);
                    countDownTimer = timer;
                    countDownTimer.start();
                    recordingState = 0;
                } catch (IllegalStateException e) {
                    // A recorder that cannot resume is thrown away and a new, unprepared one is
                    // created; prepareRecorder also deletes the take's file, so the screen ends in
                    // the stopped state with nothing to accept.
                    recorder.reset();
                    recorder.release();
                    recorder = null;
                    prepareRecorder();
                    stopTimer();
                    recordingState = 2;
                }
            }
        } else if (buttonId == R.id.playRecording) {
            // Opens the activity's player dialog on the file, with an empty title, "m4a" type and
            // -1 as an unknown duration.
            if (recordingFile.exists()) {
                String recordingFilePath = recordingFile.getAbsolutePath();
                long defaultDuration = -1L;
                boolean fromDevice = true;
                AudioItem selectedAudio = new AudioItem("", "m4a", recordingFilePath, defaultDuration, fromDevice);
                getMainActivity().showPlayerDialog(selectedAudio);
            }
        } else if (buttonId == R.id.acceptRecording) {
            // With a file on disk the user is asked for a name, using recordingName as the dialog
            // title; with no file the activity leaves this screen.
            if (recordingFile.exists()) {
                TextInputFragment inputFragment = new TextInputFragment();
                boolean titleEditable = true;
                inputFragment.setTitleEditable(titleEditable);
                inputFragment.title = recordingName;
                inputFragment.defaultText = getString(2132017699);
                RecordVoiceListener listener = new RecordVoiceListener(this, 0);
                inputFragment.listener = listener;
                AppUtilsKt.showDialogByTag(getMainActivity(), inputFragment, "RecordingName");
            } else {
                getMainActivity().handleDeepLink();
            }
        }
        updateControls();
    }

    /**
     * Any previous recorder is released and the old file removed before a new recorder is set up;
     * the caller must still call prepare and start.
     */
    public final void prepareRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (recordingFile.exists()) {
            recordingFile.delete();
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        recorder = mediaRecorder;
        // Source 1 is the microphone, format 2 is MPEG-4 and encoder 3 is AAC, which matches the
        // .m4a name; sampling is 44100 Hz mono at 128000 bit/s.
        mediaRecorder.setAudioSource(1);
        recorder.setOutputFormat(2);
        recorder.setAudioEncoder(3);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioChannels(1);
        recorder.setAudioEncodingBitRate(128000);
        recorder.setOutputFile(recordingFile.getAbsolutePath());
    }

    public final void startRecording() {
        // When permission is not yet held the call returns false and nothing starts; the
        // permission result with code 120 calls startRecording again.
        if (getMainActivity().requestStoragePermission(
            120,
            Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.WRITE_EXTERNAL_STORAGE"
        )) {
            // Any failure while preparing or starting is printed, and the state stays where it
            // was, so the controls keep offering start.
            try {
                prepareRecorder();
                recorder.prepare();
                recorder.start();
                long startingElapsed = 0L;
                recordedDuration = startingElapsed;
                recordingTick = -1;
                RecordingTimer activeTimer = new RecordingTimer(this);
                countDownTimer = activeTimer;
                countDownTimer.start();
                recordingState = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both paths set the stopped state; when stop throws, usually because no usable audio was
     * written, the partial file is deleted so later exists checks treat the take as empty.
     */
    public final void stopRecording() {
        try {
            recorder.stop();
            stopTimer();
            recordingState = 2;
        } catch (Exception e) {
            e.printStackTrace();
            stopTimer();
            recordingState = 2;
            if (recordingFile.exists()) {
                recordingFile.delete();
            }
        }
    }

    /**
     * Without permission the export waits for the result with code 110; with it, a wait dialog is
     * shown and ExportRecordingTask runs in the fragment's lifecycle scope, so it is cancelled if
     * the fragment is destroyed.
     */
    public final void exportRecording() {
        int readPermissionRequestCode = 110;
        String readPermissionName = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.WRITE_EXTERNAL_STORAGE";
        if (getMainActivity().requestStoragePermission(readPermissionRequestCode, readPermissionName)) {
            getMainActivity().showPleaseWait(null, null);
            RecordVoiceListener progressCallback = new RecordVoiceListener(this, 1);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExportRecordingTask(this, progressCallback, null));
        }
    }
}
