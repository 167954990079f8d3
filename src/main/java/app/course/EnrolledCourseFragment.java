/*
 * Shows an enrolled course's curriculum as a list with pinned section headers, and starts lecture
 * downloads. onCreateView sends the curriculum request. LectureListCallback then fills the static
 * items list and installs a new SectionedLectureAdapter, while onResume wraps the same list in
 * another adapter. Tapping a row opens QuizActivity or LectureDetailActivity. A row's download
 * button goes through DownloadClickListener, which stores downloadManager and downloadId here for
 * DownloadProgressTracker and downloadReceiver. The certificate button on
 * EnrolledCourseDetailActivity is wired here and shown or hidden by the callback.
 */
package app.course;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.Utils.PinnedSectionListView;
import com.fenleto.expertplus.activity.CertificateActivity;
import com.fenleto.expertplus.activity.EnrolledCourseDetailActivity;
import com.fenleto.expertplus.activity.LectureDetailActivity;
import com.fenleto.expertplus.activity.QuizActivity;

import api.ApiRequest;
import api.BaseRequestTask;
import app.expert.ui.AppColors;
import model.CourseItem;

import java.util.ArrayList;

public class EnrolledCourseFragment extends ListFragment {
	/**
	 * Static, so every instance of this fragment shares one list. LectureListCallback clears and
	 * refills it in place, and each adapter keeps a reference to this list, not a copy.
	 */
	public static ArrayList<CourseItem> items = new ArrayList<CourseItem>();
	/**
	 * Replaced by onResume and by each successful curriculum response; downloadReceiver reinstalls
	 * whichever adapter is current.
	 */
	public static SectionedLectureAdapter sectionAdapter;
	public SharedPreferences prefs;
	/**
	 * lectureCounter starts at 1 and grows by one for each lecture parsed, across sections: on a
	 * first load, sections of 3 and 2 lectures get 1 to 5.
	 */
	public int position, lectureCounter = 1;
	public RelativeLayout toolbarContainer;
	public TextView emptyText;
	/**
	 * Rebuilt by loadLectures and onResume. LectureListCallback gives each lecture fresh lists, so
	 * after a load these hold the last lecture's resources.
	 */
	public ArrayList<String> resourceLinks;
	public ArrayList<String> resourceNames;
	public ArrayList<String> resourceTypes;
	public Typeface typeface;
	public String courseId;
	public Intent intent;
	/**
	 * Id of the most recently enqueued download; 0 until the first tap.
	 */
	public long downloadId;
	public ProgressBar progressBar;
	public DownloadManager downloadManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = App.getPreferences().prefs;
		Bundle bundle = getArguments();

		// The fragment must be created with arguments, or getArguments returns null and this line
		// throws; missing keys give 0 and null.
		position = bundle.getInt("position");
		courseId = bundle.getString("course_id");
		float progress = bundle.getFloat("progress_percentage");

		intent = new Intent(requireActivity(), getClass());
		PendingIntent pendingIntent = PendingIntent.getActivity(requireActivity(), 0, intent,
				PendingIntent.FLAG_IMMUTABLE);

		// Loaded here, before onCreateView and every getView that apply it.
		typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.enrolled_course_sectioned_list, container, false);

		progressBar = rootView.findViewById(R.id.loading_progress);

		progressBar.setIndeterminateTintList(ColorStateList.valueOf(AppColors.primary));
		toolbarContainer = rootView.findViewById(R.id.container_toolbar);
		emptyText = rootView.findViewById(R.id.no_txt);
		emptyText.setTypeface(typeface);
		// Runs after toolbarContainer and emptyText are assigned: the request takes
		// toolbarContainer as its view, and the response writes to emptyText.
		loadLectures(courseId);
				int[] colors = {0, AppColors.primary};
				GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);

		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered on each view creation and unregistered in onDestroyView, so the two calls
		// stay paired.
		requireActivity().registerReceiver(downloadReceiver, filter, Context.RECEIVER_EXPORTED);
		// certificateButton is a static view on the host activity. The listener reads
		// certificateUrl at tap time, so it sends whatever the latest response stored, or null
		// before any response has arrived.
		EnrolledCourseDetailActivity.certificateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View  view) {
				Intent intent = new Intent(requireActivity(), CertificateActivity.class);
				intent.putExtra("certi_url", certificateUrl);
				startActivity(intent);
				requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
			}
		});

		return rootView;
	}

	/**
	 * Requests the curriculum for course_id as the stored user, with an empty id when none is
	 * saved; the reply goes to LectureListCallback on this fragment.
	 */
	private void loadLectures(String course_id) {
		// Fresh lists, so the callback's clear() calls never meet null.
		resourceLinks = new ArrayList<String>();
		resourceNames = new ArrayList<String>();
		resourceTypes = new ArrayList<String>();
		BaseRequestTask lectureListRequest = new ApiRequest("SUBSCRIBED_CURRICULUM", course_id, prefs.getString("user_id", ""));
		lectureListRequest.loadingListener = new LectureListProgressListener(EnrolledCourseFragment.this);
		lectureListRequest.requestType = 1;
		lectureListRequest.view = toolbarContainer;
		FragmentActivity activity = requireActivity();
		App.getApp().getRequestQueue();
		lectureListRequest.sendRequest(activity, new LectureListCallback(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		resourceLinks = new ArrayList<String>();
		resourceNames = new ArrayList<String>();
		resourceTypes = new ArrayList<String>();
		requireActivity();
		// A new adapter over the same static list on each resume. Rows redraw from whatever the
		// last load left in items until the response installs its own adapter.
		sectionAdapter = new SectionedLectureAdapter(requireActivity(), items);
		setListAdapter(sectionAdapter);
		sectionAdapter.notifyDataSetChanged();
	}

	/** When a download ends, the list is set again so its row shows the download icon again. */
	public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The -1 default keeps broadcasts without an id from matching, and the null check
			// covers broadcasts that arrive before any adapter exists.
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId && sectionAdapter != null) {
				setListAdapter(sectionAdapter);
			}
		}
	};

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView; unregistering a receiver that is not
		// registered throws.
		requireActivity().unregisterReceiver(downloadReceiver);
		super.onDestroyView();
	}

	/**
	 * Set by LectureListCallback from course_completed and certificate_url; a value of 1 means the
	 * course is completed.
	 */
	public  int courseCompleted;
	public String certificateUrl;

	/**
	 * Inner rather than static, so it is built with fragment.new and reads typeface, courseId and
	 * the fragment's activity.
	 */
	public final class SectionedLectureAdapter  extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
		public final int[] sectionColors = new int[]{R.color.section_color, R.color.section_color, R.color.section_color, R.color.section_color};



		/**
		 * Overwritten on every getView call. The download helpers take the tapped row's own holder
		 * from its tag instead.
		 */
		public ViewHolder holder;
		public LayoutInflater inflater;

		// Lets the download helpers in this package reach the owning fragment.
		final EnrolledCourseFragment fragment = EnrolledCourseFragment.this;


		/**
		 * Section rows fill only separatorText, and lecture rows fill the other views.
		 */
		public final class ViewHolder {
			public TextView chapterTitle, durationText, statusText, separatorText,chapterNumber;
			public ImageView statusCircle, downloadButton;
			public RelativeLayout itemLayout;
			public ProgressBar progressBar;
		}


		/**
		 * Both constructions in this code pass the fragment's static items list.
		 */
		public ArrayList<CourseItem> items;

		/**
		 * These must match CourseItem.itemType values; getViewTypeCount returns 2, so the types
		 * stay within 0 and 1.
		 */
		public final static int ITEM_VIEW_TYPE_SECTION = 1;
		public final static int ITEM_VIEW_TYPE_COURSE = 0;


		public SectionedLectureAdapter(Context context, ArrayList<CourseItem> items) {
			super();
			inflater = LayoutInflater.from(context);
			this.items = items;

		}

		@Override
		public Object getItem(int position) {

			return items.get(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {

			return items.size();
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids change when the list is refilled, as
			// hasStableIds reports.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int viewType = getItemViewType(position);

			View rowView = null;
			// convertView is never reused. Every call inflates a fresh row with a new holder and
			// stores that holder as the row's tag, so DownloadClickListener can look it up.
			holder = new ViewHolder();

			if (viewType == ITEM_VIEW_TYPE_COURSE) {
				rowView = inflater.inflate(R.layout.enrolled_course_chapter_item, null);

				holder.chapterTitle = rowView.findViewById(R.id.chap_title);
				holder.chapterNumber = rowView.findViewById(R.id.chap_number);
				holder.statusText = rowView.findViewById(R.id.status);
				holder.statusCircle = rowView.findViewById(R.id.status_circle);
				holder.durationText = rowView.findViewById(R.id.duration);
				holder.itemLayout = rowView.findViewById(R.id.item_layout);
				holder.progressBar = rowView.findViewById(R.id.circularprogressBar);
				holder.downloadButton = rowView.findViewById(R.id.download);

				// The cast requires the layout's progress drawable to be a GradientDrawable; any
				// other drawable throws ClassCastException here.
				GradientDrawable gradientDrawable = (GradientDrawable) holder.progressBar.getProgressDrawable();

				// Set the Color of the Progress Bar
				gradientDrawable.setColor(AppColors.primary);
				holder.chapterTitle.setTypeface(typeface);
				holder.chapterNumber.setTypeface(typeface);
				holder.chapterNumber.setBackgroundColor(AppColors.primary);
				holder.statusText.setTypeface(typeface);
				holder.durationText.setTypeface(typeface);
				rowView.setTag(holder);
			}

			if (viewType == ITEM_VIEW_TYPE_SECTION) {
				rowView = inflater.inflate(R.layout.section_listview_header, null);

				holder.separatorText = rowView.findViewById(R.id.textSeparator);
				holder.separatorText.setTypeface(typeface, Typeface.BOLD);

				rowView.setTag(holder);
			}

			if (viewType == ITEM_VIEW_TYPE_COURSE) {

				final CourseItem item = items.get(position);
				String text = item.text;

				// The name is bold and followed by a colon: lectureName "Lecture 1" with text
				// "Intro" renders as Lecture 1: Intro.
				holder.chapterTitle.setText(Html.fromHtml("<b>" + item.lectureName + ":</b> " + text));
				holder.chapterNumber.setText(String.valueOf(items.get(position).lectureOrder));

				// The type picks the label, case-insensitively except for the exact "Quiz" check.
				// Any other type falls to the last branch: "pdf" with duration "12" gives "Pdf 12
				// pages".
				if (items.get(position).type.equalsIgnoreCase("youtube"))
					holder.durationText.setText("Youtube video " + item.duration);
				else if (items.get(position).type.equalsIgnoreCase("video"))
					holder.durationText.setText("Video " + item.duration);
				else if (items.get(position).type.equalsIgnoreCase("mp3")
						||items.get(position).type.equalsIgnoreCase("wav"))
					holder.durationText.setText("Audio " + item.duration);
				else if (items.get(position).type.equalsIgnoreCase("txt")
						||items.get(position).type.equalsIgnoreCase("text"))
					holder.durationText.setText("Text " + item.duration);
				else if(items.get(position).type.equals("Quiz"))
					holder.durationText.setText("Quiz");
				else
					holder.durationText.setText("Pdf " + item.duration + " pages");

				// Restart draws a full circle, Resume a half one, and any other status an empty
				// one. The label is the status in upper case, e.g. RESUME.
				if (items.get(position).status.equalsIgnoreCase("Restart"))
					holder.statusCircle.setBackgroundResource(R.drawable.icon_circle_full);
				else if (items.get(position).status.equalsIgnoreCase("Resume"))
					holder.statusCircle.setBackgroundResource(R.drawable.icon_circle_half_filled);
				else
					holder.statusCircle.setBackgroundResource(R.drawable.icon_circle_unfilled);

				holder.statusText.setText(items.get(position).status.toUpperCase());

				holder.itemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent lectureDetailsIntent;

						// The type is read from items at tap time and compared case-insensitively.
						// A quiz gets only the ids; every other type opens LectureDetailActivity
						// with the full lecture data.
						if(items.get(position).type.equalsIgnoreCase("quiz")){
							lectureDetailsIntent = new Intent(requireActivity(), QuizActivity.class);
							lectureDetailsIntent.putExtra("course_id", courseId);
							lectureDetailsIntent.putExtra("adap_pos", position);
							lectureDetailsIntent.putExtra("lecture_id", item.lectureId);
							lectureDetailsIntent.putExtra("section_id", item.sectionId);


						}else{
							lectureDetailsIntent = new Intent(requireActivity(), LectureDetailActivity.class);
							lectureDetailsIntent.putExtra("type", item.type);
							lectureDetailsIntent.putExtra("url", item.url);
							lectureDetailsIntent.putExtra("adap_pos", position);
							lectureDetailsIntent.putExtra("content", item.content);
							lectureDetailsIntent.putExtra("course_id", courseId);
							lectureDetailsIntent.putExtra("section_id", item.sectionId);
							lectureDetailsIntent.putExtra("lecture_id", item.lectureId);
							lectureDetailsIntent.putExtra("status", item.status);
							lectureDetailsIntent.putExtra("youtube_id", item.youtubeId);
							// TextUtils.isEmpty covers both null and "", such as a lecture_link
							// missing from the response, which optString returns as "".
							lectureDetailsIntent.putExtra("lecture_link", TextUtils.isEmpty(item.lectureLink) ? "no-link-found" : item.lectureLink);
							lectureDetailsIntent.putStringArrayListExtra("links", item.links);
							lectureDetailsIntent.putStringArrayListExtra("links_name", item.linkNames);
							lectureDetailsIntent.putStringArrayListExtra("links_type", item.linkTypes);

						}

						startActivity(lectureDetailsIntent);
						// Called right after startActivity so the enter and exit animations apply
						// to this transition.
						requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
					}
				});
				// Each row gets its own listener bound to its position, so a tap downloads that
				// row's url.
				holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position));

			} else if (viewType == ITEM_VIEW_TYPE_SECTION) {
				// Every header uses the first color, and its text is the label built by
				// LectureListCallback.
				final int sectionColor = sectionColors[0];
				holder.separatorText.setBackgroundColor(parent.getResources().getColor(sectionColor));
				holder.separatorText.setText(items.get(position).text);
			}

			return rowView;
		}


		@Override
		public int getItemViewType(int position) {
			// An index outside items throws, and the catch reports a lecture row instead of
			// failing.
			try {
				return items.get(position).itemType;
			} catch (Exception ex) {
				return ITEM_VIEW_TYPE_COURSE;
			}
		}


		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public boolean areAllItemsEnabled() {

			return false;
		}

		/**
		 * No row is enabled, so the ListView handles no row clicks; taps reach the listeners on
		 * itemLayout and the download button.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		/**
		 * Only section header rows are reported as pinned.
		 */
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			return viewType == ITEM_VIEW_TYPE_SECTION;
		}
	}


}
