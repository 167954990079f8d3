/*
 * Shows a four-page flip-through welcome screen, or a single sign-in page after logout, and starts
 * e-mail, Google, Facebook and Twitter sign-in from the page that carries the sign-in controls.
 * onCreate builds the shared state (single-thread executor, main-looper handlers, preferences,
 * typeface, Facebook callback manager and trackers, Twitter client) before it creates
 * WelcomePagesAdapter, because the adapter's views read the typeface and register with the
 * callback manager. getView inflates each page once, wires its buttons, and on every call picks
 * which parts are visible by position. Google and Facebook results return through
 * onActivityResult, while Twitter sign-in runs TwitterAuthTask on the executor from
 * showSocialLoaderDialog.
 */
package com.fenleto.expertplus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.TwitterAuthTask;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

import app.social.SocialCheckRequest;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

import app.expert.ui.AppColors;
import app.expert.ui.PrefsManager;

public class StartupActivity extends Activity implements FlipView.OnFlipListener, FlipView.OnOverFlipListener {
	/**
	 * Static, so the skip handler in getView can flip it to the last page; it is also handed to
	 * SocialCheckRequest after Google sign-in.
	 */
	public static FlipView flipView;
	public WelcomePagesAdapter pagerAdapter;

	public AccessToken accessToken;
	public Handler mainHandler;
	public Handler uiHandler;
	public ExecutorService executor;

	/**
	 * Static Twitter client, rebuilt and given the consumer key and secret in every onCreate, so a
	 * later activity instance replaces the one an earlier instance set.
	 */
	public static Twitter twitter;
	public static RequestToken requestToken;

	public SharedPreferences prefs;
	public Intent intent;
	public Typeface typeface;
	/**
	 * loaderDialog is built in the WelcomePagesAdapter constructor and dismissed in
	 * onActivityResult and onBackPressed. socialLoaderDialog is rebuilt on each
	 * showSocialLoaderDialog call.
	 */
	public Dialog loaderDialog, socialLoaderDialog, progressDialog;
	/**
	 * Filled from the Google account in onActivityResult.
	 */
	public String email, displayName;
	public WebView webView;
	public String oauthToken, oauthSecret;
	public Long userId;
	public String accountType;
	/**
	 * Both trackers are started in onCreate and stopped in onStop only if they are still tracking.
	 */
	public FacebookTokenTracker accessTokenTracker;
	public ProfileTracker profileTracker;
	/**
	 * Created in onCreate before any page is inflated; getView registers the LoginButton callbacks
	 * with it, and onActivityResult forwards every result to it.
	 */
	public CallbackManager callbackManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setStatusBarColor(AppColors.statusBarColor);
		// One worker thread, so TwitterAuthTask runs queued from showSocialLoaderDialog execute
		// one after another rather than in parallel.
		executor = Executors.newSingleThreadExecutor();
		mainHandler = new Handler(Looper.getMainLooper());
		uiHandler = new Handler(Looper.getMainLooper());
		intent = getIntent();
		// Throws NullPointerException if App.getPreferences() returns null, before prefs is read
		// from PrefsManager.prefs.
		Objects.requireNonNull(App.getPreferences());
		prefs = PrefsManager.prefs;
		typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		// Must exist before setContentView and the adapter, since getView registers callbacks with
		// it.
		callbackManager = CallbackManager.Factory.create();

		setContentView(R.layout.flip_view_main);
		accessTokenTracker = new FacebookTokenTracker();
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
			}
		};

		accessTokenTracker.startTracking();
		profileTracker.startTracking();
		// Lifts every StrictMode check on this thread, so disk or network calls made on the main
		// thread are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// apply() writes to disk in the background but updates the in-memory preferences at once,
		// so the reads just below already see the new key and secret.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CONSUMER_KEY", AppColors.twitterConsumerKey);
		editor.putString("CONSUMER_SECRET",
				AppColors.twitterConsumerSecret);
		editor.apply();
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(prefs.getString("CONSUMER_KEY", ""),
				prefs.getString("CONSUMER_SECRET", ""));

		// The "page" extra picks the adapter mode, with case ignored: "logout" gives the one-page
		// adapter and an empty value gives the four-page one.
		if (intent != null) {
			if (intent.getStringExtra("page").equalsIgnoreCase("logout"))
				pagerAdapter = new WelcomePagesAdapter(this, "logout");

			if (intent.getStringExtra("page").equalsIgnoreCase(""))
				pagerAdapter = new WelcomePagesAdapter(this, "");

		} else {
			pagerAdapter = new WelcomePagesAdapter(this, "");
		}
		// The adapter has to exist before it is attached here. The flip and over-flip listeners
		// are both this activity, and their handlers do nothing.
		flipView = findViewById(R.id.flip_view);
		flipView.setAdapter(pagerAdapter);
		flipView.setOnFlipListener(this);
		// Keep rocking the current page to hint at the next one; the last page has no next page,
		// so it does not rock.
		flipView.peakNext(false);
		flipView.setOverFlipMode(OverFlipMode.GLOW);
		flipView.setEmptyView(findViewById(R.id.empty_view));
		flipView.setOnOverFlipListener(this);
	}

	/**
	 * Registered on the Facebook button before FacebookLoginCallback; on success it only fetches
	 * the current profile.
	 */
	public final FacebookCallback<LoginResult> loginListener = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			// Asks the SDK to load the Profile for the current access token. The profileTracker
			// callback set in onCreate ignores the change.
			Profile.fetchProfileForCurrentAccessToken();
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(FacebookException error) {

		}
	};

	/** Flipping needs no action: each page is drawn by the adapter. */
	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {
	}

	/** Flipping past either end is only shown by the over-flip glow. */
	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious,
			float overFlipDistance, float flipDistancePerPage) {
	}

	/**
	 * Inner class, so it reads the activity's typeface, callbackManager, loaderDialog, flipView
	 * and pagerAdapter directly. The page list is fixed in the constructor; in normal mode index 3
	 * is the sign-in page, and in "logout" mode index 0 is.
	 */
	public final class WelcomePagesAdapter extends BaseAdapter {
		public ArrayList<PageItem> pages = new ArrayList<PageItem>();
		public Context context;
		public LayoutInflater inflater;
		public GoogleSignInClient googleSignInClient;
		public final StartupActivity activity = StartupActivity.this;
		public String page;

		/**
		 * Building an adapter also replaces the activity's loaderDialog, so later dismiss calls
		 * act on the dialog made by the newest adapter.
		 */
		public WelcomePagesAdapter(Context context, String page) {
			this.context = context;
			this.page = page;
			inflater = LayoutInflater.from(context);
			if (page.equalsIgnoreCase("logout")) {
				// Logout mode has one blank white page: no title or body, and 0 for both
				// drawables, which clears the image and dots.
				pages.add(new PageItem("", "", "#ffffff", 0, 0));
			} else {
				// Three intro pages, each with a background colour, image and dot indicator, then
				// a blank white fourth page at index 3 that holds the sign-in controls.
				pages.add(new PageItem(
						getResources().getString(R.string.wlc_txt1),
						getResources().getString(R.string.wlc_body1),
						"#3b98df", R.drawable.blue, R.drawable.first_dot));
				pages.add(new PageItem(
						getResources().getString(R.string.wlc_txt2),
						getResources().getString(R.string.wlc_body2),
						"#f4b044", R.drawable.orange, R.drawable.second_dot));
				pages.add(new PageItem(
						getResources().getString(R.string.wlc_txt3),
						getResources().getString(R.string.wlc_body3),
						"#40b24e", R.drawable.green, R.drawable.third_dot));
				pages.add(new PageItem("", "", "#ffffff", 0, 0));
			}

			// A full-screen translucent loader with an accent-tinted spinner. It is only built
			// here; this class never shows it.
			loaderDialog = new Dialog(StartupActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			loaderDialog.setContentView(R.layout.social_loader_layout);
			MaterialProgressBar progressBar = (MaterialProgressBar) loaderDialog
					.findViewById(R.id.loading_progress);
			progressBar.setIndeterminateTintList(ColorStateList
					.valueOf(AppColors.accentColor));
			progressBar.setVisibility(View.VISIBLE);
			loaderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			// dimAmount takes effect only together with FLAG_DIM_BEHIND, which is added next.
			loaderDialog.getWindow().getAttributes().dimAmount = 0.7f;
			loaderDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the PageItem, so callers of getItem get an Integer.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			// Safe to report because each id equals its position and the page list never changes
			// after construction.
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PageViewHolder holder;

			// Only a newly inflated view gets lookups, fonts, colours and listeners. A recycled
			// view keeps its listeners and finds its holder through the tag.
			if (convertView == null) {
				holder = new PageViewHolder();
				convertView = inflater.inflate(R.layout.page, parent, false);
				holder.headerText = (TextView) convertView
						.findViewById(R.id.header);
				holder.bodyText = convertView.findViewById(R.id.body);
				holder.socialLoginLayout = (RelativeLayout) convertView
						.findViewById(R.id.social_login_layout);
				holder.joinWithGoogleLayout = (RelativeLayout) convertView
						.findViewById(R.id.joinwithgoogle);
				holder.bottomLayout = (LinearLayout) convertView
						.findViewById(R.id.bottom_layout);
				holder.rootLayout = (RelativeLayout) convertView
						.findViewById(R.id.root_layout);
				holder.browseText = (TextView) convertView
						.findViewById(R.id.browse);
				holder.createAccRipple = (MaterialRippleLayout) convertView
						.findViewById(R.id.create_acc_ripple);
				holder.signInRipple = (MaterialRippleLayout) convertView
						.findViewById(R.id.sign_in_ripple);
				holder.browseRipple = (MaterialRippleLayout) convertView
						.findViewById(R.id.browse_ripple);
				holder.createAccRipple.setRippleColor(AppColors.accentColor);
				holder.createAccRipple.setBackgroundColor(AppColors.accentColor);
				holder.signInRipple.setRippleColor(AppColors.accentColor);
				holder.signInRipple.setBackgroundColor(AppColors.accentColor);
				holder.browseRipple.setRippleColor(AppColors.accentColor);
				holder.browseRipple.setBackgroundColor(AppColors.accentColor);
				holder.createAccText = (TextView) convertView
						.findViewById(R.id.create_acc);
				holder.signInText = (TextView) convertView
						.findViewById(R.id.sign_in);
				holder.facebookLoginButton = (LoginButton) convertView
						.findViewById(R.id.joinwithefb);
				holder.joinWithTwitterLayout = (RelativeLayout) convertView
						.findViewById(R.id.joinwithtwitter);
				holder.upperLayout = (RelativeLayout) convertView
						.findViewById(R.id.upper_layout);
				holder.sliderImage = (ImageView) convertView
						.findViewById(R.id.slider_image);
				holder.sliderDots = (ImageView) convertView
						.findViewById(R.id.slider_dots);
				holder.joinWithFacebookLayout = (RelativeLayout) convertView
						.findViewById(R.id.joinwithfacebook);
				holder.actionBarText = (TextView) convertView
						.findViewById(R.id.action_bar_txt);
				holder.fbText = convertView.findViewById(R.id.fb_txt);
				holder.googleText = (TextView) convertView
						.findViewById(R.id.google_txt);
				holder.twitterText = (TextView) convertView
						.findViewById(R.id.twitter_txt);
				holder.joinWithGoogleLayout = (RelativeLayout) convertView
						.findViewById(R.id.joinwithgoogle);
				holder.orText = (TextView) convertView
						.findViewById(R.id.dummy1);
				holder.haveAccountText = (TextView) convertView
						.findViewById(R.id.dummy2);
				holder.skipButton = (TextView) convertView
						.findViewById(R.id.skip_btn);
				holder.divider = convertView.findViewById(R.id.divider);
				holder.transLayout = (RelativeLayout) convertView
						.findViewById(R.id.trans);

				// Applies the OpenSans typeface loaded in onCreate to every text on the page.
				holder.actionBarText.setTypeface(typeface);
				holder.headerText.setTypeface(typeface);
				holder.bodyText.setTypeface(typeface);
				holder.fbText.setTypeface(typeface);
				holder.googleText.setTypeface(typeface);
				holder.twitterText.setTypeface(typeface);
				holder.createAccText.setTypeface(typeface);
				holder.signInText.setTypeface(typeface);
				holder.browseText.setTypeface(typeface);
				holder.orText.setTypeface(typeface);
				holder.haveAccountText.setTypeface(typeface);
				holder.skipButton.setTypeface(typeface);
				holder.upperLayout
						.setBackgroundColor(AppColors.accentColor);

				// Default sign-in options with the e-mail scope added
				GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestEmail().build();
				// The field is reassigned on each inflation. The click listener below reads the
				// field when clicked, so it uses the newest client.
				googleSignInClient = GoogleSignIn.getClient(StartupActivity.this, signInOptions);
				holder.joinWithGoogleLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = googleSignInClient.getSignInIntent();
						// 9001 is the request code that onActivityResult checks to recognise the
						// Google result.
						startActivityForResult(intent, 9001);
					}
				});
				holder.createAccRipple.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens sign-up with type "mail" and the open_next/close_main transition.
						// This activity is not finished.
						Intent i = new Intent(context, SignupActivity.class);
						i.putExtra("type", "mail");
						context.startActivity(i);
						((Activity) context).overridePendingTransition(
								R.anim.open_next, R.anim.close_main);
					}
				});
				holder.signInRipple.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// from_page "startup" tells SigninActivity where it was opened from.
						Intent i = new Intent(context, SigninActivity.class);
						i.putExtra("from_page", "startup");
						context.startActivity(i);
						((Activity) context).overridePendingTransition(
								R.anim.open_next, R.anim.close_main);
					}
				});
				holder.browseRipple.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Browsing skips sign-in and opens HomeActivity directly.
						Intent i = new Intent(context, HomeActivity.class);
						context.startActivity(i);
						((Activity) context).overridePendingTransition(
								R.anim.open_next, R.anim.close_main);
					}
				});

				holder.joinWithTwitterLayout
						.setOnClickListener(new TwitterLoginClickListener(this));

				// The custom Facebook row does not log in itself; it forwards its click to the SDK
				// LoginButton in the same holder.
				holder.joinWithFacebookLayout
						.setOnClickListener(new FacebookLoginClickListener(holder));

				List<String> permissionNeeds = Arrays.asList("public_profile", "email");
				holder.facebookLoginButton.setPermissions(permissionNeeds);
				// Two callbacks are registered on the same button and callback manager,
				// loginListener first and FacebookLoginCallback second.
				holder.facebookLoginButton.registerCallback(callbackManager, loginListener);

				LoginManager manager = LoginManager.getInstance();
				// Logs out any current Facebook session each time a page view is inflated.
				// FacebookLoginCallback therefore finds a current token only from the login that
				// follows.
				manager.logOut();
				holder.facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

				convertView.setTag(holder);
			} else {
				holder = (PageViewHolder) convertView.getTag();
			}

			// Logout mode shows the sign-in block and hides the slider, dots, skip button, divider
			// and texture. orText and haveAccountText keep their state, which on a fresh view is
			// the layout's.
			if (page.equalsIgnoreCase("logout")) {
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.socialLoginLayout.setVisibility(View.VISIBLE);
				holder.upperLayout.setVisibility(View.VISIBLE);
				holder.sliderImage.setVisibility(View.GONE);
				holder.sliderDots.setVisibility(View.GONE);
				holder.skipButton.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.transLayout.setBackgroundResource(0);
			} else {
				// Index 3 is the blank last page of the four-page list. It looks like logout mode
				// but also shows the "or" and have-account texts.
				if (position == 3) {
					holder.bottomLayout.setVisibility(View.VISIBLE);
					holder.socialLoginLayout.setVisibility(View.VISIBLE);
					holder.upperLayout.setVisibility(View.VISIBLE);
					holder.sliderImage.setVisibility(View.GONE);
					holder.sliderDots.setVisibility(View.GONE);
					holder.orText.setVisibility(View.VISIBLE);
					holder.haveAccountText.setVisibility(View.VISIBLE);
					holder.skipButton.setVisibility(View.GONE);
					holder.divider.setVisibility(View.GONE);
					holder.transLayout.setBackgroundResource(0);
				} else {
					holder.upperLayout.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
					holder.socialLoginLayout.setVisibility(View.GONE);
					holder.sliderImage.setVisibility(View.VISIBLE);
					holder.sliderDots.setVisibility(View.VISIBLE);
					holder.orText.setVisibility(View.GONE);
					holder.haveAccountText.setVisibility(View.GONE);
					holder.skipButton.setVisibility(View.VISIBLE);
					holder.divider.setVisibility(View.VISIBLE);
					holder.transLayout
							.setBackgroundResource(R.drawable.trans_texture);
					if (position == 0) {
						holder.skipButton.setText(getResources().getString(
								R.string.skip));
						holder.divider
								.setBackgroundColor(Color.parseColor("#3b98df"));
					}
					if (position == 2) {
						holder.skipButton.setText(getResources().getString(
								R.string.cntu));
						holder.divider
								.setBackgroundColor(Color.parseColor("#40b24e"));
					}
					if (position == 1) {
						holder.skipButton.setText(getResources().getString(
								R.string.skip));
						holder.divider
								.setBackgroundColor(Color.parseColor("#f4b044"));
					}
				}
			}

			// Replaced on every getView call. It flips to index 3, the sign-in page, and refreshes
			// the adapter so that page is rebound.
			holder.skipButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					flipView.flipTo(3);
					pagerAdapter.notifyDataSetChanged();
				}
			});

			// Content comes from the PageItem at this position. On the blank page the texts are
			// empty, the background is white, and resource 0 removes the image and dots.
			holder.headerText.setText(pages.get(position).title);
			holder.bodyText.setText(pages.get(position).body);
			holder.rootLayout.setBackgroundColor(Color
					.parseColor(pages.get(position).color));
			holder.sliderImage.setBackgroundResource(pages.get(position).imageRes);
			holder.sliderDots
					.setBackgroundResource(pages.get(position).dotRes);
			return convertView;
		}

		/**
		 * Caches the views found once per inflated page, so a recycled view skips findViewById. It
		 * is stored as the view's tag.
		 */
		public final class PageViewHolder {
			public TextView headerText;
			public TextView bodyText;
			public View divider;
			public RelativeLayout socialLoginLayout;
			public RelativeLayout joinWithGoogleLayout,
					joinWithTwitterLayout, joinWithFacebookLayout,
					upperLayout, transLayout;
			public LoginButton facebookLoginButton;
			public ImageView sliderImage, sliderDots;
			public LinearLayout bottomLayout;
			public RelativeLayout rootLayout;
			public MaterialRippleLayout createAccRipple, signInRipple,
					browseRipple;
			public TextView browseText, createAccText, signInText,
					actionBarText, fbText, googleText, twitterText, orText,
					haveAccountText, skipButton;
		}

		/**
		 * color is a "#rrggbb" string that getView parses with Color.parseColor. A resource id of
		 * 0 means no image.
		 */
		public final class PageItem {
			public String title, body, color;
			public int imageRes, dotRes;

			public PageItem(String title, String body, String color,
					int imageRes, int dotRes) {
				this.title = title;
				this.body = body;
				this.color = color;
				this.imageRes = imageRes;
				this.dotRes = dotRes;
			}
		}
	}

	/**
	 * Builds a new loader that looks like loaderDialog and shows it, then queues TwitterAuthTask
	 * on the single-thread executor with this activity. The loader is shown before the task is
	 * queued, so it is up while the task runs.
	 */
	public void showSocialLoaderDialog() {
		socialLoaderDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		socialLoaderDialog.setContentView(R.layout.social_loader_layout);
		MaterialProgressBar progressBar = (MaterialProgressBar) socialLoaderDialog
				.findViewById(R.id.loading_progress);
		progressBar.setIndeterminateTintList(ColorStateList
				.valueOf(AppColors.accentColor));
		progressBar.setVisibility(View.VISIBLE);
		socialLoaderDialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		socialLoaderDialog.getWindow().getAttributes().dimAmount = 0.7f;
		socialLoaderDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		socialLoaderDialog.show();
		executor.execute(new TwitterAuthTask(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Facebook callback manager first, so LoginButton results reach
		// their registered callbacks. The loader is then dismissed whatever the request code.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		loaderDialog.dismiss();
		if (requestCode == 9001) {
			// Read the Google sign-in result out of the returned intent
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			// A failed or cancelled Google sign-in is ignored here, apart from the loader
			// dismissed above.
			if (task.isSuccessful()) {
				GoogleSignInAccount account = task.getResult();
				email = account.getEmail();
				displayName = account.getDisplayName();
				// Splits the display name on whitespace. "Ann Lee Ray" gives first name "Ann" and last
				// name "Lee"; a single word gives an empty last name.
				String names[] = displayName.split("\\s");
				// The pattern matches a single whitespace character, so two spaces in a row give
				// an empty element: "Ann  Lee" splits into "Ann", "", "Lee" and the last name
				// becomes "".
				String firstName = null, lastName = null;
				for (int i = 0; i < names.length; i++) {
					firstName = names[0];
					lastName = names.length > 1 ? names[1] : "";
				}
				// Passes the Google account id, e-mail and split names to SocialCheckRequest with
				// the provider label "google+". The new object is not kept here.
				new SocialCheckRequest(this, account.getId(), email, firstName, lastName, "google+", "",
						flipView);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The isTracking checks skip a tracker that has already stopped, for example on a second
		// onStop.
		if (accessTokenTracker.isTracking()) {
			accessTokenTracker.stopTracking();
		}
		if (profileTracker.isTracking()) {
			profileTracker.stopTracking();
		}
	}

	@Override
	public void onBackPressed() {
		// super runs first, then the loader is dismissed if it is still showing.
		super.onBackPressed();
		if (loaderDialog.isShowing())
			loaderDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the Facebook profile for the current token each time the activity returns to the
		// foreground.
		Profile.fetchProfileForCurrentAccessToken();
	}
}
