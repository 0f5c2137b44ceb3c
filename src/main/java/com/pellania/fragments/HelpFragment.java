/*
 * Shows the help screen: a scrolling text whose content is a link built from a string resource,
 * and a second, underlined text that reacts to clicks. Back presses and new intents both leave the
 * screen through handleDeepLink. The view binding is created in onCreateView, filled in by
 * onViewCreated and released in onDestroyView.
 */
package com.pellania.fragments;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.applovin.mediation.nativeAds.SharedClickListener;

import java.util.Locale;

import app.media2.BaseFragment;

import app.support.ChainBuilder;

import app.binding.ScrollBinding;

public final class HelpFragment extends BaseFragment {

    /**
     * Non-null only between onCreateView and onDestroyView; the checkNotNull calls in
     * onViewCreated depend on that.
     */
    public ScrollBinding binding;

    public final void onBackRequested() {
        getMainActivity().handleDeepLink();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(2131558486, viewGroup, false);
        // id tracks the child being checked, so the exception names whichever view is missing. The
        // second text is only checked for presence here and is fetched again in onViewCreated.
        int id = 2131362223;
        TextView helpText = (TextView) ViewBindings.findChildViewById(inflate, 2131362223);
        if (helpText != null) {
            ScrollView scrollView = (ScrollView) inflate;
            id = 2131362727;
            if (((TextView) ViewBindings.findChildViewById(inflate, 2131362727)) != null) {
                this.binding = new ScrollBinding(scrollView, helpText, 6);
                Intrinsics.checkNotNullExpressionValue(scrollView, "getRoot(...)");
                return scrollView;
            }
        }
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The intent is stored on the activity instead of being handled here, and the screen is
        // left at once.
        getMainActivity().pendingIntent = intent;
        onBackRequested();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        String str;
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ScrollBinding scrollBinding = this.binding;
        Intrinsics.checkNotNull(scrollBinding);
        ((TextView) scrollBinding.helpText).setClickable(true);
        ScrollBinding scrollBinding2 = this.binding;
        Intrinsics.checkNotNull(scrollBinding2);
        ((TextView) scrollBinding2.helpText).setMovementMethod(LinkMovementMethod.getInstance());
        String string = getResources().getString(2132017478);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        if (Intrinsics.areEqual(Locale.getDefault().getLanguage(), "es")) {
            // The resource text is wrapped in an anchor element, so the whole string becomes the
            // link.
            str = ChainBuilder.concat("<a href='https://www.youtube.com/watch?v=3Gi9lTzo_Rw'>", string, "</a>");
        } else {
            str = ChainBuilder.concat("<a href='https://www.youtube.com/watch?v=3Gi9lTzo_Rw'>", string, "</a>");
        }
        int i = Build.VERSION.SDK_INT;
        // Html.fromHtml(String, int) exists only from API 24; flag 0 is FROM_HTML_MODE_LEGACY, and
        // older devices use the one-argument form.
        if (i >= 24) {
            ScrollBinding scrollBinding3 = this.binding;
            Intrinsics.checkNotNull(scrollBinding3);
            ((TextView) scrollBinding3.helpText).setText(Html.fromHtml(str, 0));
        } else {
            ScrollBinding scrollBinding4 = this.binding;
            Intrinsics.checkNotNull(scrollBinding4);
            ((TextView) scrollBinding4.helpText).setText(Html.fromHtml(str));
        }
        getMainActivity().setToolbarTitleRes(2132017458);
        TextView textView = (TextView) view.findViewById(2131362727);
        SpannableString spannableString = new SpannableString(getString(2132017721));
        // The underline spans the whole string, from 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        textView.setText(spannableString);
        textView.setOnClickListener(new SharedClickListener(this, 25));
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }
}
