/*
 * Drives a Fuse activity under Robolectric and checks what reaches FuseEngine and the ad classes
 * by reading their log lines through ShadowLog. Each test starts with an empty log and an empty
 * static BillingService.sOwned, so no line or owned item carries over between tests. engine()
 * polls, because MainTask runs the engine on another thread. ads() reads only once, because the ad
 * classes log on the caller's thread. Work queued on the main looper runs only when a test calls
 * idle().
 */
package com.lorvibex.fuse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.VideoView;
import com.lorvibex.fuse.inapp.BillingService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FuseTest
{
	private ActivityController<Fuse> controller;
	private Fuse fuse;

	@Before
	public void start()
	{
		ShadowLog.clear();
		BillingService.sOwned.clear();
		controller = Robolectric.buildActivity(Fuse.class).setup();
		fuse = controller.get();
	}

	/** Waits a while for msg from the engine stand-in, which may log from the main task's thread. */
	private static boolean engine(String msg) throws InterruptedException
	{
		// Polling 200 times at 10 ms apart gives about 2 seconds. The prefix match lets "run
		// <path>" pass whatever Configuration text follows it.
		for (int i = 0; i < 200; i++)
		{
			if (ShadowLog.getLogsForTag(FuseEngine.LOG_TAG).stream().anyMatch(l -> l.msg.startsWith(msg)))
				return true;
			Thread.sleep(10);
		}
		return false;
	}

	private static boolean ads(String msg)
	{
		return ShadowLog.getLogsForTag("AdNetwork").stream().anyMatch(l -> l.msg.startsWith(msg));
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertPlace(View v, int x, int y, int w, int h)
	{
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams)v.getLayoutParams();
		// Comparing one array shows all four values when the check fails. The order here is x, y,
		// width, height.
		assertArrayEquals(new int[] {x, y, w, h}, new int[] {p.x, p.y, p.width, p.height});
	}

	@Test
	public void startsTheEngineUnderTheGame() throws Exception
	{
		View main = fuse.getLayout().getChildAt(0);
		assertTrue(main instanceof SurfaceView);
		assertPlace(main, 0, 0, AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT);
		// Only the path is checked, and it must be the package code path that MainTask hands to
		// FuseEngine.run.
		assertTrue(engine("run " + fuse.getPackageCodePath()));
	}

	@Test
	public void lifecycleReachesTheEngine() throws Exception
	{
		controller.pause();
		assertTrue(engine("pause true"));
		// The log is cleared before each step, so a resume logged earlier, such as during setup,
		// can't satisfy the next check.
		ShadowLog.clear();
		controller.resume();
		assertTrue(engine("resume"));
		ShadowLog.clear();
		fuse.setFocus();
		assertTrue(engine("resume"));
		Configuration turned = new Configuration(fuse.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		assertTrue(engine("configuration"));
		// Getting the same object back shows that the change reached this activity and did not
		// recreate it.
		assertSame(fuse, controller.get());
	}

	@Test
	public void webViewOpensMovesAndCloses()
	{
		FuseWebView web = fuse.createWebView();
		web.open("http://localhost/a", 1, 2, 30, 40);
		idle();
		WebView view = (WebView)fuse.getLayout().getChildAt(1);
		assertPlace(view, 1, 2, 30, 40);
		assertEquals("http://localhost/a", shadowOf(view).getLastLoadedUrl());
		// The second open must reuse the WebView fetched above, moving it and loading the new URL.
		web.open("http://localhost/b", 5, 6, 70, 80);
		idle();
		assertPlace(view, 5, 6, 70, 80);
		assertEquals("http://localhost/b", shadowOf(view).getLastLoadedUrl());
		web.close();
		idle();
		assertEquals(1, fuse.getLayout().getChildCount());
	}

	@Test
	public void videoPlaysAndEnds() throws Exception
	{
		VideoPlayer player = fuse.createVideoPlayer(7);
		// No idle() is needed, because the test runs on the UI thread, where runOnUiThread runs
		// its action at once.
		player.play("/sdcard/intro.mp4", 1, 2, 30, 40);
		VideoView view = (VideoView)fuse.getLayout().getChildAt(1);
		assertPlace(view, 1, 2, 30, 40);
		assertEquals("/sdcard/intro.mp4", shadowOf(view).getVideoPath());
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertEquals(1, fuse.getLayout().getChildCount());
		assertTrue(engine("video done 7"));
		ShadowLog.clear();
		player.play("/sdcard/intro.mp4", 1, 2, 30, 40);
		// stop goes through onCompletion, so it too removes the view and reports 7. The cleared
		// log makes sure this line is a new one.
		player.stop();
		assertEquals(1, fuse.getLayout().getChildCount());
		assertTrue(engine("video done 7"));
	}

	@Test
	public void launchUrlStartsABrowser()
	{
		new FuseUtils(fuse).LaunchUrl("http://localhost/");
		Intent started = shadowOf(fuse).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://localhost/", started.getDataString());
	}

	@Test
	@Config(qualifiers = "de")
	public void deviceFactsAreThePhones()
	{
		// The device id and line number getters need READ_PHONE_STATE, so the permission is
		// granted first.
		shadowOf(fuse.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tman = fuse.getSystemService(TelephonyManager.class);
		shadowOf(tman).setDeviceId("356938035643809");
		shadowOf(tman).setLine1Number("+4912345");
		// Both GetCountryCode and GetLanguage are expected to give "de": one from this SIM
		// country, the other from the de qualifier.
		shadowOf(tman).setSimCountryIso("de");
		shadowOf(tman).setSimOperatorName("Netz");
		FuseUtils utils = new FuseUtils(fuse);
		assertEquals("356938035643809", utils.GetIMEI());
		assertEquals("+4912345", utils.GetPhoneNr());
		assertEquals("de", utils.GetCountryCode());
		assertEquals("Netz", utils.GetOperatorName());
		assertEquals("de", utils.GetLanguage());
	}

	@Test
	public void bannerShowsMovesHidesAndRefreshes()
	{
		AdsHelpers.createAdView(fuse, "client", "company", "app", "keys", "channel", 1, 0, 3, new int[] {1});
		assertTrue(ads("banner client company app keys channel 1 0 3 [1]"));
		AdsHelpers.showAdView(fuse, 1, 2, 30, 40);
		View banner = fuse.getLayout().getChildAt(1);
		assertPlace(banner, 1, 2, 30, 40);
		AdsHelpers.showAdView(fuse, 5, 6, 70, 80);
		// The child count stays at two, so the second show moves the banner instead of adding it
		// again.
		assertEquals(2, fuse.getLayout().getChildCount());
		assertPlace(banner, 5, 6, 70, 80);
		AdsHelpers.hideAdView(fuse);
		assertEquals(1, fuse.getLayout().getChildCount());
		AdsHelpers.refreshAdView(fuse);
		assertTrue(ads("banner load"));
	}

	@Test
	public void interstitialAndStream()
	{
		AdsHelpers.initInterstitialManager(fuse, new int[] {2}, 1, 0);
		AdsHelpers.showInterstitial(fuse);
		assertTrue(ads("interstitial show"));
		AdsHelpers.switchStream(fuse, AudioManager.STREAM_MUSIC);
		assertEquals(AudioManager.STREAM_MUSIC, fuse.getVolumeControlStream());
	}

	@Test
	public void adsOffDropsBannerAndInterstitial()
	{
		AdsHelpers.createAdView(fuse, "client", "company", "app", "keys", "channel", 1, 0, 3, new int[] {1});
		AdsHelpers.initInterstitialManager(fuse, new int[] {2}, 1, 0);
		AdsHelpers.showAdView(fuse, 1, 2, 30, 40);
		AdsHelpers.postDisableAdsMessage(fuse);
		// The disable request is posted, so idle() must run before the later calls can see it.
		idle();
		AdsHelpers.showAdView(fuse, 1, 2, 30, 40);
		AdsHelpers.refreshAdView(fuse);
		AdsHelpers.showInterstitial(fuse);
		assertEquals(1, fuse.getLayout().getChildCount());
		// The creation line starts with "banner client", so only a load or show line could fail
		// this check.
		assertFalse(ads("banner load") || ads("interstitial show"));
	}

	@Test
	public void purchasesReachTheEngine() throws Exception
	{
		AdsHelpers.initiatePurchase(fuse, "sword");
		idle();
		assertTrue(engine("item sword bought false"));
		BillingService.sOwned.add("shield");
		// A refresh names no item, so every owned item, here shield, is reported as bought.
		AdsHelpers.refreshPurchases(fuse);
		idle();
		assertTrue(engine("item shield bought true"));
		// Once the activity is stopped, mService is expected to be null, so even the owned shield
		// comes back false.
		controller.pause().stop();
		AdsHelpers.initiatePurchase(fuse, "shield");
		idle();
		assertTrue(engine("item shield bought false"));
	}
}
