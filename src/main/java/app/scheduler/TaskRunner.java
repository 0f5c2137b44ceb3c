/*
 * Defers one stored call until run executes, choosing it by kind and passing it the four stored
 * objects. Kind 0 cancels a work spec id on every scheduler in the list and then reschedules
 * through Schedulers.schedule. Kinds 1 to 5 and the default each forward the objects, cast to
 * fixed types, to one static method. Objects that don't match the casts for their kind throw
 * ClassCastException only when run executes.
 */
package app.scheduler;

import app.work.SchedulerConfig;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.work.impl.WorkDatabase;

import app.util.Scheduler;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.d5_2;
import com.applovin.impl.gc;
import com.applovin.impl.la;
import com.applovin.impl.ma;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.tb;
import com.applovin.sdk.AppLovinAd;

import java.util.List;

public final class TaskRunner implements Runnable
{
	public final int kind;
	public final Object data;
	public final Object payload;
	public final Object extra;
	public final Object list;

	/**
	 * Fixes kind 3, so run passes these four arguments to ma.b in the same order.
	 */
	public TaskRunner(ma data, la payload, Object extra, List list) {
		kind = 3;
		this.data = data;
		this.payload = payload;
		this.extra = extra;
		this.list = list;
	}

	@Override
	public final void run() {
		// kind selects which stored call this runnable performs
		switch (kind) {
			case 0: {
				List list = (List) this.list;
				for (PlayerAction action : (List<PlayerAction>) list) {
					action.cancel(((Scheduler) data).workSpecId);
				}
				// Runs after every cancel, with payload as the configuration, extra as the
				// database and the same list as the schedulers.
				Schedulers.schedule((SchedulerConfig) this.payload, (WorkDatabase) this.extra, list);
				return;
			}
			case 1:
				Activity activity = (Activity) this.payload;
				String text = (String) this.extra;
				d5_2.b((d5_2) this.list, (com.applovin.impl.adview.a_2) data, activity, text);
				return;
			case 2:
				AppLovinAdView adView = (AppLovinAdView) this.payload;
				AppLovinAdViewDisplayErrorCode errorCode = (AppLovinAdViewDisplayErrorCode) this.extra;
				gc.R((AppLovinAdViewEventListener) this.list, (AppLovinAd) data, adView, errorCode);
				return;
			case 3: {
				Object extra = this.extra;
				List list = (List) this.list;
				ma.b((ma) data, (la) this.payload, extra, list);
				return;
			}
			case 4:
				ImageView view = (ImageView) this.payload;
				Uri uri = (Uri) this.extra;
				ImageViewUtils.d((com.applovin.impl.sdk.j_2) this.list, (String) data, view, uri);
				return;
			case 5:
				Context context = (Context) this.payload;
				AppLovinFullscreenAdViewObserver observer = (AppLovinFullscreenAdViewObserver) this.extra;
				tb.b((tb) this.list, context, observer, (ViewGroup) data);
				return;
			default:
				String first = (String) this.payload;
				String second = (String) this.extra;
				com.applovin.impl.v_2.a((com.applovin.impl.v_2) this.list, (com.applovin.impl.v_2.b_2) data, first, second);
				return;
		}
	}

	/**
	 * The argument order differs from the field order, and each value must sit in the slot that
	 * its kind's branch casts. Any kind below 0 or above 5 takes the default branch.
	 */
	public TaskRunner(Object list, Object data, Object payload, Object extra, int kind) {
		this.kind = kind;
		this.list = list;
		this.data = data;
		this.payload = payload;
		this.extra = extra;
	}
}
